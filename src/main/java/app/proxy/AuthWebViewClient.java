/*
 * Answers HTTP authentication challenges with a fixed username and password and hands zapper links
 * to the app instead of loading them. After each page finishes, it injects a script that prefills
 * and remembers the login form's username. The script calls a page-side object named dfwi, which
 * WebViewHolder registers as a UsernameBridge. Credentials are sent only when both the challenge's
 * host and realm match the values fixed at construction; every other challenge is cancelled.
 */
package app.proxy;

import android.app.Activity;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.CommonHelpers;
import platform.PlatformHelpers;
import text.TextHelpers;

public final class AuthWebViewClient extends WebViewClient {
    public final Activity activity;
    public final String host;
    public final String password;
    /**
     * Set to "Access Required" in the constructor, so a challenge in any other realm is cancelled.
     */
    public final String realm;

    public final String username;

    /**
     * Compile-time constant 0; JsResultCallback reads it in its non-zero branch.
     */
    public static final int variant = 0;

    public AuthWebViewClient(
            String username,
            String password,
            String host,
            Activity activity
    ) {

        this.username = username;
        this.password = password;
        this.host = host;
        this.realm = "Access Required";
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(
            WebView view,
            WebResourceRequest request
    ) {
        Uri url;
        // Null-safe lookup: a missing request or URL leaves scheme null, the method returns false,
        // and the WebView loads normally.
        String scheme = (request == null || (url = request.getUrl()) == null) ? null : url.getScheme();
        return scheme != null &&
                scheme.equals("zapper") &&
                PlatformHelpers.openAppLink(request != null ? request.getUrl() : null, this.activity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The String form tests the prefix instead of the scheme. A blank URL returns false before
        // Uri.parse runs, and "zapper:x" without the slashes is not matched here, though the
        // request form would match it.
        return !TextHelpers.isBlank(url) &&
                url.startsWith("zapper://") &&
                PlatformHelpers.openAppLink(
                        Uri.parse(url),
                        this.activity
                );


    }


    /**
     * Runs after every finished page, including reloads. The dfwiFilled and dfwiBound markers on
     * the elements stop one page from filling the field or binding the button twice. The observer
     * on document.body repeats the check as nodes change, falling back to DOMNodeInserted and
     * DOMNodeRemoved listeners where MutationObserver is absent. Before dispatching a bubbling
     * input event, the fill step writes the old value into the element's _valueTracker, if it has
     * one.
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
                new JsResultCallback(1)
        );

        // evaluateJavascript returns at once and reports later through JsResultCallback(1), so the
        // superclass call does not wait for the script.
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedHttpAuthRequest(
            WebView view,
            HttpAuthHandler handler,
            String host,
            String realm
    ) {
        // Both checks must hold. For example, the right host asking in realm "Other" is cancelled,
        // as is any other host asking in "Access Required".
        if (CommonHelpers.areEqual(realm, this.realm) && CommonHelpers.areEqual(host, this.host)) {
            handler.proceed(this.username, this.password);
        } else {
            handler.cancel();
        }
    }
}
