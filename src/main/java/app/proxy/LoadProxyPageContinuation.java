/*
 * Runs as one coroutine step that loads the view model's data-free URL through an
 * AuthWebViewClient. It reads the username and password, checks them and the proxy host for null,
 * and builds the client from them and the holder's activity. It installs that client on the
 * WebView and only then calls loadUrl. create and invoke follow the same pattern as the
 * primary-page step: a new instance per continuation, started with Unit.
 */
package app.proxy;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import functions.TwoArgFunction;
import runtime.RuntimeUtils;
import suspending.SuspendTask;

public final class LoadProxyPageContinuation extends SuspendTask implements TwoArgFunction {
    public final WebViewHolder webViewHolder;

    public final MainViewModel viewModel;

    public LoadProxyPageContinuation(WebViewHolder webViewHolder, MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        this.webViewHolder = webViewHolder;
        this.viewModel = mainViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadProxyPageContinuation(this.webViewHolder, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadProxyPageContinuation)create(obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RuntimeUtils.throwOnFailure(obj);
        // Reading a Lazy's value runs its CredentialSupplier only on first access; later reads
        // return the cached string.
        String str = (String)this.viewModel.usernameState.getValue();
        String str2 = (String)this.viewModel.passwordState.getValue();
        WebViewHolder webViewHolder = this.webViewHolder;
        RuntimeUtils.checkNotNullParameter(str, "username");
        RuntimeUtils.checkNotNullParameter(str2, "password");
        String str3 = this.viewModel.proxyHost;
        RuntimeUtils.checkNotNullParameter(str3, "proxyHost");
        webViewHolder.getClass();
        AuthWebViewClient authWebViewClient = new AuthWebViewClient(str, str2, str3, this.webViewHolder.activity);
        this.webViewHolder.webView.setWebViewClient(authWebViewClient);
        WebView webView = this.webViewHolder.webView;
        String str4 = this.viewModel.dataFreeUrl;
        RuntimeUtils.checkNotNullParameter(str4, "url");
        webView.loadUrl(str4);
        return Unit.INSTANCE;
    }
}
