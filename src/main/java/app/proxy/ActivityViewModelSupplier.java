package app.proxy;

import androidx.lifecycle.Z_2;
import androidx.lifecycle.c0_2;

import functions.NoArgFunction;
import lambdas.BaseLambda;

/**
 * Index 0 or 2 returns the activity's h() as a Z_2. Any other index returns c() as a c0_2. Both
 * inner branches call the same method.
 */
public final class ActivityViewModelSupplier extends BaseLambda implements NoArgFunction {
    public final int index;

    public final androidx.activity.j_2 activity;

    public ActivityViewModelSupplier(androidx.activity.j_2 componentActivity, int index) {
        super(0);
        this.index = index;
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        androidx.activity.j_2 activity = this.activity;
        int index = this.index;
        switch (index) {
            case 0:
            case 2:
                switch (index) {
                    case 0:
                        Z_2 factory = activity.h();
                        return factory;
                    default:
                        Z_2 factory2 = activity.h();
                        return factory2;
                }
            default:
                switch (index) {
                    case 1:
                        c0_2 store = activity.c();
                        return store;
                    default:
                        c0_2 store2 = activity.c();
                        return store2;
                }
        }
    }
}
