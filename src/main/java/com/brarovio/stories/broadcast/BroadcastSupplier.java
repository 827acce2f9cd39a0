/*
 * Keeps one process-wide ConnectivityReceiver that answers whether the internet is available.
 * initialize seeds it with the current state and registers it for connectivity-change broadcasts.
 * isInternetAvailable only reads the receiver, so initialize must be called before any caller
 * asks.
 */
package com.brarovio.stories.broadcast;

import android.content.Context;
import android.content.IntentFilter;

import com.brarovio.stories.Util;

public class BroadcastSupplier{

    private static final String TAG = "BroadcastSupplier";

    private static BroadcastSupplier mInstance;
    private ConnectivityReceiver mConnectivityReceiver;
    private Context mContext;
    private boolean mIsInternetAvailable;

    private BroadcastSupplier(Context context){
        mContext = context;
    }

    /**
     * Double-checked creation under the class lock. Only the first call's context is kept, and
     * later contexts are ignored; callers in this document pass the application context.
     */
    public static BroadcastSupplier getInstance(Context context){
        if(mInstance == null){
            synchronized (BroadcastSupplier.class) {
                if(mInstance == null) {
                    mInstance = new BroadcastSupplier(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Each call creates and registers a new receiver and replaces the reference to the previous
     * one.
     */
    public void initialize(){
        mConnectivityReceiver = new ConnectivityReceiver(Util.isConnectingToInternet());
        mContext.registerReceiver(mConnectivityReceiver,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public boolean isInternetAvailable(){
        return mConnectivityReceiver.isInternetConnected();
    }

}
