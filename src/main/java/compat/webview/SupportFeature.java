/*
 * Base for WebView features identified by a name and a provider flag. Every constructed instance
 * adds itself to the static allFeatures set. isAvailable checks the flag against the feature names
 * the provider reported.
 */
package compat.webview;

import android.os.Build;

import java.util.HashSet;

public abstract class SupportFeature implements Feature {
    public static final HashSet allFeatures = new HashSet();
    public final String name;
    public final String flagName;

    public abstract boolean isSupported();

    public SupportFeature(String str, String str2) {
        this.name = str;
        this.flagName = str2;
        allFeatures.add(this);
    }

    public boolean isAvailable() {
        HashSet hashSet = WebViewFeatures.supportedFeatures;
        // On eng and userdebug builds a feature flagged with ":dev" also counts.
        return hashSet.contains(this.flagName) || (("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) && hashSet.contains(this.flagName + ":dev"));
    }
}
