package org.chromium.support_lib_glue;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Part of the WebView provider stand-in: Robolectric's WebView has no provider class loader, so
 * this shadow (registered in robolectric.properties) answers with the one that holds
 * SupportLibReflectionUtil.
 */
@Implements(WebView.class)
public class ProviderWebViewShadow extends ShadowWebView {
    @Implementation
    protected static ClassLoader getWebViewClassLoader() {
        return ProviderWebViewShadow.class.getClassLoader();
    }
}
