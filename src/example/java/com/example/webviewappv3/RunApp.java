/*
 * Boots the app under Robolectric the way the launcher would. It resolves the package's launch
 * intent and starts that activity, then runs the main looper for two simulated seconds so the
 * splash can start its successor. It then starts that successor and prints its status text. start
 * turns each recorded intent into a live activity by loading the class the intent names and
 * driving it through setup.
 */
package com.example.webviewappv3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the launcher would, and prints what the main screen shows.
 * Run with: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric only records started activities, so the recorded intent has to be launched
        // here; if the splash started nothing, this fails.
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        System.out.println("Main screen: " + ((TextView) main.findViewById(R.id.textView)).getText());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, or getComponent returns null and this
        // throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Started " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
