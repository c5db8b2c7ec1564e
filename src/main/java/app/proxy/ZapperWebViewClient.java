/*
 * Routes zapper links to the app. After every finished page it injects a script that fills the
 * username field from the dfwi bridge and saves the field back when the login button is clicked.
 * Unlike AuthWebViewClient, it answers no authentication challenges. WebViewHolder installs it on
 * its WebView.
 */
package app.proxy;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import platform.PlatformHelpers;
import text.TextHelpers;

public final class ZapperWebViewClient extends WebViewClient {
    public final Activity activity;

    public ZapperWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(
            WebView view,
            WebResourceRequest request
    ) {
        Uri url;
        // A request without a URL yields a null scheme and false, which lets the WebView load.
        String scheme = (request == null || (url = request.getUrl()) == null) ? null : url.getScheme();
        // openAppLink runs only for the "zapper" scheme, and its result decides whether the load
        // is stopped, so a link it cannot handle still goes to the WebView.
        return scheme != null &&
                scheme.equals("zapper") &&
                PlatformHelpers.openAppLink(request != null ? request.getUrl() : null, this.activity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(
            WebView view,
            String url
    ) {
        return !TextHelpers.isBlank(url) &&
                url.startsWith("zapper://") &&
                PlatformHelpers.openAppLink(
                        Uri.parse(url),
                        this.activity
                );

    }

    /**
     * The script fills only when the saved value is non-empty. It sets each field once through the
     * dfwiFilled marker and binds the submit button once through dfwiBound, so the observer, which
     * fires on every DOM change, adds no duplicate listeners. On click it saves whatever the
     * username field holds at that moment.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        // Prefills the remembered username and stores it again when the login form is submitted
        view.evaluateJavascript(
                "javascript:" +
                        "!function()" +
                        "{" +
                        "var e;" +
                        "(e=window.MutationObserver||window.WebKitMutationObserver," +
                        "function(t," +
                        "n)" +
                        "{" +
                        "if(t&&1===t.nodeType)" +
                        "{" +
                        "if(e)" +
                        "{" +
                        "var d=new e(n);" +
                        "return d.observe(t,{childList:!0,subtree:!0}),d" +
                        "}" +
                        "window.addEventListener&&(t.addEventListener(\"DOMNodeInserted\",n,!1),t.addEventListener(\"DOMNodeRemoved\",n,!1))" +
                        "}" +
                        "})" +
                        "" +
                        "(document.body," +
                        "function(e)" +
                        "{" +
                        "const t=document.getElementById(\"username\");" +
                        "if(t&&!t.dfwiFilled)" +
                        "{" +
                        "t.dfwiFilled=!0;" +
                        "const e=dfwi.getKnownUsernameValue();" +
                        "e&&e.length>0&&function(e,t)" +
                        "{" +
                        "let n=e.value;" +
                        "e.value=t;" +
                        "let d=new Event(\"input\",{target:e,bubbles:!0});" +
                        "d.simulated=!0;" +
                        "let o=e._valueTracker;" +
                        "o&&o.setValue(n)," +
                        "e.dispatchEvent(d)" +
                        "}" +
                        "(t," +
                        "e)" +
                        "" +
                        "}" +
                        "const n=document.getElementById(\"login-form-submit-button\");" +
                        "n&&!n.dfwiBound&&(n.dfwiBound=!0,n.addEventListener(\"click\",e=>{const t=document.getElementById(\"username\");t&&dfwi.setKnownUsernameValue(t.value)}))})}();",
                new JsResultCallback(0)
        );

        // JsResultCallback(0) logs the script's result later, separately from this call.
        super.onPageFinished(view, url);
    }
}
