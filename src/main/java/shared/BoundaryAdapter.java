/*
 * Adapts the provider's factory boundary to the app's WebViewProviderFactory by forwarding each
 * call. The proxy controller arrives as a plain object and is wrapped through
 * BoundaryInterfaceReflectionUtil as ProxyControllerBoundaryInterface so the app can call it.
 */
package shared;

import compat.webview.WebViewProviderFactory;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * The WebView provider's factory, reached over its boundary interface.
 */
public final class BoundaryAdapter implements WebViewProviderFactory {
    public final int kind;
    public final WebViewProviderFactoryBoundaryInterface boundary;

    public BoundaryAdapter(int kind, WebViewProviderFactoryBoundaryInterface boundary) {
        this.kind = kind;
        this.boundary = boundary;
    }

    @Override
    public String[] getSupportedFeatures() {
        // The array comes straight from the provider, and an empty one means no feature.
        return this.boundary.getSupportedFeatures();
    }

    @Override
    public ProxyControllerBoundaryInterface getProxyController() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(ProxyControllerBoundaryInterface.class, this.boundary.getProxyController());
    }
}
