package org.chromium.support_lib_glue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the WebView provider stand-in: the framework's WebView statics, such as
 * WebChromeClient.FileChooserParams.parseResult, ask the provider (registered in
 * robolectric.properties). It answers the picker's result as a WebView does: the picked file, or
 * null when the pick was cancelled or brought nothing.
 */
@Implements(value = WebViewFactory.class, isInAndroidSdk = false)
public class ProviderWebViewFactoryShadow {
    @Implementation
    protected static WebViewFactoryProvider getProvider() {
        WebViewFactoryProvider.Statics statics = proxy(WebViewFactoryProvider.Statics.class, (proxy, method, args) -> {
            if (!method.getName().equals("parseFileChooserResult")) {
                throw new UnsupportedOperationException(method.getName() + " is not part of this stand-in");
            }
            Intent data = (Intent) args[1];
            Uri picked = data == null ? null : data.getData();
            return (int) args[0] == Activity.RESULT_OK && picked != null ? new Uri[]{picked} : null;
        });
        return proxy(WebViewFactoryProvider.class, (proxy, method, args) -> {
            if (!method.getName().equals("getStatics")) {
                throw new UnsupportedOperationException(method.getName() + " is not part of this stand-in");
            }
            return statics;
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
