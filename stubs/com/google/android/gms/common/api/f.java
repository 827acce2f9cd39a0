// Stand-in for GoogleApiClient: connects on the main looper and tells its connection callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class f {

    public interface b {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface c {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<b> callbacks;
    private boolean connected;
    private boolean connecting;

    private f(List<b> callbacks) {
        this.callbacks = callbacks;
    }

    public boolean j() {
        return connected;
    }

    /** Connects later on the main looper; a second call while connecting does nothing. */
    public void e() {
        if (connected || connecting) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                connected = true;
                for (b callback : new ArrayList<>(callbacks)) callback.onConnected(null);
            }
        });
    }

    public static class a_2 {
        private final List<b> callbacks = new ArrayList<>();

        public a_2(Context context) {
        }

        public a_2 a(FragmentActivity activity, c failedListener) {
            return this;
        }

        public a_2 a(b callback) {
            callbacks.add(callback);
            return this;
        }

        public a_2 a(String api, GoogleSignInOptions options) {
            return this;
        }

        public f b() {
            return new f(callbacks);
        }
    }
}
