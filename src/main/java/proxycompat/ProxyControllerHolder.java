/*
 * A single shared instance that, on every call, asks whichever factory SupportLibLoader.boundary
 * holds for its proxy controller, without keeping the result.
 */
package proxycompat;

import compat.webview.SupportLibLoader;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

/**
 * Reaches the WebView provider's proxy controller.
 */
public final class ProxyControllerHolder {
    public static final ProxyControllerHolder controller = new ProxyControllerHolder();

    private ProxyControllerHolder() {
    }

    public ProxyControllerBoundaryInterface webViewApi() {
        return SupportLibLoader.boundary.getProxyController();
    }
}
