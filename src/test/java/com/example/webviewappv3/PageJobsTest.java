/*
 * Drives the main screen under Robolectric with the provider's feature property set to report
 * proxy override. It checks what the screen does with its page: the version dialog, file picking
 * and its storage permission, link routing, the username bridge, proxy HTTP auth, back navigation,
 * saved state, rotation and teardown. Most tests start from launch(). Those that need the
 * data-free client call dataFreeClient, which serves an empty list, signals a mobile connection
 * and polls until the WebView's client becomes an AuthWebViewClient. The real SDK level is read
 * once at class load and written back after each test, because Build.VERSION is static state
 * shared by every test in the run.
 */
package com.example.webviewappv3;

import static com.example.webviewappv3.Drive.connect;
import static com.example.webviewappv3.Drive.until;
import static com.example.webviewappv3.Drive.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.proxy.AuthWebViewClient;
import app.proxy.MainViewModel;
import app.proxy.UsernameBridge;
import app.proxy.VersionDialogFragment;
import app.proxy.ZapperWebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's page jobs, in blocklist mode (the provider reports PROXY_OVERRIDE). */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {
    /**
     * Read before any test can override SDK_INT through reflection, so restoreSdk always has the
     * real level to put back.
     */
    private static final int SDK = Build.VERSION.SDK_INT;

    @BeforeClass
    public static void provider() {
        // The provider reads this property each time features are queried, so it must be set
        // before the first activity is built; PROXY_OVERRIDE without the reverse-bypass flag gives
        // blocklist mode.
        System.setProperty(SupportLibReflectionUtil.FEATURES_PROPERTY, "PROXY_OVERRIDE:3");
    }

    @After
    public void restoreSdk() {
        // Runs after every test, whether or not it changed SDK_INT, so a lowered level cannot
        // carry into the next test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
    }

    static MainActivity launch() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the returned screen already has its WebView and clients in place.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The client that the app puts on the WebView for the data-free site. */
    static AuthWebViewClient dataFreeClient(MainActivity activity) throws Exception {
        // The server answers 200 with an empty JSON array, so the list fetch succeeds with no
        // entries; try-with-resources closes it once the client has switched.
        try (ListServer server = new ListServer(200, "[]")) {
            // The view model must point at the local server before connect, since the mobile-data
            // event is what starts the list query.
            activity.getViewModel().listUrl = server.url();
            connect(ConnectivityManager.TYPE_MOBILE);
            // until polls the condition; the normal client is a ZapperWebViewClient, so seeing an
            // AuthWebViewClient marks that the mobile path has finished.
            until(() -> shadowOf(webView(activity)).getWebViewClient() instanceof AuthWebViewClient);
        }
        return (AuthWebViewClient) shadowOf(webView(activity)).getWebViewClient();
    }

    /** Asks the page's chrome client for a file, as a page's file input does. */
    static boolean requestFile(MainActivity activity, List<Object> answers) {
        WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
        // answers::add serves as the page's value callback, so each answer the app hands back is
        // appended and the list size counts the replies; true means the app took the request.
        return chrome.onShowFileChooser(webView(activity), answers::add, null);
    }

    @Test
    public void theVersionDialogSlidesInWithTheVersionAndSlidesOutOnClose() {
        MainActivity activity = launch();
        // Clicking settings adds the version dialog fragment; idling the main looper lets the
        // fragment transaction commit before getFragments is read.
        activity.findViewById(R.id.btn_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VersionDialogFragment dialog = (VersionDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View root = dialog.getView();
        assertEquals("Version: 1.0", ((TextView) root.findViewById(2131230801)).getText().toString());
        // The dialog's root is attached directly under the activity's content view rather than in
        // a separate window.
        assertSame(activity.findViewById(android.R.id.content), root.getParent());

        // Closing sets the slide-down animation on the root; the removal is checked only after the
        // looper idles, so the pending removal has run.
        root.findViewById(2131230842).performClick();
        assertSame(dialog.slideDownAnimation.getValue(), root.getAnimation());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aPickedFileIsHandedToThePage() {
        MainActivity activity = launch();
        List<Object> answers = new ArrayList<>();
        assertTrue(requestFile(activity, answers));
        // The app starts a chooser for result with request code 2, and the actual pick intent,
        // asking for images, travels inside it as EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri file = Uri.parse("content://media/external/images/media/7");
        // receiveResult feeds the reply through onActivityResult, and the provider's parseResult
        // turns an OK result with data into a one-element Uri array that reaches the callback once
        // the looper idles.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{file}, (Uri[]) answers.get(0));
    }

    @Test
    public void aCancelledPickAnswersThePageWithNull() {
        MainActivity activity = launch();
        List<Object> answers = new ArrayList<>();
        requestFile(activity, answers);
        // A cancelled result with null data makes parseResult yield null, so the page gets exactly
        // one null answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // A result with no chooser pending, as after the process was killed while it was open, is dropped.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent());
        // The callback was used up by the first answer, so this later reply leaves the count at
        // one.
        assertEquals(1, answers.size());
    }

    @Test
    public void belowApi33FilesNeedStorageAccessWhichIsAskedForWithRequestCode1() {
        // Lowering SDK_INT to 32 before launch makes the activity take the pre-33 path, which asks
        // for READ_EXTERNAL_STORAGE during setup.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, request.requestedPermissions);
        // Without granted storage access, onShowFileChooser returns false.
        assertFalse(requestFile(activity, new ArrayList<>()));

        // Result 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED; each shows its own toast.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0});
        assertEquals("Storage access permission granted", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{-1});
        assertEquals("Storage access permission denied", ShadowToast.getTextOfLatestToast());
        // An empty results array shows no toast, so the count stays at two.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void zapperLinksOpenInTheirAppAndOtherLinksLoadInTheWebView() throws Exception {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        WebViewClient normal = shadowOf(webView).getWebViewClient();
        assertTrue(normal instanceof ZapperWebViewClient);
        WebViewClient dataFree = dataFreeClient(activity);
        // Both clients must route links the same way: the zapper scheme becomes an ACTION_VIEW
        // intent and returns true, while https returns false so the WebView loads it.
        for (WebViewClient client : new WebViewClient[]{normal, dataFree}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, "zapper://pay?id=1"));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse("zapper://pay?id=1"), opened.getData());
            assertFalse(client.shouldOverrideUrlLoading(webView, "https://betting.example/"));
            // getNextStartedActivity consumes each intent it returns, so null here shows that the
            // https link started nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void theBridgeRemembersTheUsernameAndBothClientsInjectThePrefillScript() throws Exception {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        // The bridge is exposed to page script as dfwi; it returns an empty string when nothing is
        // stored, and a set value is written to the activity's preferences under "un".
        UsernameBridge bridge = (UsernameBridge) shadowOf(webView).getJavascriptInterface("dfwi");
        assertEquals("", bridge.getKnownUsernameValue());
        bridge.setKnownUsernameValue("alice");
        assertEquals("alice", activity.getPreferences(0).getString("un", null));
        assertEquals("alice", bridge.getKnownUsernameValue());

        for (WebViewClient client : new WebViewClient[]{shadowOf(webView).getWebViewClient(), dataFreeClient(activity)}) {
            // On page finish, each client evaluates script that reads the stored username back
            // through the bridge.
            client.onPageFinished(webView, "https://betting.example/login");
            assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("dfwi.getKnownUsernameValue()"));
        }
    }

    @Test
    public void httpAuthIsAnsweredOnlyForTheProxyRealmAndHost() throws Exception {
        MainActivity activity = launch();
        MainViewModel model = activity.getViewModel();
        AuthWebViewClient client = dataFreeClient(activity);
        List<String> answers = new ArrayList<>();
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answers.add(username + "|" + password);
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // Of the three requests, only the first matches both the proxy host and the realm "Access
        // Required" and gets the view model's credentials; the wrong realm and the wrong host are
        // each cancelled, in call order.
        client.onReceivedHttpAuthRequest(webView(activity), handler, model.proxyHost, "Access Required");
        client.onReceivedHttpAuthRequest(webView(activity), handler, model.proxyHost, "Other");
        client.onReceivedHttpAuthRequest(webView(activity), handler, "other.example", "Access Required");
        assertEquals(List.of(model.usernameState.getValue() + "|" + model.passwordState.getValue(), "cancel", "cancel"), answers);
    }

    @Test
    public void backStepsBackInThePageHistoryAndDoesNothingWithoutOne() {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        // With no history, back neither calls goBack nor finishes the activity.
        activity.onBackPressed();
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).pushEntryToHistory("https://betting.example/a");
        shadowOf(webView).pushEntryToHistory("https://betting.example/b");
        // Two entries allow one step back, which lands on the first URL.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals("https://betting.example/a", webView.getUrl());
    }

    @Test
    public void thePageIsSavedAndRestoredWithTheActivity() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(webView(first.get())).pushEntryToHistory("https://betting.example/a");
        Bundle state = new Bundle();
        // The WebView's history goes into the bundle, and setup(state) hands it to the second
        // activity's onCreate, which restores the same URL.
        first.saveInstanceState(state);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals("https://betting.example/a", webView(second).getUrl());
    }

    @Test
    public void afterRotationTheNewScreenFollowsTheConnection() throws Exception {
        // recreate() rebuilds the activity as a rotation does; the new screen must still react to
        // a connection change by loading the data-free URL into its own WebView.
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        dataFreeClient(rotated);
        assertEquals(rotated.getViewModel().dataFreeUrl, shadowOf(webView(rotated)).getLastLoadedUrl());
    }

    @Test
    public void aStoredPasswordIsRemovedOnCreateAndDestroyStopsListening() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0);
        // commit writes synchronously, and "MainActivity" is the file that the activity's
        // getPreferences uses, so both entries exist before create.
        preferences.edit().putString("pwd", "secret").putString("un", "alice").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs any work posted during setup; afterwards the password entry is gone while
        // the username stays.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences.contains("pwd"));
        assertTrue(preferences.contains("un"));

        MainActivity activity = controller.get();
        // Destroy must shut down the view model's executor and unregister the activity's
        // connection receiver.
        controller.destroy();
        assertTrue(activity.getViewModel().executor.isTerminated());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver == activity.connectionReceiver));
    }
}
