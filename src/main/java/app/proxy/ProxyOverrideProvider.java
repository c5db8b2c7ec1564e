/*
 * Three shared no-argument functions that answer proxy questions by id. proxyModeProvider picks a
 * ProxyMode from two lazily computed flags in UrlFetcher. The other two report whether the
 * platform supports the reverse-bypass proxy-override feature and the plain proxy-override
 * feature.
 */
package app.proxy;

import functions.NoArgFunction;
import lambdas.BaseLambda;
import platform.PlatformHelpers;

public final class ProxyOverrideProvider extends BaseLambda implements NoArgFunction {
    public final int id;

    public static final ProxyOverrideProvider proxyModeProvider = new ProxyOverrideProvider(0);
    public static final ProxyOverrideProvider bypassListProvider = new ProxyOverrideProvider(1);
    public static final ProxyOverrideProvider overrideListProvider = new ProxyOverrideProvider(2);

    public
    ProxyOverrideProvider(int id) {
        super(0);
        this.id = id;
    }

    @Override
    public final Object invoke() {
        Boolean bool;
        switch (this.id) {
            case 0:
                // WHITELIST needs both flags and BLACKLIST needs only blocklistSource. For
                // example, blocklist false with whitelist true gives NOPROXYSUPPORT, because the
                // whitelist flag alone is not checked.
                return (((Boolean) UrlFetcher.blocklistSource.getValue()).booleanValue() && ((Boolean) UrlFetcher.whitelistSource.getValue()).booleanValue()) ? ProxyMode.WHITELIST : ((Boolean) UrlFetcher.blocklistSource.getValue()).booleanValue() ? ProxyMode.BLACKLIST : ProxyMode.NOPROXYSUPPORT;
            default:
                switch (this.id) {
                    case 1:
                        bool = PlatformHelpers.isFeatureSupported("PROXY_OVERRIDE_REVERSE_BYPASS");
                        break;
                    // Any id other than 0 or 1, such as overrideListProvider's 2, checks
                    // PROXY_OVERRIDE.
                    default:
                        bool = PlatformHelpers.isFeatureSupported("PROXY_OVERRIDE");
                        break;
                }
                return bool;
        }
    }
}
