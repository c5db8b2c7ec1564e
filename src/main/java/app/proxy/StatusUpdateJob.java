package app.proxy;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.webviewappv3.MainActivity;

import core.UnitValue;
import coroutines.Completion;
import functions.TwoArgFunction;
import scopes.TaskScope;
import suspending.SuspendTask;

/**
 * Registers NetworkStateCallback on the view model's connectivity live data, so connectivity
 * changes reach the status views.
 */
public final class StatusUpdateJob extends SuspendTask implements TwoArgFunction {

    public final TextView statusText;
    public final String prefix;
    public final ImageView statusIcon;
    public final MainActivity activity;

    public StatusUpdateJob(
            MainActivity activity,
            TextView statusText,
            String prefix,
            ImageView statusIcon,
            Completion completion
    ) {
        super(completion);
        this.activity = activity;
        this.statusText = statusText;
        this.prefix = prefix;
        this.statusIcon = statusIcon;
    }

    @Override
    public final Completion create(Object obj, Completion completion) {
        return new StatusUpdateJob(this.activity, this.statusText, this.prefix, this.statusIcon, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs synchronously on a fresh copy and never suspends.
        StatusUpdateJob job = (StatusUpdateJob) create((TaskScope) obj, (Completion) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int initialState = MainActivity.initialState;
        androidx.lifecycle.B_2 liveData = this.activity.getViewModel().connectivity;
        ImageView networkStateImage = this.statusIcon;
        TextView networkState = this.statusText;
        String prefix = this.prefix;
        // The callback takes the activity and the views from this job, so every update refers to
        // those same views.
        LiveDataObserverWrapper observer = new LiveDataObserverWrapper(
                new NetworkStateCallback(
                        this.activity,
                        networkState,
                        prefix,
                        networkStateImage
                )
        );
        // Each run registers one more wrapper. Running the job again adds another observer unless
        // the wrappers compare equal.
        liveData.d(observer);
        return UnitValue.INSTANCE;
    }
}
