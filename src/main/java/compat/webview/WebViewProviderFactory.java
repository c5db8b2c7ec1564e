/*
 * Declares the provider calls used here: feature names and a proxy controller.
 */
package compat.webview;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

public interface WebViewProviderFactory {
    String[] getSupportedFeatures();
    ProxyControllerBoundaryInterface getProxyController();
}
