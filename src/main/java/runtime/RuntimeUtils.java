package runtime;

import app.proxy.FileChooserHolder;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's runtime checks and helpers, and the file chooser request that waits for its result.
 */
public final class RuntimeUtils {
    /**
     * Set by MainChromeClient when it opens the picker, read and cleared by
     * MainActivity.onActivityResult.
     */
    public static FileChooserHolder browseFilesDelegate;

    private RuntimeUtils() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Rethrows the failure that a resumed coroutine result carries.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
