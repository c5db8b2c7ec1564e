/*
 * Exposed to page scripts as dfwi by WebViewHolder. It stores and returns a remembered login
 * username under the key "un" in the activity's own preferences. Its annotated methods are called
 * from page script, not from the UI thread.
 */
package app.proxy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.example.webviewappv3.MainActivity;

import common.CommonHelpers;

public final class UsernameBridge {
    public final Activity activity;

    public UsernameBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final String getKnownUsernameValue() {
        // Returns "" both when no preferences are available and when nothing is stored, so the
        // page script's length check skips the prefill.
        SharedPreferences sharedPreferencesOrNull = this.activity.getPreferences(0);
        if (sharedPreferencesOrNull == null) {
            return "";
        }
        String string = sharedPreferencesOrNull.getString("un", "");
        CommonHelpers.checkNotNull(string);
        return string;
    }

    @JavascriptInterface
    public final void setKnownUsernameValue(String username) {
        SharedPreferences sharedPreferencesOrNull = this.activity.getPreferences(0);
        if (sharedPreferencesOrNull == null) {
            return;
        }

        SharedPreferences.Editor putStringOrNull = sharedPreferencesOrNull.edit();

        // A null username removes the key, after which the getter returns "". apply writes to disk
        // in the background, but later reads see the new value at once.
        putStringOrNull.putString("un", username);
        putStringOrNull.apply();
    }
}
