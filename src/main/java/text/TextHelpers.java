package text;

import kotlin.text.StringsKt;

public final class TextHelpers {
    private TextHelpers() {
    }

    /**
     * True when the text is empty or only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
