/*
 * Calls the listener's onComplete with the stored task after y.a().b drops that task's registry
 * entry if it is stale or the task's own.
 */
package com.google.firebase.b;

final class u implements k {
    private i a;

    u(i task) {
        a = task;
    }

    @Override
    public final void a(Object listener, Object result) {
        com.google.android.gms.tasks.OnCompleteListener completeListener = (com.google.android.gms.tasks.OnCompleteListener) listener;
        y.a().b(a);
        completeListener.onComplete(a);
    }
}
