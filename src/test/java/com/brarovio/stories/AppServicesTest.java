/*
 * Robolectric tests of the app's background paths, each starting from Sample.use. They cover a
 * push message going from MyFirebaseMessagingService through NotificationService to a shown
 * notification, and that notification's tap into the splash. They also check a refreshed push
 * token being stored locally and under users, and the signed-out, signed-in and logged-out
 * branches of FirebaseUtils.updateRegIdToBackend. The rest check SampleStickyService's
 * connectivity receiver updating BroadcastSupplier, analytics events reaching two log tags, and
 * LeakCanary watching a destroyed activity. Results are read back from the database file through
 * Sample.db and from logs through Sample.logged.
 */
package com.brarovio.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarovio.stories.background.SampleStickyService;
import com.brarovio.stories.broadcast.BroadcastSupplier;
import com.brarovio.stories.fcm.MyFirebaseMessagingService;
import com.brarovio.stories.fcm.MyInstanceIDListenerService;
import com.brarovio.stories.preferences.PreferencesManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.squareup.leakcanary.RefWatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh database copy and a signed-out state, so one test's writes never
        // show up in another.
        Sample.use();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Pops intents from the shadow's started-service queue until one targets the given class,
     * discarding the others, and returns null once the queue is empty. Skipped intents are gone,
     * so a later call cannot find them.
     */
    private Intent startedService(Class<?> service) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    /** Hands a message to the messaging service, as FCM does, and gives the notification shown. */
    private Notification post(Map<String, String> data) {
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent()
                .putExtra(FirebaseMessagingService.EXTRA_MESSAGE, new RemoteMessage("sender", data, "New story", "Read it now")))
                .create().startCommand(0, 1);
        // Whatever MyFirebaseMessagingService started for NotificationService carries the wrapped
        // message.
        Intent handedOn = startedService(NotificationService.class);
        // onHandleIntent is called directly, so the notification is built on the test thread
        // before the lookup below.
        Robolectric.buildService(NotificationService.class, handedOn).create().get().onHandleIntent(handedOn);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
    }

    @Test
    public void pushMessagePostsANotification() {
        Map<String, String> data = new HashMap<>();
        data.put("is_deeplink", "true");
        data.put("deeplink_extra_data", "s2");
        // The image is a local file URI, so the big picture can load without a network.
        // EXTRA_PICTURE below confirms that a bitmap was attached.
        data.put("image_url", new File("stubs/sample/storage/files_version_1/story_image_files/s2.jpg").toURI().toString());
        Notification notification = post(data);
        assertEquals("New story", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read it now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

        // Its tap opens the splash, which hands the story on to the stories screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The saved tap intent is replayed into a new splash, just as tapping the notification
        // would start it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // After 1500 ms the skip option is showing. Clicking it and then running the looper with
        // idle(0) lets the splash start its next screen.
        Sample.idle(1500);
        splash.findViewById(R.id.skipButton).performClick();
        Sample.idle(0);
        // The splash passes the id on under the same key that StoriesActivity reads to open the
        // story.
        assertEquals("s2", shadowOf(splash).getNextStartedActivity().getStringExtra("deeplink_extra_data"));

        // A second deep link before the first was opened: the tap opens the second.
        data.put("deeplink_extra_data", "s3");
        // Without image_url the second notification has no picture to fetch.
        data.remove("image_url");
        assertEquals("s3", shadowOf(post(data).contentIntent).getSavedIntent().getStringExtra("deeplink_extra_data"));
    }

    @Test
    public void tokenRefreshIsStored() throws Exception {
        Sample.signIn("uid1", "reader@example.com");
        // Starting the listener service runs its token refresh handling.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The same token must appear under the push_reg_id preference and at users/uid1/pushRegId.
        assertEquals(token, PreferencesManager.getString("push_reg_id", ""));
        assertEquals(token, Sample.db().getAsJsonObject("users").getAsJsonObject("uid1").get("pushRegId").getAsString());
    }

    @Test
    public void regIdBranches() throws Exception {
        // Nobody has signed in on this device: nothing is written.
        FirebaseUtils.updateRegIdToBackend();
        // The whole users node is absent, not only uid1.
        assertFalse(Sample.db().has("users"));

        Sample.signIn("uid1", "reader@example.com");
        FirebaseUtils.updateRegIdToBackend();
        JsonObject user = Sample.db().getAsJsonObject("users").getAsJsonObject("uid1");
        // The signed-in branch writes status "logged_in".
        assertEquals("logged_in", user.get("status").getAsString());

        // Signed out: the stored uid and email are marked logged out.
        FirebaseAuth.getInstance().signOut();
        // The uid is still found because Sample.signIn stored user_uid and user_email in
        // preferences, and FirebaseAuth.signOut does not clear them.
        FirebaseUtils.updateRegIdToBackend();
        user = Sample.db().getAsJsonObject("users").getAsJsonObject("uid1");
        assertEquals("logged_out", user.get("status").getAsString());
        assertEquals("reader@example.com", user.get("email").getAsString());
    }

    @Test
    public void connectivityIsTracked() {
        // TeluguStoriesApplication.onCreate queued this start. Running the service lets it
        // register its receiver.
        Intent sticky = startedService(SampleStickyService.class);
        Robolectric.buildService(SampleStickyService.class, sticky).create().startCommand(0, 1);
        boolean registered = false;
        // The receiver is matched by class-name suffix and by its CONNECTIVITY_ACTION filter.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.broadcastReceiver.getClass().getName().endsWith("SampleReceiver")
                    && wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(registered);

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network should make BroadcastSupplier report no internet.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle(0) delivers the broadcast, which arrives through the main looper.
        Sample.idle(0);
        assertFalse(BroadcastSupplier.getInstance(app).isInternetAvailable());

        // A connected Wi-Fi network marked available should flip the flag back to true.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Sample.idle(0);
        assertTrue(BroadcastSupplier.getInstance(app).isInternetAvailable());
    }

    @Test
    public void eventsGoToAnswersAndAnalytics() {
        Sample.signIn("uid1", "reader@example.com");
        FabricUtils.sendFabricEvent("story_filter", "2");
        // Answers gets the description plus user_details with the signed-in email, while
        // FirebaseAnalytics gets the description only.
        assertTrue(Sample.logged("Answers", "story_filter {description=2, user_details=reader@example.com}"));
        assertTrue(Sample.logged("FirebaseAnalytics", "story_filter {description=2}"));
    }

    @Test
    public void destroyedActivitiesAreWatched() throws Exception {
        RefWatcher watcher = ((TeluguStoriesApplication) app).getRefWatcher();
        // RetainedKeys is private, so reflection reads it; each watched reference adds one key.
        Field keys = RefWatcher.class.getDeclaredField("retainedKeys");
        keys.setAccessible(true);
        Set<?> watched = (Set<?>) keys.get(watcher);
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        // The count is taken after setup, so only references watched on destroy are counted.
        int before = watched.size();
        controller.pause().stop().destroy();
        // Once by LeakCanary's own activity hook, once by AdsActivity.
        assertEquals(before + 2, watched.size());
    }
}
