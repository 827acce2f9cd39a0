/*
 * Casts the listener to e and hands it the result cast to i.a_2.
 */
package com.google.firebase.b;

final class v implements k {
    v(i task) {}

    @Override
    public final void a(Object listener, Object result) {
        ((e) listener).a((i.a_2) result);
    }
}
