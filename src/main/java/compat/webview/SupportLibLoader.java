/*
 * Binds once, in a static initializer, to the WebView provider's support-library factory and
 * exposes the result as boundary. When a provider invocation handler is found, a dynamic proxy
 * implementing the boundary interface wraps it and is passed to a BoundaryAdapter. The other
 * reflection failures become RuntimeExceptions, which abort class initialization.
 */
package compat.webview;

import common.CommonUtils;
import shared.BoundaryAdapter;
import util.Utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class SupportLibLoader {
    public static final WebViewProviderFactory boundary;

    static {
        WebViewProviderFactoryBoundaryInterface loader;
        WebViewProviderFactory parser;

        try {
            InvocationHandler handler = Utils.getProviderFactoryHandler();
            // A null handler still produces an adapter, only with a null boundary interface.
            if (handler == null) {
                loader = null;
            } else {
                loader = WebViewProviderFactoryBoundaryInterface.class.cast(Proxy.newProxyInstance(CommonUtils.class.getClassLoader(), new Class[]{WebViewProviderFactoryBoundaryInterface.class}, handler));
            }
            parser = new BoundaryAdapter(27, loader);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            // No WebView provider to bind to.
            parser = new FallbackProviderFactory();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }

        boundary = parser;
    }
}
