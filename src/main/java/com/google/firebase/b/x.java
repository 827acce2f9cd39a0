/*
 * Calls a.t(), then a.w() in finally, so w runs even if t throws.
 */
package com.google.firebase.b;

final class x implements Runnable {
    private i a;

    x(i task) {
        a = task;
    }

    @Override
    public final void run() {
        try {
            a.t();
        } finally {
            a.w();
        }
    }
}
