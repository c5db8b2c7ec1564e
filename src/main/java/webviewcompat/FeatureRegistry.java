package webviewcompat;

import compat.webview.ConditionalFeature;
import compat.webview.SupportFeature;

import org.chromium.support_lib_boundary.util.Features;

/**
 * The WebView features that the app uses. Neither has a framework API, so each counts only when
 * the provider reports its flag.
 */
public final class FeatureRegistry {
    private static final ConditionalFeature PROXY_OVERRIDE = new ConditionalFeature(2, "PROXY_OVERRIDE", Features.PROXY_OVERRIDE);
    private static final ConditionalFeature PROXY_OVERRIDE_REVERSE_BYPASS = new ConditionalFeature(2, "PROXY_OVERRIDE_REVERSE_BYPASS", Features.PROXY_OVERRIDE_REVERSE_BYPASS);

    private FeatureRegistry() {
    }

    public static ConditionalFeature getProxyOverride() {
        return PROXY_OVERRIDE;
    }

    public static ConditionalFeature getProxyOverrideFlag() {
        return PROXY_OVERRIDE_REVERSE_BYPASS;
    }

    /**
     * True when a known feature of that name is supported or available.
     */
    public static boolean isSupported(String name) {
        for (Object item : SupportFeature.allFeatures) {
            SupportFeature feature = (SupportFeature) item;
            if (feature.name.equals(name) && (feature.isSupported() || feature.isAvailable())) {
                return true;
            }
        }
        return false;
    }
}
