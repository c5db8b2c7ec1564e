/*
 * Receives the result of an evaluateJavascript call and writes it to the debug log under the
 * JAVASCRIPTEVAL tag. ZapperWebViewClient passes kind 0 and AuthWebViewClient passes kind 1, and
 * both branches log the same line.
 */
package app.proxy;

import android.util.Log;
import android.webkit.ValueCallback;

public final class JsResultCallback implements ValueCallback {

    public final int kind;

    public JsResultCallback (int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceiveValue(Object result) {
        switch (this.kind) {
            case 0: {
                // The value arrives as a JSON-encoded string, so a script ending in undefined logs
                // "null".
                String str = (String) result;
                Log.d("JAVASCRIPTEVAL", "JAVASCRIPT EVALUATION RESULT::: " + str);
                break;
            }
            default: {
                String str = (String) result;
                int variant = AuthWebViewClient.variant;
                Log.d("JAVASCRIPTEVAL", "JAVASCRIPT EVALUATION RESULT::: " + str);
                break;
            }
        }

    }
}
