/*
 * Runs once at process start. It first stores the application context in a static that Util and
 * PreferencesManager read. It then installs LeakCanary and keeps its RefWatcher, initialises the
 * image loader with default settings, initialises BroadcastSupplier, and starts
 * SampleStickyService.
 */
package com.brarovio.stories;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.brarovio.stories.background.SampleStickyService;
import com.brarovio.stories.broadcast.BroadcastSupplier;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class TeluguStoriesApplication extends Application {

    /**
     * This is null until onCreate runs, so static helpers that read it must not run earlier.
     */
    private static Context sAppContext;
    private RefWatcher mRefWatcher;

    public static Context getAppContext() {
        return sAppContext;
    }

    public RefWatcher getRefWatcher() {
        return mRefWatcher;
    }

    @Override
    public void onCreate() {
        // Set first: the code below reads it through Util.
        sAppContext = this;
        super.onCreate();
        // The watcher is kept so that callers of getRefWatcher, such as AppServicesTest, can
        // inspect what it watches.
        mRefWatcher = LeakCanary.install(this);
        // This must come before any image display, since the image loader refuses work until it is
        // initialised.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        BroadcastSupplier.getInstance(this).initialize();
        startService(new Intent(this, SampleStickyService.class));
    }
}
