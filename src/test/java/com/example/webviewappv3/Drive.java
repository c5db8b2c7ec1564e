/*
 * Test helpers shared by the activity tests. connect changes the active network and broadcasts the
 * change. until and settle alternate between idling the paused main looper and sleeping, so
 * background threads can post their results back. The remaining accessors find the status line and
 * the WebView by id.
 */
package com.example.webviewappv3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Drives the app as the system would; its jobs hop between the main looper and real threads. */
final class Drive {
    private Drive() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time, not looper time, since background
        // threads run in real time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper by 100 ms of simulated time, running tasks
            // posted or due in that span; the short sleep gives real threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // Checks once more so that a condition met in the last round still passes; otherwise the
        // test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets background work and the main looper run for a while when nothing is expected. */
    static void settle() throws InterruptedException {
        // Twenty rounds give two seconds of looper time and at least 100 ms of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Makes the given network type active (null: none) and broadcasts the change. */
    static void connect(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo builds a connected NetworkInfo of the given type, with subtype 0 and
        // marked available.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Changing the shadow notifies nobody; this broadcast is what reaches registered
        // receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Every text that the status line shows from now on. */
    static List<String> recordStatuses(MainActivity activity) {
        List<String> statuses = new ArrayList<>();
        status(activity).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Keeps the final text of each change, in the order the changes happened.
            public void afterTextChanged(Editable s) {
                statuses.add(s.toString());
            }
        });
        return statuses;
    }

    static TextView status(MainActivity activity) {
        return activity.findViewById(R.id.textView);
    }

    static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    static String loadedUrl(MainActivity activity) {
        // Null until a URL has been loaded, as LaunchTest checks.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }
}
