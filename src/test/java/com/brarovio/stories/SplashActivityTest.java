/*
 * Robolectric tests of the splash screen: whether it goes on to the stories screen or offers
 * sign-in, how long it stays, and what Google sign-in leaves behind in Firebase auth, preferences,
 * the database and the event log. Each test starts from Sample.use() in setUp, calls Sample.signIn
 * first where a signed-in user is needed, builds its own SplashActivity, and calls Sample.idle
 * before reading what was started through next. Sign-in results are fed back with receiveResult on
 * the for-result Intent that login returns.
 */
package com.brarovio.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.brarovio.stories.preferences.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Sample.use();
    }

    /** The next screen started, past the sign-in Intent, which names none. */
    private static String next(Activity activity) {
        // getNextStartedActivity removes each Intent it returns, so every call to next consumes
        // what it has read and a later call sees only later starts.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void withoutUserShowsLoginThenSkip() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.loginButton).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.skipButton).getVisibility());
        Sample.idle(1500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skipButton).getVisibility());
        assertNull(next(splash));
    }

    @Test
    public void signedInUserGoesOn() {
        Sample.signIn("uid1", "reader@example.com");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Sample.idle(1000);
        assertEquals(StoriesActivity.class.getName(), next(splash));
        // isFinishing shows the splash called finish after starting the stories screen.
        assertTrue(splash.isFinishing());

        // A user without an email goes on too.
        Sample.signIn("uid2", null);
        SplashActivity noEmail = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Sample.idle(1000);
        assertEquals(StoriesActivity.class.getName(), next(noEmail));
    }

    @Test
    public void splashStaysAboutOneSecond() throws Exception {
        Sample.signIn("uid1", "reader@example.com");
        // A quick config fetch: the splash waits out the rest of the second.
        SplashActivity quick = Robolectric.buildActivity(SplashActivity.class).create().get();
        Sample.idle(0);
        assertNull(next(quick));
        Sample.idle(1000);
        assertEquals(StoriesActivity.class.getName(), next(quick));

        // A fetch that completes after more than a second goes on at once.
        SplashActivity slow = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Sleeps in real time so that more than a second has truly passed when idle(0) lets the
        // fetch complete, and the stories screen is expected with no further idle.
        Thread.sleep(1100);
        Sample.idle(0);
        assertEquals(StoriesActivity.class.getName(), next(slow));
    }

    @Test
    public void skipOpensStories() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Sample.idle(1500);
        splash.findViewById(R.id.skipButton).performClick();
        Sample.idle(0);
        assertEquals(StoriesActivity.class.getName(), next(splash));
        assertTrue(Sample.logged("Answers", "skip_login"));
    }

    /**
     * Returns the for-result start the click caused, whose Intent the tests hand back through
     * receiveResult so the activity gets the sign-in outcome as onActivityResult.
     */
    private static ShadowActivity.IntentForResult login(SplashActivity splash) {
        splash.findViewById(R.id.loginButton).performClick();
        Sample.idle(0);
        return shadowOf(splash).getNextStartedActivityForResult();
    }

    @Test
    public void googleSignInSignsTheUserIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult signIn = login(splash);
        // The account travels as a Serializable extra under GoogleSignIn.EXTRA_ACCOUNT, and
        // getSignedInAccountFromIntent reads it back from this result Intent.
        shadowOf(splash).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT, Sample.account("uid7", "token7", "reader@example.com")));
        Sample.idle(0);

        assertEquals("uid7", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("uid7", PreferencesManager.getString("user_uid", ""));
        assertEquals("reader@example.com", PreferencesManager.getString("user_email", ""));
        JsonObject user = Sample.db().getAsJsonObject("users").getAsJsonObject("uid7");
        assertEquals("reader@example.com", user.get("email").getAsString());
        assertEquals("logged_in", user.get("status").getAsString());
        assertTrue(Sample.logged("Answers", "user_logged_in"));
        assertEquals(StoriesActivity.class.getName(), next(splash));
        // The client reconnecting later does not start sign-in again.
        shadowOf(splash).clearNextStartedActivities();
        // onConnected is called directly with a null bundle; clearing the queue first means any
        // Intent seen now was started by this call.
        splash.onConnected(null);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedSignIns() throws Exception {
        // An account whose credential fails: toasts, one blocker error, go on without login.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash).receiveResult(login(splash).intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT, Sample.account("uid8", null, "reader@example.com")));
        Sample.idle(0);
        // showedToast searches every toast shown while getTextOfLatestToast reads only the last,
        // so together they check both toasts and which came second.
        assertTrue(ShadowToast.showedToast("Error occurred while logging in. Proceeding without login"));
        assertEquals("Login failed.. Please try after some time", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Sample.db().getAsJsonObject("blocker_errors").size());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(StoriesActivity.class.getName(), next(splash));

        // No account in the result (cancelled): the same toasts, a second blocker error.
        SplashActivity cancelled = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // An empty result Intent carries no EXTRA_ACCOUNT, so getSignedInAccountFromIntent fails
        // the task with status 12501.
        shadowOf(cancelled).receiveResult(login(cancelled).intent, Activity.RESULT_CANCELED, new Intent());
        Sample.idle(0);
        // Four toasts in all: the two from the first activity plus the same two here, as shown
        // toasts are counted across the whole test.
        assertEquals(4, ShadowToast.shownToastCount());
        // One blocker error per failure: the first from the failed credential, the second from the
        // cancelled result.
        assertEquals(2, Sample.db().getAsJsonObject("blocker_errors").size());
        assertEquals(StoriesActivity.class.getName(), next(cancelled));
    }
}
