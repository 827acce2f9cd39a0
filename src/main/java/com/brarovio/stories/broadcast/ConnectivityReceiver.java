/*
 * Caches whether the internet is reachable. The constructor seeds the value, and every received
 * broadcast refreshes it by querying Util.isConnectingToInternet again.
 */
package com.brarovio.stories.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarovio.stories.Util;

public class ConnectivityReceiver extends BroadcastReceiver {
    private boolean mIsInternetConnected;

    public ConnectivityReceiver(boolean isInternetConnected){
        this.mIsInternetConnected = isInternetConnected;
    }

    public boolean isInternetConnected() {
        return mIsInternetConnected;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are not read; the state always comes from a fresh query.
        mIsInternetConnected = Util.isConnectingToInternet();
    }
}
