package compat.webview;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

/**
 * Stands in when no WebView provider can be bound: no feature is supported.
 */
public final class FallbackProviderFactory implements WebViewProviderFactory {
    @Override
    public String[] getSupportedFeatures() {
        return new String[0];
    }

    @Override
    public ProxyControllerBoundaryInterface getProxyController() {
        throw new UnsupportedOperationException("No WebView provider supports this feature");
    }
}
