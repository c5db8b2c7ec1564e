/*
 * Called for each ConnectionType that the connectivity LiveData delivers, through the
 * LiveDataObserverWrapper that StatusUpdateJob registers. It makes sure the view model has an
 * executor, then launches a ProxyUpdateJob in the view model's scope with the new type and the
 * views to update. The WebView holder comes from the activity's lazy value, so the first delivery
 * may create it.
 */
package app.proxy;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.webviewappv3.MainActivity;

import java.util.concurrent.Executors;

import common.CommonHelpers;
import kotlin.Unit;
import functions.OneArgFunction;
import lambdas.BaseLambda;
import tasks.TaskHelpers;

public final class NetworkStateCallback extends BaseLambda implements OneArgFunction {
    public final TextView statusText;
    public final String prefix;
    public final ImageView statusIcon;
    public final MainActivity activity;

    public NetworkStateCallback(
            MainActivity activity,
            TextView statusText,
            String prefix,
            ImageView statusIcon
    ) {
        // 1 is the arity of OneArgFunction.invoke.
        super(1);
        this.activity = activity;
        this.statusText = statusText;
        this.prefix = prefix;
        this.statusIcon = statusIcon;
    }

    @Override
    public final Object invoke(Object obj) {
        ConnectionType it = (ConnectionType) obj;
        MainViewModel viewModel = this.activity.getViewModel();
        TextView networkState = this.statusText;
        WebViewHolder dfWebView = (WebViewHolder) this.activity.webViewHolderLazy.getValue();
        ImageView networkStateImage = this.statusIcon;
        // Created on the first delivery and reused after that, since later calls find the field
        // already set.
        if (viewModel.executor == null) {
            viewModel.executor = Executors.newWorkStealingPool();
        }
        // Returns right after launching, so each delivered type starts its own job and this
        // callback never waits for one to finish.
        TaskHelpers.launch(
                CommonHelpers.scopeOf(viewModel),
                null,
                new ProxyUpdateJob(
                        viewModel,
                        it,
                        networkState,
                        this.prefix,
                        dfWebView,
                        networkStateImage,
                        null
                ),
                3
        );
        return Unit.INSTANCE;
    }
}
