package platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import webviewcompat.FeatureRegistry;

public final class PlatformHelpers {
    private PlatformHelpers() {
    }

    /**
     * Hands the link to whatever app handles it. True when an activity took it.
     */
    public static boolean openAppLink(Uri uri, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the WebView feature of that name can be used on this device.
     */
    public static boolean isFeatureSupported(String name) {
        return FeatureRegistry.isSupported(name);
    }
}
