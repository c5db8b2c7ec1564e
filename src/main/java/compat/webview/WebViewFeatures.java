/*
 * Caches the provider's supported feature names in a set at class load.
 */
package compat.webview;

import java.util.Arrays;
import java.util.HashSet;

public abstract class WebViewFeatures {
    public static final HashSet supportedFeatures = new HashSet(Arrays.asList(SupportLibLoader.boundary.getSupportedFeatures()));
}
