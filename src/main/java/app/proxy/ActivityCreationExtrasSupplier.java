package app.proxy;

import extras.ModelExtras;
import functions.NoArgFunction;
import lambdas.BaseLambda;

/**
 * Every index returns the activity's a(). The index changes nothing about the result.
 */
public final class ActivityCreationExtrasSupplier extends BaseLambda implements NoArgFunction {
    public final int index;

    public final androidx.activity.j_2 activity;

    public ActivityCreationExtrasSupplier(
            androidx.activity.j_2 componentActivity,
            int index
    ) {
        super(0);
        this.index = index;
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return creationExtras();
            default:
                return creationExtras();
        }
    }

    public final ModelExtras creationExtras() {
        int index = this.index;
        androidx.activity.j_2 activity = this.activity;
        switch (index) {
            case 0:
                ModelExtras extras = activity.a();
                return extras;
            default:
                ModelExtras extras2 = activity.a();
                return extras2;
        }
    }
}
