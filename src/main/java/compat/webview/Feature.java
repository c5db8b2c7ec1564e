package compat.webview;

/**
 * A WebView feature that the app can ask about.
 */
public interface Feature {
}
