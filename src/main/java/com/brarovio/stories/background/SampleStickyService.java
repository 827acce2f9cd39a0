/*
 * Runs a restartable service that listens for connectivity-change broadcasts while it lives. The
 * receiver is registered on the first start command and unregistered in onDestroy. START_STICKY
 * asks the system to recreate the service after it is killed.
 */
package com.brarovio.stories.background;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;

public class SampleStickyService extends Service{
    private static final String TAG = "SampleReceiver";

    private SampleReceiver mSampleReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: startId : "+startId);
        // Repeated startService calls reach onStartCommand again; the null check keeps the
        // receiver from being registered twice.
        if(mSampleReceiver == null) {
            mSampleReceiver = new SampleReceiver();
            registerReceiver(mSampleReceiver,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            Log.d(TAG, "onStartCommand: Registered receiver");
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mSampleReceiver != null) {
            unregisterReceiver(mSampleReceiver);
        }
    }

    /**
     * The service cannot be bound and only runs through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static class SampleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only obtains a reference to the "stories" node; no listener or read is attached in
            // this method.
            FirebaseDatabase.getInstance().getReference("stories");
        }
    }
}
