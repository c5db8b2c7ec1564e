/*
 * Shows a fullscreen splash layout and then hands timing to a delay job. onCreate installs the
 * splash screen, removes the title bar and sets the fullscreen flag, then sets the layout. It then
 * launches the delay job on the scope of an otherwise empty view model, not on the activity's
 * MainScope.
 */
package com.example.webviewappv3;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.jvm.internal.Reflection;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.ViewModelLazy;

import common.CommonHelpers;

import app.proxy.ActivityCreationExtrasSupplier;
import app.proxy.ActivityViewModelSupplier;
import app.proxy.EmptyViewModel;
import app.proxy.SplashDelayJob;

import tasks.TaskHelpers;

@SuppressLint({"CustomSplashScreen"})
public final class SplashActivity extends AppCompatActivity implements CoroutineScope {
    // The view model is fetched only so CommonHelpers.scopeOf can supply a scope for the delay
    // job.
    public final ViewModelLazy viewModelLazy$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(EmptyViewModel.class), new ActivityViewModelSupplier(this, 3), new ActivityViewModelSupplier(this, 2), new ActivityCreationExtrasSupplier(this, 1));
    // Backs getCoroutineContext; onCreate itself launches nothing on this scope.
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreen.installSplashScreen(this);
        // Fullscreen without a title bar
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        // Must follow the window feature request, which Android rejects once content has been set.
        setContentView((int) R.layout.splash_activity);
        EmptyViewModel viewModel = (EmptyViewModel) this.viewModelLazy$delegate.getValue();
        TaskHelpers.launch(CommonHelpers.scopeOf(viewModel), null, new SplashDelayJob(this, null), 3);
    }
}
