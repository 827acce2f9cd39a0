/*
 * Splash screen that decides when to forward to StoriesActivity. onCreate records the open time
 * and starts a Remote Config fetch. When the fetch completes, a signed-in user is forwarded no
 * earlier than Constants.SPLASH_DELAY after open. With no user, a login button shows and a skip
 * option fades in after 1.5 s, and a login callback or a skip tap forwards at once. Forwarding and
 * the skip reveal both run through CustomHandler messages. Forwarding copies the
 * "deeplink_extra_data" string from the launching intent.
 */
package com.brarovio.stories;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "SplashActivity";
    private static final int DISMISS_SPLASH = 1;
    private static final int SHOW_SKIP_OPTION = 2;
    /**
     * Set in onCreate and read by navigateToStoriesActivity to work out how much of the splash
     * delay remains.
     */
    private long mAppOpenTime = 0;
    private CustomHandler mCustomHandler;
    private TextView skipButton;
    private Button loginButton;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * A static nested class with a WeakReference lets delayed messages avoid keeping the activity
     * alive, so each use re-checks get().
     */
    private static class CustomHandler extends Handler {

        private WeakReference<SplashActivity> splashActivityWeakReference = null;

        public CustomHandler(SplashActivity activity) {
            splashActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Drops messages that arrive once finish() has begun. For example, a skip tap after a
            // DISMISS_SPLASH has already launched StoriesActivity does not launch it a second
            // time.
            if(splashActivityWeakReference != null && splashActivityWeakReference.get() != null &&
                    splashActivityWeakReference.get().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case DISMISS_SPLASH:
                    if(splashActivityWeakReference != null
                            && splashActivityWeakReference.get() != null) {
                        Intent intent = new Intent(splashActivityWeakReference.get(),
                                StoriesActivity.class);

                        // The string is passed on as-is and is null when the launching intent had
                        // none.
                        intent.putExtra("deeplink_extra_data",
                                splashActivityWeakReference.get().getIntent().getStringExtra("deeplink_extra_data"));

                        splashActivityWeakReference.get().startActivity(intent);
                        splashActivityWeakReference.get().finish();
                    }
                    break;


                case SHOW_SKIP_OPTION:
                    if(splashActivityWeakReference != null
                            && splashActivityWeakReference.get() != null) {
                        splashActivityWeakReference.get().showSkipOptionFadeIn();
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Only DISMISS_SPLASH is removed; a queued SHOW_SKIP_OPTION is not.
         */
        public void removeAllMessages() {
            removeMessages(DISMISS_SPLASH);
        }
    }

    private void fetchConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode is off, so fetch() with no argument uses the library's default cache
        // expiration.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        mFirebaseRemoteConfig.fetch().addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                if (task.isSuccessful()) {
                    // activateFetched applies the fetched values. After a failed fetch, the
                    // previously active values stay in effect.
                    mFirebaseRemoteConfig.activateFetched();
                } else {
                    Toast.makeText(SplashActivity.this, "Fetch Failed",
                            Toast.LENGTH_SHORT).show();
                }
                // Runs on both outcomes, so a signed-in user is forwarded even when the fetch
                // fails, but never before it completes. The listener is scoped to this activity.
                displayWelcomeMessage();
            }
        });
    }

    private void displayWelcomeMessage() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Any signed-in user is forwarded, with or without an email. onCreate shows login
        // and skip only when there is no user.
        if(currentUser != null) {

            DLogger.d(TAG, "displayWelcomeMessage: User already logged in with email : "
                    + FirebaseAuth.getInstance().getCurrentUser().getEmail());

            navigateToStoriesActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_layout);
        mAppOpenTime = System.currentTimeMillis();

        mCustomHandler = new CustomHandler(this);

        fetchConfig();

        // The buttons are looked up and SHOW_SKIP_OPTION is scheduled only in this branch. With a
        // signed-in user, skipButton stays null and the skip reveal is never queued.
        if(FirebaseAuth.getInstance().getCurrentUser() == null) {
            loginButton = (Button) findViewById(R.id.loginButton);
            skipButton = (TextView) findViewById(R.id.skipButton);

            loginButton.setVisibility(View.VISIBLE);

            loginButton.setOnClickListener(this);
            skipButton.setOnClickListener(this);

            // The skip option appears 1500 ms after open, giving the user a moment to see the
            // login button first.
            mCustomHandler.sendEmptyMessageDelayed(SHOW_SKIP_OPTION, 1500);
       }

        //Capture appLink data
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();

        // App link data is only logged here; forwarding uses the intent extra instead.
        if(appLinkData != null) {
            Log.d(TAG, "onCreate: appLinkData : " + appLinkData.toString());
        } else {
            Log.e(TAG, "onCreate: appLinkData is null");
        }

    }

    private void createCrashForTesting() {
        throw new RuntimeException("CrashForTesting");
    }

    private void navigateToStoriesActivity() {
        // For example, if SPLASH_DELAY were 2000 and this ran 500 ms after open, diff would be
        // 1500 and the message would be delayed 1500 ms. If this ran 2500 ms after open, diff
        // would be negative and the message would be sent at once.
        long timeSpentTillNow = System.currentTimeMillis() - mAppOpenTime;
        long diff = Constants.SPLASH_DELAY - timeSpentTillNow;

        if(diff > 0) {
            mCustomHandler.sendEmptyMessageDelayed(DISMISS_SPLASH, diff);
        } else {
            mCustomHandler.sendEmptyMessage(DISMISS_SPLASH);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mCustomHandler != null) {
            // Removes a pending dismiss, so a destroyed splash does not start StoriesActivity
            // later.
            mCustomHandler.removeAllMessages();
        }
    }

    @Override
    protected void onUserLoggedIn(FirebaseUser currentUser, Exception exception) {
        super.onUserLoggedIn(currentUser, exception);

        // Forwards at once without waiting out the splash delay, and does so whatever the
        // exception argument holds.
        mCustomHandler.sendEmptyMessage(DISMISS_SPLASH);
    }

    @Override
    protected void onUserLoggedOut() {
        DLogger.d(TAG, "onUserLoggedOut: ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton: {
                loginUser();
            }break;

            case R.id.skipButton: {
                // Skip forwards without signing in, and the analytics event is sent after the
                // message is queued.
                mCustomHandler.sendEmptyMessage(DISMISS_SPLASH);

                FabricUtils.sendFabricEvent("skip_login");
            }break;

            default:
                break;
        }
    }

    private void showSkipOptionFadeIn() {
        // The button is made visible before the animation starts, then fades from transparent to
        // opaque over 1500 ms.
        skipButton.setVisibility(View.VISIBLE);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1500);
        skipButton.startAnimation(anim);
    }
}
