/*
 * Coroutine body that refreshes the shared connectivity LiveData. When ConnectionReceiver.activity
 * is set, it computes the current ConnectionType from the application context and posts it to the
 * MainActivity view model's connectivity field. Observers registered there by StatusUpdateJob then
 * receive it. invoke builds a fresh copy with the given completion, runs its body once right away,
 * and returns Unit.
 */
package app.proxy;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.example.webviewappv3.ConnectionReceiver;
import com.example.webviewappv3.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import proxy.ConnectivityListener;
import functions.TwoArgFunction;
import suspending.SuspendTask;
import tasks.TaskHelpers;

public final class ConnectionStateCoroutine extends SuspendTask implements TwoArgFunction {

    public final ConnectionType state;

    public ConnectionStateCoroutine(
            ConnectionType update,
            Continuation completion
    ) {
        super(completion);
        this.state = update;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ConnectionStateCoroutine(this.state, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create copies the state into a new instance tied to obj2's continuation, so invoke never
        // runs this instance itself.
        Continuation create = this.create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        ConnectionStateCoroutine coroutine = (ConnectionStateCoroutine) create;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Static field shared with ConnectionReceiver. Null means no listener is registered, and
        // the body returns Unit without posting anything.
        ConnectivityListener listener = ConnectionReceiver.activity;
        if (listener != null) {
            // Assumes the registered listener is a MainActivity; any other implementation throws
            // ClassCastException here.
            MainActivity activity = (MainActivity) listener;
            // Holds the activity's monitor while reading and posting, so blocks synchronized on
            // the same activity cannot interleave with this one.
            synchronized (activity) {
                Context applicationContext = activity.getApplicationContext();
                ConnectionType connectionType = TaskHelpers.connectionTypeOf(applicationContext);
                MutableLiveData liveData = activity.getViewModel().connectivity;
                // If a value is already waiting, only that value is replaced. The queued
                // dispatch then delivers the latest type, so intermediate types can be
                // skipped. Observers see the new type only after the main thread runs it.
                liveData.postValue(connectionType);
            }
        }
        return Unit.INSTANCE;
    }
}
