/*
 * Configures a WebView once at construction and owns a coroutine scope for work tied to it. It
 * turns on JavaScript, DOM storage and related settings, sets a fixed user agent, and accepts
 * cookies. It installs MainChromeClient and ZapperWebViewClient and registers UsernameBridge as
 * dfwi, the name the injected login script calls.
 */
package app.proxy;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.example.webviewappv3.MainActivity;

import kotlin.coroutines.CoroutineContext;
import scopes.TaskScope;
import scoping.BasicScope;
import tasks.TaskHelpers;

public final class WebViewHolder implements TaskScope {


    public final WebView webView;


    public final Activity activity;

    public final BasicScope scope;


    public WebViewHolder(MainActivity activity,
                         WebView webView) {


        this.webView = webView;

        this.activity = activity;


        this.scope = TaskHelpers.newScope();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Replaces the whole default user agent, so pages see only this string.
        webView.getSettings().setUserAgentString("SampleWebClientApp/1.0");


        // Remote debugging only for debuggable builds
        if ((activity.getApplicationInfo().flags & 2) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setRendererPriorityPolicy(2, false);


        webView.setWebChromeClient(new MainChromeClient(activity, webView));

        // CookieManager is process-wide, so this applies to every WebView in the app; third-party
        // cookies are enabled only for this WebView.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // Takes effect for pages loaded after this call, so it has to run before the first load.
        webView.addJavascriptInterface(new UsernameBridge(activity), "dfwi");
        webView.setWebViewClient(new ZapperWebViewClient(activity));
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.scope.context;
    }


}
