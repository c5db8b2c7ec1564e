/*
 * Acts as the WebView's chrome client and as its own coroutine scope on the main dispatcher. When
 * a page asks for files, it wraps the params, puts the platform callback and wrapper into a
 * FileChooserHolder on the static RuntimeUtils.browseFilesDelegate field, and opens a system
 * picker. The callback therefore stays reachable after this method returns. If
 * Utils.canChooseFiles refuses, the request is declined.
 */
package app.proxy;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import common.CommonUtils;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import runtime.RuntimeUtils;
import scoping.BasicScope;
import util.Utils;

import com.example.webviewappv3.MainActivity;

public final class MainChromeClient extends WebChromeClient implements CoroutineScope {
    public final BasicScope coroutineScope;

    public final Activity activity;

    public MainChromeClient(MainActivity mainActivity, WebView webView) {
        super();

        RuntimeUtils.checkNotNullParameter(mainActivity, "activity");

        this.activity = mainActivity;

        // Coroutines in this scope run on the main thread; the ternary below adds a plain Job only
        // if this context carries none.
        CoroutineContext context = CommonUtils.supervisorJob().plus(Dispatchers.getMain());

        // Add a job to the context when it has none yet.
        this.coroutineScope = new BasicScope(context.get(Job.Key) == null ? context.plus(JobKt.Job(null)) : context);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.coroutineScope.context;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {

        if (!Utils.canChooseFiles(this.activity)) {
            // Returning false tells the WebView that this client will not invoke the callback.
            return false;
        }

        FileChooserParamsWrapper fileChooserParamsWrapper = new FileChooserParamsWrapper(fileChooserParams);

        Activity activity = this.activity;

        RuntimeUtils.checkNotNullParameter(activity, "activity");

        FileChooserHolder fileChooserHolder = new FileChooserHolder(valueCallback, fileChooserParamsWrapper);

        RuntimeUtils.browseFilesDelegate = fileChooserHolder;

        if (RuntimeUtils.browseFilesDelegate != null) {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            intent.putExtra("android.intent.extra.TITLE", fileChooserParamsWrapper.getTitle());
            activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2);
            return true;
        }

        throw new IllegalArgumentException("BrwoseFilesDelegate should be set here :-|");

    }
}
