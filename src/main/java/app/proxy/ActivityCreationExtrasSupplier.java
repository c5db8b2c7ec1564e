/*
 * Wraps a ComponentActivity as a no-argument function. Its invoke returns the activity's default
 * ViewModel creation extras, read from the activity on each call rather than stored. invoke
 * delegates to creationExtras, so both give the same result.
 */
package app.proxy;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;
import functions.NoArgFunction;
import lambdas.BaseLambda;

/**
 * Every index returns the activity's default creation extras. The index changes nothing about the
 * result.
 */
public final class ActivityCreationExtrasSupplier extends BaseLambda implements NoArgFunction {
    public final int index;

    public final ComponentActivity activity;

    public ActivityCreationExtrasSupplier(
            ComponentActivity componentActivity,
            int index
    ) {
        // The 0 matches the arity of NoArgFunction.invoke; NetworkStateCallback, a one-argument
        // function, passes 1 instead.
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

    /**
     * Public and typed, so a caller that needs CreationExtras can call this and skip the cast that
     * invoke's Object result would need.
     */
    public final CreationExtras creationExtras() {
        int index = this.index;
        ComponentActivity activity = this.activity;
        switch (index) {
            case 0:
                CreationExtras extras = activity.getDefaultViewModelCreationExtras();
                return extras;
            default:
                CreationExtras extras2 = activity.getDefaultViewModelCreationExtras();
                return extras2;
        }
    }
}
