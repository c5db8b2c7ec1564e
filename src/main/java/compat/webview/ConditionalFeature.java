/*
 * A feature whose support depends on a variant number: variant 2 reports unsupported, every other
 * variant supported.
 */
package compat.webview;

public final class ConditionalFeature extends SupportFeature {
    public final int variant;

    public ConditionalFeature(int i, String str, String str2) {
        super(str, str2);
        this.variant = i;
    }

    @Override
    public final boolean isSupported() {
        switch (this.variant) {
            case 2:
                return false;
            default:
                return true;
        }
    }
}
