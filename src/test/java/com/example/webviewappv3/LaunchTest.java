/*
 * Checks the app when no proxy feature is reported. The splash must hand off to MainActivity at
 * two seconds of looper time and no earlier. MainActivity must then report that proxy support is
 * missing and ignore connectivity changes, loading nothing and setting no proxy rules.
 */
package com.example.webviewappv3;

import static com.example.webviewappv3.Drive.connect;
import static com.example.webviewappv3.Drive.loadedUrl;
import static com.example.webviewappv3.Drive.settle;
import static com.example.webviewappv3.Drive.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With no proxy feature reported by the WebView provider (the stand-in's default). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensMainAfterTwoSecondsAndMainSaysNoProxySupport() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms of simulated time is just short of the handoff, so nothing may have been started
        // and the splash may not be finishing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The next 100 ms reaches two seconds, when the splash starts MainActivity and finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds MainActivity from the captured intent, as the system would have.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("No proxy support found", ((TextView) main.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void withoutProxySupportAConnectionChangeDoesNothingMore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In ConnectionJobsTest, mobile data sets the override; here the status has to stay put
        // and nothing may load.
        connect(ConnectivityManager.TYPE_MOBILE);
        // settle rather than until, because the check is that nothing changes.
        settle();
        assertEquals("No proxy support found", status(main).getText().toString());
        assertNull(loadedUrl(main));
        assertNull(SupportLibReflectionUtil.proxyRules);
    }
}
