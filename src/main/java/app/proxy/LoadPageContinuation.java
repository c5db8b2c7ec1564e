package app.proxy;

import android.webkit.WebView;

import async.Scope;
import core.UnitValue;
import coroutines.SuspendContinuation;
import functions.TwoArgFunction;
import runtime.RuntimeUtils;
import suspending.SuspendBlock;

/**
 * Points the WebView at primaryUrl through a DirectWebViewClient.
 */
public final class LoadPageContinuation extends SuspendBlock implements TwoArgFunction {
    public final WebViewHolder webViewHolder;

    public final MainViewModel viewModel;

    public LoadPageContinuation(WebViewHolder webViewHolder, MainViewModel mainViewModel, SuspendContinuation continuation) {
        super(continuation);
        this.webViewHolder = webViewHolder;
        this.viewModel = mainViewModel;
    }

    @Override
    public final SuspendContinuation create(Object obj, SuspendContinuation continuation) {
        return new LoadPageContinuation(this.webViewHolder, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs a fresh copy bound to the given continuation, so this instance keeps no
        // state between runs.
        return ((LoadPageContinuation)create((Scope)obj, (SuspendContinuation)obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure, before the WebView is touched.
        RuntimeUtils.throwOnFailure(obj);
        DirectWebViewClient directWebViewClient = new DirectWebViewClient(this.webViewHolder.activity);
        // Set before loadUrl so the first request already goes through this client.
        this.webViewHolder.webView.setWebViewClient(directWebViewClient);
        WebView webView = this.webViewHolder.webView;
        String str = this.viewModel.primaryUrl;
        RuntimeUtils.checkNotNullParameter(str, "url");
        webView.loadUrl(str);
        return UnitValue.INSTANCE;
    }
}
