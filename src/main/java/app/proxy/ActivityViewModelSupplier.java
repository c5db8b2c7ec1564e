/*
 * Lets one lambda class stand in for two activity lookups chosen by index: the activity's default
 * ViewModelProvider.Factory or its ViewModelStore, both read from the activity on every call. The
 * result is typed Object, so each caller casts it according to the index it built the supplier
 * with.
 */
package app.proxy;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import functions.NoArgFunction;
import lambdas.BaseLambda;

/**
 * Index 0 or 2 returns the activity's default view model factory. Any other index returns its
 * view model store. Both inner branches call the same method.
 */
public final class ActivityViewModelSupplier extends BaseLambda implements NoArgFunction {
    /**
     * For example, index 1 falls to the outer default and then the inner case 1. Index 5 falls to
     * the outer default and then the inner default, and both paths return the store.
     */
    public final int index;

    public final ComponentActivity activity;

    public ActivityViewModelSupplier(ComponentActivity componentActivity, int index) {
        // Arity 0, matching NoArgFunction.invoke.
        super(0);
        this.index = index;
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        ComponentActivity activity = this.activity;
        int index = this.index;
        // The outer switch alone decides factory versus store, so changing which indexes map to
        // which lookup only needs edits here.
        switch (index) {
            case 0:
            case 2:
                switch (index) {
                    case 0:
                        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                        return factory;
                    default:
                        ViewModelProvider.Factory factory2 = activity.getDefaultViewModelProviderFactory();
                        return factory2;
                }
            default:
                switch (index) {
                    case 1:
                        ViewModelStore store = activity.getViewModelStore();
                        return store;
                    default:
                        ViewModelStore store2 = activity.getViewModelStore();
                        return store2;
                }
        }
    }
}
