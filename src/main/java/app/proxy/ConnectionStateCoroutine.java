package app.proxy;

import android.content.Context;

import com.example.webviewappv3.ConnectionReceiver;
import com.example.webviewappv3.MainActivity;

import core.UnitValue;
import coroutines.Completion;
import executors.TaskExecutor;
import functions.TwoArgFunction;
import scopes.TaskScope;
import suspending.SuspendTask;
import tasks.TaskHelpers;

/**
 * Reads the current connection type and stores it in the view model's connectivity live data.
 */
public final class ConnectionStateCoroutine extends SuspendTask implements TwoArgFunction {

    public final ConnectionType state;

    public ConnectionStateCoroutine(
            ConnectionType update,
            Completion completion
    ) {
        super(completion);
        this.state = update;
    }

    @Override
    public final Completion create(Object obj, Completion completion) {
        return new ConnectionStateCoroutine(this.state, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Completion create = this.create((TaskScope) obj, (Completion) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        ConnectionStateCoroutine coroutine = (ConnectionStateCoroutine) create;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Does nothing while no activity is registered with ConnectionReceiver. The listener must
        // be a MainActivity.
        ConnectionListener listener = ConnectionReceiver.activity;
        if (listener != null) {
            MainActivity activity = (MainActivity) listener;
            // Locking on the activity makes concurrent updates read and store one at a time.
            synchronized (activity) {
                Context applicationContext = activity.getApplicationContext();
                ConnectionType connectionType = TaskHelpers.connectionTypeOf(applicationContext);
                androidx.lifecycle.B_2 liveData = activity.getViewModel().connectivity;
                boolean postNeeded;
                // Same as posting a value: only schedule a dispatch when none is pending yet
                synchronized (liveData.a) {
                    // If a value is already waiting, only that value is replaced. The queued
                    // dispatch then delivers the latest type, so intermediate types can be
                    // skipped.
                    postNeeded = liveData.f == androidx.lifecycle.B_2.k;
                    liveData.f = connectionType;
                }
                if (postNeeded) {
                    // Observers see the new type only after the main thread runs j_3.
                    TaskExecutor.getInstance().postToMainThread(liveData.j_3);
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
