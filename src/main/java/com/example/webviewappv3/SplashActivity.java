package com.example.webviewappv3;

import E.d_2;
import E.e_2;

import F0.j_2;

import T0.u_2;

import V0.c_2;

import X0.a_2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.ViewModelLazy;

import e.k_2;

import app.proxy.ActivityCreationExtrasSupplier;
import app.proxy.ActivityViewModelSupplier;
import app.proxy.EmptyViewModel;
import app.proxy.SplashDelayJob;

import x0.h_2;

@SuppressLint({"CustomSplashScreen"})
public final class SplashActivity extends k_2 implements u_2 {
    public final ViewModelLazy viewModelLazy$delegate = new ViewModelLazy(M0.k_2.a(EmptyViewModel.class), new ActivityViewModelSupplier(this, 3), new ActivityViewModelSupplier(this, 2), new ActivityCreationExtrasSupplier(this, 1));
    public final c_2 scope = a_2.d();

    @Override
    public final j_2 i() {
        return this.scope.a;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (Build.VERSION.SDK_INT >= 31 ? new d_2(this) : new e_2(this)).a();
        // Fullscreen without a title bar
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView((int) R.layout.splash_activity);
        EmptyViewModel viewModel = (EmptyViewModel) this.viewModelLazy$delegate.getValue();
        // The delay job runs in a scope derived from the view model, not in this activity's own
        // scope.
        a_2.w(h_2.D(viewModel), null, new SplashDelayJob(this, null), 3);
    }
}
