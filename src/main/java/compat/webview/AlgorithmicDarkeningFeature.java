/*
 * Describes the algorithmic darkening WebView feature, supported from API level 33 and available
 * when the provider reports its flag.
 */
package compat.webview;

import android.os.Build;

import java.util.regex.Pattern;

public final class AlgorithmicDarkeningFeature extends SupportFeature {

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
        Pattern.compile("\\A\\d+");
    }

    @Override
    public final boolean isSupported() {
        return Build.VERSION.SDK_INT >= 33;
    }

    @Override
    public final boolean isAvailable() {
        return super.isAvailable();
    }
}
