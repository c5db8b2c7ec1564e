/*
 * Hosts the web view screen and wires it to connectivity, file-chooser and lifecycle events.
 * onCreate registers the connection receiver and makes the activity its static listener. Unless
 * the proxy mode reports no support, onCreate also reads the version name, launches a status-text
 * job on the lifecycle scope, requests storage access on older platforms and attaches the settings
 * button listener. The lazily built web view holder serves back presses and saved-state round
 * trips. onDestroy undoes the receiver registration and, when the activity is finishing rather
 * than being recreated, shuts down the view model's executor and waits for it.
 */
package com.example.webviewappv3;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import kotlin.coroutines.CoroutineContext;

import kotlin.Lazy;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.SupervisorKt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.Lifecycle;

import app.proxy.ActivityCreationExtrasSupplier;
import app.proxy.ActivityViewModelSupplier;
import app.proxy.ClickActionListener;
import proxy.ConnectivityListener;
import app.proxy.WebViewHolder;
import app.proxy.FileChooserCoroutine;
import app.proxy.FileChooserHolder;
import app.proxy.MainViewModel;
import app.proxy.ProxyMode;
import app.proxy.StatusTextJob;
import app.proxy.UrlFetcher;
import app.proxy.ViewSupplier;

import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import runtime.RuntimeUtils;
import tasks.TaskHelpers;

public final class MainActivity extends AppCompatActivity implements ConnectivityListener, CoroutineScope {
    public static final int STABLE = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy, so each activity instance pairs the
     * two calls.
     */
    public final ConnectionReceiver connectionReceiver = new ConnectionReceiver();
    /**
     * MainScope combines a supervisor job with the main dispatcher, and it backs
     * getCoroutineContext.
     */
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    /**
     * The view model is resolved on first getValue, so the first call to getViewModel creates it
     * or returns the one kept across configuration changes.
     */
    public final ViewModelLazy viewModelLazy$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainViewModel.class), new ActivityViewModelSupplier(this, 1), new ActivityViewModelSupplier(this, 0), new ActivityCreationExtrasSupplier(this, 0));
    /**
     * Built on first access, by a back press or by saving or restoring state, so the web view is
     * not created earlier.
     */
    public final Lazy webViewHolderLazy = LazyKt.lazy(new ViewSupplier(this, 2));

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModelLazy$delegate.getValue();
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        try {
            super.onActivityResult(requestCode, result, data);
            // Request code 2 is the file-chooser result. The pending holder must be stored in
            // browseFilesDelegate before the chooser opens. With none stored, as after the process was
            // killed while the chooser was open, the result is dropped.
            if (requestCode == 2) {
                if (RuntimeUtils.browseFilesDelegate == null) {
                    return;
                }
                FileChooserHolder fileChooserHolder = RuntimeUtils.browseFilesDelegate;
                // Result code 0 is RESULT_CANCELED: the web view callback receives null so the
                // pending chooser request completes. Any other code, such as RESULT_OK (-1), is
                // processed in a coroutine on the holder's scope.
                if (result == 0) {
                    ValueCallback valueCallback = fileChooserHolder.filePathCallback;
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(null);
                    }
                    Log.i("f0.m", "onActivityResult:  fileChooserDelegateOnActivityResult: request was cancelled");
                } else {
                    TaskHelpers.launch(fileChooserHolder, null, new FileChooserCoroutine(fileChooserHolder, result, data, null), 3);
                }
                // Cleared after handling so a later result cannot reach the same holder. It is not
                // reached when no holder is stored.
                RuntimeUtils.browseFilesDelegate = null;
            }
        } catch (Throwable thrown) {
            // Rethrows whatever super or the handling threw, checked exceptions included, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onBackPressed() {
        WebViewHolder dfWebViewHolder = (WebViewHolder) this.webViewHolderLazy.getValue();
        // super is never called, so with no history the press does nothing and the activity stays
        // open.
        if (dfWebViewHolder.webView.canGoBack()) {
            dfWebViewHolder.webView.goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreen.installSplashScreen(this);
        setContentView(R.layout.main_activity);
        TextView textView = (TextView) findViewById(R.id.textView);
        ImageButton btnSettings = (ImageButton) findViewById(R.id.btn_settings);
        ImageView imageView = (ImageView) findViewById(R.id.version_logo);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(this.connectionReceiver, intentFilter);
        // Static reference to this activity; onDestroy sets it back to null.
        ConnectionReceiver.activity = this;
        // With no proxy support the screen only shows the message: there is no version lookup, no
        // status job, no permission request and no settings listener.
        if (((ProxyMode) UrlFetcher.androidVersion.getValue()) == ProxyMode.NOPROXYSUPPORT) {
            textView.setText((CharSequence) "No proxy support found");
            return;
        }
        Context applicationContext = getApplicationContext();
        // Stays null if the package lookup fails, and null is then passed on to the status job and
        // the settings listener.
        String str = null;
        try {
            // API 33 adds the overload that takes PackageInfoFlags; older levels use the int-flags
            // form.
            if (Build.VERSION.SDK_INT >= 33) {
                str = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), PackageManager.PackageInfoFlags.of(0)).versionName;
            } else {
                str = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("com.example.webviewappv3.MainActivity", "getVersionFromPackageManager error", e);
        }
        Lifecycle lifecycle = getLifecycle();
        LifecycleCoroutineScopeImpl lifecycleScope;
        // Reuses the lifecycle's stored scope or installs a new one
        outer:
        while (true) {
            AtomicReference scopeRef = lifecycle.getInternalScopeRef();
            lifecycleScope = (LifecycleCoroutineScopeImpl) scopeRef.get();
            if (lifecycleScope != null) {
                break;
            }
            CompletableJob job = SupervisorKt.SupervisorJob(null);
            CoroutineContext scopeContext = job.plus(Dispatchers.getMain().getImmediate());
            lifecycleScope = new LifecycleCoroutineScopeImpl(lifecycle, scopeContext);
            do {
                // Compare-and-set lets concurrent callers share one scope. Only the winner
                // registers the scope, and a loser whose slot is now filled returns to the outer
                // loop to read the stored scope.
                if (scopeRef.compareAndSet(null, lifecycleScope)) {
                    // register starts observing the lifecycle, so jobs in this scope are cancelled
                    // when the lifecycle is destroyed.
                    lifecycleScope.register();
                    break outer;
                }
            } while (scopeRef.get() == null);
        }
        // Launched on the lifecycle scope, so the status job stops with the activity rather than
        // with MainScope.
        TaskHelpers.launch(lifecycleScope, null, new StatusTextJob(this, textView, str, imageView, null), 3);
        if (Build.VERSION.SDK_INT < 33) {
            // Request code 1 is the one onRequestPermissionsResult checks before showing its
            // toast.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        btnSettings.setOnClickListener(new ClickActionListener(this, str, 1));
        // Mode 0 is private, activity-scoped preferences. Any stored "pwd" entry is removed on
        // every full create.
        SharedPreferences preferences = getPreferences(0);
        if (preferences != null) {
            if (preferences.getAll().containsKey("pwd")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("pwd");
                editor.apply();
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            unregisterReceiver(this.connectionReceiver);
            ConnectionReceiver.activity = null;
            ExecutorService executor = getViewModel().executor;
            // The view model and its executor outlive a configuration change, such as a rotation.
            if (executor != null && !isChangingConfigurations()) {
                executor.shutdown();
                // With Long.MAX_VALUE days there is no practical timeout, so onDestroy returns
                // only after queued tasks finish.
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, shows no toast. Codes 0
        // and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, and toast duration 1 is
        // LENGTH_LONG.
        if (!(grantResults.length == 0) && grantResults[0] == 0 && requestCode == 1) {
            Toast.makeText(this, (CharSequence) "Storage access permission granted", 1).show();
        } else if (!(grantResults.length == 0) && grantResults[0] == -1 && requestCode == 1) {
            Toast.makeText(this, (CharSequence) "Storage access permission denied", 1).show();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The bundle can be null here, and then the web view history is not restored.
        if (savedInstanceState != null) {
            WebViewHolder dfWebViewHolder = (WebViewHolder) this.webViewHolderLazy.getValue();
            WebView webView = dfWebViewHolder.webView;
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WebViewHolder dfWebViewHolder = (WebViewHolder) this.webViewHolderLazy.getValue();
        WebView webView = dfWebViewHolder.webView;
        // Writes the web view's back/forward history into the bundle that onRestoreInstanceState
        // later passes to restoreState.
        webView.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        WebViewHolder dfWebViewHolder = (WebViewHolder) this.webViewHolderLazy.getValue();
        WebView webView = dfWebViewHolder.webView;
        // This persistable variant also writes the history only into outState, not into
        // outPersistentState.
        webView.saveState(outState);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged. The RuntimeException return
        // type lets callers write "throw" so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
