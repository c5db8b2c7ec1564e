/*
 * Tracks the device's connection type and reacts only to changes. Each connectivity or Wi-Fi
 * broadcast reads the current type and compares it with the last one stored. On a change it stores
 * the new type and launches a connection-state coroutine on the receiver's own supervisor scope,
 * which runs on the IO dispatcher. The activity that registers the receiver also sets the static
 * listener field.
 */
package com.example.webviewappv3;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import kotlinx.coroutines.SupervisorKt;

import kotlinx.coroutines.internal.ContextScope;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.proxy.ConnectionStateCoroutine;
import app.proxy.ConnectionType;
import proxy.ConnectivityListener;

import tasks.TaskHelpers;

public final class ConnectionReceiver extends BroadcastReceiver implements CoroutineScope {
    public static ConnectivityListener activity;
    public final ContextScope scope;
    /**
     * Starts as UNKNOWN, so the first broadcast that yields a known type launches a coroutine, and
     * one that yields UNKNOWN launches nothing.
     */
    public ConnectionType connectionType;

    public ConnectionReceiver() {
        // A supervisor job keeps one failed launched coroutine from cancelling the others.
        CoroutineContext context = SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO());
        // Adds a job when the context lacks one
        scope = new ContextScope(context.get(Job.Key) == null ? context.plus(JobKt.Job(null)) : context);
        connectionType = ConnectionType.UNKNOWN;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectionType newType = TaskHelpers.connectionTypeOf(context);
        // Both registered actions can fire for one network change; repeated broadcasts reporting
        // the same type launch nothing.
        if (this.connectionType != newType) {
            this.connectionType = newType;
            TaskHelpers.launch(this, null, new ConnectionStateCoroutine(newType, null), 3);
        }
    }
}
