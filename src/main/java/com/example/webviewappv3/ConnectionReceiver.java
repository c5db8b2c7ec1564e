package com.example.webviewappv3;

import F0.j_2;

import T0.B_2;
import T0.T_2;
import T0.s_2;
import T0.u_2;

import V0.c_2;

import X0.a_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.proxy.ConnectionStateCoroutine;
import app.proxy.ConnectionType;
import proxy.ConnectivityListener;

import x0.h_2;

/**
 * Launches a coroutine on connectivity broadcasts only when the detected connection type differs
 * from the last one. Repeated broadcasts for the same state do nothing.
 */
public final class ConnectionReceiver extends BroadcastReceiver implements u_2 {
    public static ConnectivityListener activity;
    public final c_2 scope;
    public ConnectionType connectionType;

    public ConnectionReceiver() {
        j_2 context = h_2.T(a_2.e(), B_2.b);
        // Adds a job when the context lacks one
        scope = new c_2(context.f(s_2.b) == null ? context.d(new T_2(null)) : context);
        // Because this starts at UNKNOWN, a first broadcast that also detects UNKNOWN launches
        // nothing.
        connectionType = ConnectionType.UNKNOWN;
    }

    @Override
    public final j_2 i() {
        return this.scope.a;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectionType newType = a_2.n(context);
        if (this.connectionType != newType) {
            this.connectionType = newType;
            a_2.w(this, null, new ConnectionStateCoroutine(newType, null), 3);
        }
    }
}
