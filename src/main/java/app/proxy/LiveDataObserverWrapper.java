package app.proxy;

import androidx.lifecycle.Observer;

import common.CommonHelpers;
import functions.OneArgFunction;

/**
 * Adapts a OneArgFunction to Observer via onChanged. Equality and hash follow the delegate, so two
 * wrappers around equal callbacks count as the same observer.
 */
public final class LiveDataObserverWrapper implements Observer {
    public final OneArgFunction delegate;


    public LiveDataObserverWrapper(NetworkStateCallback networkStateCallback) {
        this.delegate = networkStateCallback;
    }

    @Override
    public final void onChanged(Object obj) {
        this.delegate.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        OneArgFunction delegate;
        if (!(obj instanceof Observer)) {
            return false;
        }

        // Together with the check above, this accepts only LiveDataObserverWrapper instances.
        if (!(obj instanceof LiveDataObserverWrapper)) {
            return false;
        }
        LiveDataObserverWrapper obsW = (LiveDataObserverWrapper) obj;
        OneArgFunction obsWDelegate = obsW.delegate;
        delegate = this.delegate;
        return CommonHelpers.areEqual(delegate, obsWDelegate);
    }


    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }
}
