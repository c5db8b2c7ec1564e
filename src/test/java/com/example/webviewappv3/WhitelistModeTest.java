/*
 * Runs the main screen with the provider reporting proxy override, reverse bypass and a dev-only
 * darkening flag, and checks the whitelist path and that flag's build-type gate. On a mobile
 * connection the app queries the list server and posts statuses. It then hands the provider an
 * override whose bypass list holds the whitelisted hosts, with reverse bypass on, so only those
 * hosts go through the proxy. The test waits for the data-free page to load before reading the
 * rules the provider kept.
 */
package com.example.webviewappv3;

import static com.example.webviewappv3.Drive.connect;
import static com.example.webviewappv3.Drive.loadedUrl;
import static com.example.webviewappv3.Drive.recordStatuses;
import static com.example.webviewappv3.Drive.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.Build;

import compat.webview.AlgorithmicDarkeningFeature;

import java.util.List;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Whitelist mode: the provider reports PROXY_OVERRIDE and PROXY_OVERRIDE_REVERSE_BYPASS. */
@RunWith(RobolectricTestRunner.class)
public class WhitelistModeTest {
    @BeforeClass
    public static void provider() {
        // The ":dev" suffix marks darkening as a development-only feature, which the last test
        // gates by build type.
        System.setProperty(SupportLibReflectionUtil.FEATURES_PROPERTY, "PROXY_OVERRIDE:3,PROXY_OVERRIDE_REVERSE_BYPASS,ALGORITHMIC_DARKENING:dev");
    }

    @Test
    public void mobileDataReversesTheBypassSoOnlyTheWhitelistGoesThroughTheProxy() throws Exception {
        // The list holds one mixed-case host; the status keeps it as received while the bypass
        // list carries it lowercased, as asserted below.
        try (ListServer server = new ListServer(200, "[{\"whitelist\":\"Pay.example\"}]")) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.getViewModel().listUrl = server.url();
            // Statuses are recorded before connecting so the ones posted by the query are caught.
            List<String> statuses = recordStatuses(activity);
            connect(ConnectivityManager.TYPE_MOBILE);
            until(() -> activity.getViewModel().dataFreeUrl.equals(loadedUrl(activity)));
            assertTrue(statuses.contains("Querying whitelist"));
            assertTrue(statuses.contains("Whitelist loaded: [Pay.example]"));
            // A single rule with filter "*" sends every scheme to the gateway; with reverseBypass
            // true, the bypass list names the only hosts that are proxied.
            assertArrayEquals(new String[][]{{"*", "app.gateway.example:8000"}}, SupportLibReflectionUtil.proxyRules);
            assertArrayEquals(new String[]{"pay.example"}, SupportLibReflectionUtil.bypassRules);
            assertTrue(SupportLibReflectionUtil.reverseBypass);
        }
    }

    @Test
    public void aDevFlagCountsOnlyOnEngAndUserdebugBuilds() {
        AlgorithmicDarkeningFeature feature = new AlgorithmicDarkeningFeature();
        // Build.TYPE is static, so it is saved here and written back at the end for later tests.
        String type = Build.TYPE;
        ReflectionHelpers.setStaticField(Build.class, "TYPE", "user");
        // A "user" build ignores the dev flag, while "userdebug" and "eng" accept it.
        assertFalse(feature.isAvailable());
        ReflectionHelpers.setStaticField(Build.class, "TYPE", "userdebug");
        assertTrue(feature.isAvailable());
        ReflectionHelpers.setStaticField(Build.class, "TYPE", "eng");
        assertTrue(feature.isAvailable());
        ReflectionHelpers.setStaticField(Build.class, "TYPE", type);
    }
}
