/*
 * Casts the listener to d and hands it the result cast to i.a_2.
 */
package com.google.firebase.b;

final class w implements k {
    w(i task) {}

    @Override
    public final void a(Object listener, Object result) {
        ((d) listener).a((i.a_2) result);
    }
}
