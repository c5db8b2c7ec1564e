/*
 * Coroutine body that finishes a pending file-chooser request. It turns an activity result code
 * and intent into the Uri array that WebView expects, hands it to the callback held in a
 * FileChooserHolder, and then clears that callback. invoke creates a fresh copy bound to the given
 * continuation and runs it once.
 */
package app.proxy;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import functions.TwoArgFunction;
import suspending.SuspendTask;

public final class FileChooserCoroutine extends SuspendTask implements TwoArgFunction {

    public final FileChooserHolder holder;
    public final int resultCode;
    public final Intent data;

    public FileChooserCoroutine(FileChooserHolder fileChooserHolder, int resultCode, Intent intent, Continuation completion) {
        super(completion);
        this.holder = fileChooserHolder;
        this.resultCode = resultCode;
        this.data = intent;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new FileChooserCoroutine(this.holder, this.resultCode, this.data, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FileChooserCoroutine coroutine = (FileChooserCoroutine) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Read once into a local, so a concurrent clear of the volatile field cannot null it
        // between the check and the call.
        ValueCallback valueCallback = this.holder.filePathCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(this.resultCode, this.data));
        }

        // Cleared even when it was already null, so a second run for the same holder delivers
        // nothing.
        this.holder.filePathCallback = null;
        return Unit.INSTANCE;
    }
}
