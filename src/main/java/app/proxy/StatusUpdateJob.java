/*
 * Coroutine body that subscribes the status views to connectivity changes. It wraps a
 * NetworkStateCallback for the given text, prefix and icon in a LiveDataObserverWrapper. It then
 * observes the view model's connectivity LiveData with the activity as lifecycle owner. Each
 * ConnectionType posted there later, for example by ConnectionStateCoroutine, reaches
 * NetworkStateCallback, which launches the proxy update. invoke runs a fresh copy once with Unit.
 */
package app.proxy;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.example.webviewappv3.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import functions.TwoArgFunction;
import suspending.SuspendTask;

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
            Continuation completion
    ) {
        super(completion);
        this.activity = activity;
        this.statusText = statusText;
        this.prefix = prefix;
        this.statusIcon = statusIcon;
    }

    /**
     * Carries all four fields into the copy, so only the continuation differs.
     */
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new StatusUpdateJob(this.activity, this.statusText, this.prefix, this.statusIcon, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StatusUpdateJob job = (StatusUpdateJob) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    /**
     * LiveData.observe must run on the main thread, so this job has to be launched there. A value
     * already held by connectivity is delivered to the new observer once the activity is at least
     * started.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        MutableLiveData liveData = this.activity.getViewModel().connectivity;
        ImageView networkStateImage = this.statusIcon;
        TextView networkState = this.statusText;
        String prefix = this.prefix;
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
        // Bound to the activity's lifecycle, so a destroyed activity, as after a rotation, is let go
        // and its views get no more updates.
        liveData.observe(this.activity, observer);
        return Unit.INSTANCE;
    }
}
