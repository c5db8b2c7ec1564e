/*
 * Keeps a file-chooser callback alive between launching the chooser and receiving its result,
 * together with its own coroutine scope, which getCoroutineContext exposes.
 */
package app.proxy;

import android.webkit.ValueCallback;

import kotlin.coroutines.CoroutineContext;
import scopes.TaskScope;
import scoping.BasicScope;
import tasks.TaskHelpers;

public final class FileChooserHolder implements TaskScope {
    /**
     * Volatile because FileChooserCoroutine reads and clears it from coroutine code; it is null
     * once a result has been delivered.
     */
    public volatile ValueCallback filePathCallback;
    public final BasicScope scope;


    public FileChooserHolder(ValueCallback valueCallback, FileChooserParamsWrapper fileChooserParamsWrapper) {


        this.filePathCallback = valueCallback;

        this.scope = TaskHelpers.newScope();


    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.scope.context;
    }

}
