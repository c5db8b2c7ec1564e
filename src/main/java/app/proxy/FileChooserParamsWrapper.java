/*
 * Wraps the file-chooser parameters that a WebView passes in. It forwards the intent and filename
 * hint to the wrapped object but fixes the accept types, mode and capture flag itself. Forwarded
 * calls return null when no delegate was given, and the title falls back to a default text.
 */
package app.proxy;

import android.content.Intent;
import android.webkit.WebChromeClient;

public final class FileChooserParamsWrapper extends WebChromeClient.FileChooserParams {
    public final WebChromeClient.FileChooserParams delegate;

    public FileChooserParamsWrapper(WebChromeClient.FileChooserParams fileChooserParams) {
        this.delegate = fileChooserParams;
    }

    @Override
    public final Intent createIntent() {
        WebChromeClient.FileChooserParams fileChooserParams = this.delegate;
        if (fileChooserParams != null) {
            return fileChooserParams.createIntent();
        }
        return null;
    }

    @Override
    public final String[] getAcceptTypes() {
        // Images and PDFs are offered whatever types the page asked for.
        return new String[]{"image/*", "application/pdf"};
    }

    @Override
    public final String getFilenameHint() {
        WebChromeClient.FileChooserParams fileChooserParams = this.delegate;
        if (fileChooserParams != null) {
            return fileChooserParams.getFilenameHint();
        }
        return null;
    }

    @Override
    public final int getMode() {
        // Always returns 1, the platform constant for opening multiple files, ignoring the
        // delegate's mode.
        return 1;
    }

    @Override
    public final CharSequence getTitle() {
        CharSequence charSequence;
        WebChromeClient.FileChooserParams fileChooserParams = this.delegate;
        // The fallback applies when the delegate is null or when its own title is null.
        if (fileChooserParams == null || (charSequence = fileChooserParams.getTitle()) == null) {
            charSequence = "File chooser";
        }
        return charSequence;
    }

    @Override
    public final boolean isCaptureEnabled() {
        return false;
    }
}
