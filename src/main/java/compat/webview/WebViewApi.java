/*
 * Groups static pass-throughs to android.webkit calls for the WebView class loader and looper, the
 * data directory suffix and the tracing controller.
 */
package compat.webview;

import android.os.Looper;
import android.webkit.TracingConfig;
import android.webkit.TracingController;
import android.webkit.WebView;

import java.io.OutputStream;
import java.util.concurrent.Executor;


public abstract class WebViewApi {
    public static void createTracingConfig(TracingController tracingController, androidx.webkit.TracingConfig settings) {
        new TracingConfig.Builder();
        throw null;
    }

    public static ClassLoader getWebViewClassLoader() {
        return WebView.getWebViewClassLoader();
    }

    /**
     * The returned Looper belongs to the thread on which this WebView's methods must be called.
     */
    public static Looper getWebViewLooper(WebView webView) {
        return webView.getWebViewLooper();
    }

    public static boolean isTracing(TracingController tracingController) {
        return tracingController.isTracing();
    }

    public static boolean stopTracing(TracingController tracingController, OutputStream outputStream, Executor executor) {
        return tracingController.stop(outputStream, executor);
    }

    public static TracingController getTracingController() {
        return TracingController.getInstance();
    }

    /**
     * Android accepts the suffix only before WebView is first used in the process; later calls
     * throw IllegalStateException.
     */
    public static void setDataDirectorySuffix(String str) {
        WebView.setDataDirectorySuffix(str);
    }
}
