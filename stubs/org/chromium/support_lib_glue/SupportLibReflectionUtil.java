package org.chromium.support_lib_glue;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Executor;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

/**
 * Stand-in for the WebView provider (the Chromium WebView that a device supplies), which can't be
 * had here: the glue class that the app loads through WebView.getWebViewClassLoader(), on the test
 * class path only. Its factory reports the feature flags that the system property
 * "webview.provider.features" names, comma-separated (none by default), and its proxy controller
 * keeps the override that it is given, or clears it, and runs the listener on the given executor.
 */
public final class SupportLibReflectionUtil {
    public static final String FEATURES_PROPERTY = "webview.provider.features";

    /** The override in force: {filter, proxy} rules, bypass entries, reverse; null rules once cleared. */
    public static volatile String[][] proxyRules;
    public static volatile String[] bypassRules;
    public static volatile boolean reverseBypass;

    private static final ProxyControllerBoundaryInterface PROXY_CONTROLLER = new ProxyController();

    private SupportLibReflectionUtil() {
    }

    public static InvocationHandler createWebViewProviderFactory() {
        InvocationHandler proxyController = (proxy, method, args) -> method.invoke(PROXY_CONTROLLER, args);
        return (proxy, method, args) -> {
            switch (method.getName()) {
                case "getSupportedFeatures":
                    String features = System.getProperty(FEATURES_PROPERTY, "");
                    return features.isEmpty() ? new String[0] : features.split(",");
                case "getProxyController":
                    return proxyController;
                default:
                    throw new UnsupportedOperationException(method.getName() + " is not part of this stand-in");
            }
        };
    }

    private static final class ProxyController implements ProxyControllerBoundaryInterface {
        @Override
        public void setProxyOverride(String[][] rules, String[] bypass, Runnable listener, Executor executor) {
            setProxyOverride(rules, bypass, listener, executor, false);
        }

        @Override
        public void setProxyOverride(String[][] rules, String[] bypass, Runnable listener, Executor executor, boolean reverse) {
            proxyRules = rules;
            bypassRules = bypass;
            reverseBypass = reverse;
            executor.execute(listener);
        }

        @Override
        public void clearProxyOverride(Runnable listener, Executor executor) {
            proxyRules = null;
            bypassRules = null;
            reverseBypass = false;
            executor.execute(listener);
        }
    }
}
