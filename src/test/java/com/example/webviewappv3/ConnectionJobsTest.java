/*
 * Drives MainActivity through connectivity changes, using a local list server and a provider that
 * reports PROXY_OVERRIDE. After each change it checks the WebView, status line, icon and the proxy
 * rules that SupportLibReflectionUtil recorded. launch starts a fresh ListServer, points listUrl
 * at it and starts recording status texts. connect then broadcasts the new network, and until
 * pumps the main looper while the jobs run on other threads. Each server is closed after its test.
 */
package com.example.webviewappv3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.webviewappv3.Drive.connect;
import static com.example.webviewappv3.Drive.loadedUrl;
import static com.example.webviewappv3.Drive.recordStatuses;
import static com.example.webviewappv3.Drive.settle;
import static com.example.webviewappv3.Drive.status;
import static com.example.webviewappv3.Drive.until;
import static com.example.webviewappv3.Drive.webView;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.ImageView;

import app.proxy.AuthWebViewClient;
import app.proxy.MainViewModel;
import app.proxy.ZapperWebViewClient;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Blocklist mode: the provider reports PROXY_OVERRIDE. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {
    /**
     * Chosen so that one fetch exercises three cases at once: surrounding spaces with mixed case,
     * an all-space entry, and upper case.
     */
    static final String LIST = "[{\"blacklist\":\" A.com \"},{\"blacklist\":\"  \"},{\"blacklist\":\"b.COM\"}]";

    private ListServer server;
    private List<String> statuses;

    @BeforeClass
    public static void provider() {
        // Set once before any activity is created so that MainActivity sees PROXY_OVERRIDE
        // reported; without it the status reads "No proxy support found", as LaunchTest shows.
        System.setProperty(SupportLibReflectionUtil.FEATURES_PROPERTY, "PROXY_OVERRIDE:3");
    }

    @After
    public void stopServer() {
        // Null only if the test failed before launch ran; closing frees the port.
        if (server != null) {
            server.close();
        }
    }

    MainActivity launch(int status, String body) throws Exception {
        server = new ListServer(status, body);
        // The server has to exist first so that its URL is known when the activity is built.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This must happen before the first connect, so that the list fetch goes to this server.
        activity.getViewModel().listUrl = server.url();
        // Recording starts after setup, so texts shown during launch are not captured and tests
        // see only what follows connect.
        statuses = recordStatuses(activity);
        return activity;
    }

    static int icon(MainActivity activity) {
        // getCreatedFromResId gives the resource the ImageView's drawable was made from, so tests
        // can compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.version_logo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wifiClearsTheOverrideAndLoadsTheNormalSite() throws Exception {
        MainActivity activity = launch(200, LIST);
        // Pre-seeding a rule shows that the Wi-Fi path actively clears an existing override, not
        // merely that it never sets one.
        SupportLibReflectionUtil.proxyRules = new String[][]{{"*", "old:1"}};
        connect(ConnectivityManager.TYPE_WIFI);
        // Polls rather than idling once, because part of the job runs off the main thread.
        until(() -> activity.getViewModel().primaryUrl.equals(loadedUrl(activity)));
        assertEquals("You're on normal mode (1.0)", status(activity).getText().toString());
        assertEquals(R.drawable.drawable_wifi_on, icon(activity));
        assertNull(SupportLibReflectionUtil.proxyRules);
        // On Wi-Fi the WebView gets ZapperWebViewClient, while on mobile data it gets
        // AuthWebViewClient.
        assertTrue(shadowOf(webView(activity)).getWebViewClient() instanceof ZapperWebViewClient);
    }

    @Test
    public void mobileDataSetsTheOverrideWithTheListAsBypassAndLoadsTheDataFreeSite() throws Exception {
        MainActivity activity = launch(200, LIST);
        MainViewModel model = activity.getViewModel();
        connect(ConnectivityManager.TYPE_MOBILE);
        until(() -> model.dataFreeUrl.equals(loadedUrl(activity)));
        assertEquals("You're on data free mode (1.0)", status(activity).getText().toString());
        assertEquals(R.drawable.drawable_satellite_on, icon(activity));
        // A single catch-all rule sends every URL through the proxy, and the fetched list becomes
        // a plain bypass rather than a reverse one.
        assertArrayEquals(new String[][]{{"*", "app.gateway.example:8000"}}, SupportLibReflectionUtil.proxyRules);
        // Blank entries are dropped; the rest are trimmed and lower-cased.
        assertArrayEquals(new String[]{"a.com", "b.com"}, SupportLibReflectionUtil.bypassRules);
        assertFalse(SupportLibReflectionUtil.reverseBypass);
        AuthWebViewClient client = (AuthWebViewClient) shadowOf(webView(activity)).getWebViewClient();
        // The client must carry exactly the view model's credentials and proxy host.
        assertEquals(model.usernameState.getValue(), client.username);
        assertEquals(model.passwordState.getValue(), client.password);
        assertEquals(model.proxyHost, client.host);
    }

    @Test
    public void noNetworkBlanksThePage() throws Exception {
        MainActivity activity = launch(200, LIST);
        // null leaves no network active.
        connect(null);
        until(() -> shadowOf(webView(activity)).getLastLoadData() != null);
        // The page is blanked by loading empty data rather than a URL, so the check reads the last
        // loaded data.
        assertEquals("", shadowOf(webView(activity)).getLastLoadData().data);
        assertEquals("'Disconnected' no network (1.0)", status(activity).getText().toString());
        assertEquals(R.drawable.drawable_display_off, icon(activity));
    }

    @Test
    public void theBlocklistIsFetchedFromTheServerAndShown() throws Exception {
        MainActivity activity = launch(200, "[{\"blacklist\":\"a.com\"},{\"blacklist\":\"b.com\"}]");
        connect(ConnectivityManager.TYPE_WIFI);
        until(() -> statuses.contains("You're on normal mode (1.0)"));
        assertEquals(Arrays.asList("a.com", "b.com"), activity.getViewModel().items);
        // The order is fixed: the query message, then the loaded list, then the mode. The single
        // hit shows that one fetch served all of it.
        assertEquals(Arrays.asList("Querying blocklist", "Blacklist loaded: [a.com, b.com]", "You're on normal mode (1.0)"), statuses);
        assertEquals(1, server.hits.get());
    }

    @Test
    public void aFailedFetchLeavesAnEmptyListAndProxiesEverything() throws Exception {
        // A 500 makes the fetch fail. The job then keeps an empty list, reports it, and still
        // applies the override with nothing bypassed.
        MainActivity activity = launch(500, LIST);
        connect(ConnectivityManager.TYPE_MOBILE);
        until(() -> activity.getViewModel().dataFreeUrl.equals(loadedUrl(activity)));
        assertTrue(activity.getViewModel().items.isEmpty());
        assertTrue(statuses.contains("No blacklist found"));
        assertArrayEquals(new String[0], SupportLibReflectionUtil.bypassRules);
    }

    @Test
    public void theSameConnectionTypeTwiceDoesNothing() throws Exception {
        MainActivity activity = launch(200, LIST);
        connect(ConnectivityManager.TYPE_MOBILE);
        until(() -> activity.getViewModel().dataFreeUrl.equals(loadedUrl(activity)));
        // Clearing both records means that any status or rule seen afterwards would have to come
        // from the second broadcast.
        statuses.clear();
        SupportLibReflectionUtil.proxyRules = null;
        connect(ConnectivityManager.TYPE_MOBILE);
        // settle rather than until, because nothing is expected to happen; it gives the job time
        // to act if it were going to.
        settle();
        assertTrue(statuses.isEmpty());
        assertNull(SupportLibReflectionUtil.proxyRules);
    }

    @Test
    public void theListIsFetchedAtMostOnceInTenMinutes() throws Exception {
        MainActivity activity = launch(200, LIST);
        connect(ConnectivityManager.TYPE_WIFI);
        until(() -> statuses.contains("You're on normal mode (1.0)"));
        connect(ConnectivityManager.TYPE_MOBILE);
        until(() -> statuses.contains("You're on data free mode (1.0)"));
        // Still one hit: the switch to mobile reused the list fetched on Wi-Fi.
        assertEquals(1, server.hits.get());

        // Moves the last load time back 600,001 ms, one past ten minutes, so the next change falls
        // outside the window and fetches again.
        activity.getViewModel().lastLoadTime -= 600_001;
        connect(ConnectivityManager.TYPE_WIFI);
        until(() -> server.hits.get() == 2);
    }

    @Test
    public void aChangeDuringTheFetchIsNotUndoneWhenTheFetchEnds() throws Exception {
        MainActivity activity = launch(200, LIST);
        // A closed latch holds the server's reply, keeping the mobile fetch in flight while the
        // connection changes.
        server.hold = new CountDownLatch(1);
        connect(ConnectivityManager.TYPE_MOBILE);
        // One hit means the mobile job is now blocked inside the fetch.
        until(() -> server.hits.get() == 1);
        connect(ConnectivityManager.TYPE_WIFI);
        // The Wi-Fi change completes while that fetch still waits, without a second request.
        until(() -> activity.getViewModel().primaryUrl.equals(loadedUrl(activity)));
        server.hold.countDown();
        // Once released, the stale mobile fetch fills items, and the checks below show that it
        // applied neither the override nor the data-free page.
        until(() -> !activity.getViewModel().items.isEmpty());
        settle();
        assertEquals(1, server.hits.get());
        assertEquals(activity.getViewModel().primaryUrl, loadedUrl(activity));
        assertNull(SupportLibReflectionUtil.proxyRules);
        assertEquals("You're on normal mode (1.0)", status(activity).getText().toString());
    }

    @Test
    public void withoutAVersionNameTheStatusStillShows() throws Exception {
        // Clears the version name that the status text normally ends with.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = null;
        MainActivity activity = launch(200, LIST);
        connect(ConnectivityManager.TYPE_WIFI);
        // List.contains matches whole texts, so without a version the status is exactly this
        // string.
        until(() -> statuses.contains("using normal mode"));
    }
}
