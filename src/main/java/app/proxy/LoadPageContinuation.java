/*
 * Runs as one coroutine step that loads the view model's primary URL in the held WebView. create
 * copies the holder and view model into a fresh instance bound to the given continuation. invoke
 * builds that instance and runs it at once with Unit, so each launch gets its own object.
 */
package app.proxy;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import functions.TwoArgFunction;
import runtime.RuntimeUtils;
import suspending.SuspendTask;

/**
 * Points the WebView at primaryUrl through a ZapperWebViewClient.
 */
public final class LoadPageContinuation extends SuspendTask implements TwoArgFunction {
    public final WebViewHolder webViewHolder;

    public final MainViewModel viewModel;

    public LoadPageContinuation(WebViewHolder webViewHolder, MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        this.webViewHolder = webViewHolder;
        this.viewModel = mainViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadPageContinuation(this.webViewHolder, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPageContinuation)create(obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed continuation delivered a failure, so nothing touches the WebView
        // after an error.
        RuntimeUtils.throwOnFailure(obj);
        ZapperWebViewClient directWebViewClient = new ZapperWebViewClient(this.webViewHolder.activity);
        // The client is installed before loadUrl so that the first navigation is already handled
        // by it.
        this.webViewHolder.webView.setWebViewClient(directWebViewClient);
        WebView webView = this.webViewHolder.webView;
        String str = this.viewModel.primaryUrl;
        RuntimeUtils.checkNotNullParameter(str, "url");
        webView.loadUrl(str);
        return Unit.INSTANCE;
    }
}
