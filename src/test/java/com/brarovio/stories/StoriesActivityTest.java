/*
 * Robolectric tests of the main stories screen and the series episode list: the story grid in the
 * pager, filtering by type, offline thumbnails, opening stories, series and deep links, and
 * logging out. setUp loads the sample, fetches config and builds one StoriesActivity through a
 * controller that filterByType later recreates. The helpers find a page's RecyclerView, bind rows
 * by scrolling to them so their text can be read, and turn the next started Intent into its short
 * class name plus one extra, which the tests compare as one string.
 */
package com.brarovio.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarovio.stories.adapter.FirebaseStoryViewHolder;
import com.brarovio.stories.fragments.SeriesFragment;
import com.brarovio.stories.fragments.StoriesFragment;
import com.brarovio.stories.model.Story;
import com.brarovio.stories.preferences.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoriesActivityTest {

    /**
     * Kept so a test can recreate the activity as a configuration change would, through the same
     * controller.
     */
    private ActivityController<StoriesActivity> controller;
    private StoriesActivity activity;

    @Before
    public void setUp() throws Exception {
        Sample.use();
        Sample.fetchConfig();
        controller = Robolectric.buildActivity(StoriesActivity.class).setup();
        activity = controller.get();
        Sample.idle(0);
    }

    /** The grid of the given page, or of the screen itself when page is null. */
    private static RecyclerView grid(FragmentActivity host, Class<? extends Fragment> page) {
        // With null the activity's own recycler_view is read; otherwise the first attached
        // fragment of the page's class is used, and the test fails with an AssertionError when
        // none is attached.
        if (page == null) return host.findViewById(R.id.recycler_view);
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return fragment.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    private static String text(RecyclerView grid, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // scroll to the position and idle first, as titles does.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The titles the grid holds, bound one by one. */
    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and idling lets the RecyclerView lay out and bind that
            // row before its title is read, since rows off screen have no holder.
            grid.scrollToPosition(i);
            Sample.idle(0);
            titles.add(text(grid, i, R.id.title));
        }
        return titles;
    }

    private static String nextScreen(Activity host, String extra) {
        // getShortClassName is relative to the package, so StoryDetailActivity reads as
        // .StoryDetailActivity, and a missing extra prints as null, giving ".SplashActivity null"
        // in logOut.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra(extra);
    }

    @Test
    public void storiesTabShowsTheStoryGrid() {
        assertEquals("Stories", activity.<android.support.v4.view.ViewPager>findViewById(R.id.viewPager)
                .getAdapter().getPageTitle(0));
        // The five titles cover every story in the sample and are compared in adapter order.
        RecyclerView grid = grid(activity, StoriesFragment.class);
        assertEquals(Arrays.asList("The Letter in the Rain", "A Cup for the Neighbour", "The Last Bus Home",
                "The Paper Dragon", "Two Umbrellas"), titles(grid));
        // titles left the grid at the last row, so row 0 is scrolled back into view to get a
        // holder again.
        grid.scrollToPosition(0);
        Sample.idle(0);
        assertEquals("Love", text(grid, 0, R.id.category));
        assertEquals("4 Lines", text(grid, 0, R.id.numLines));
        // The thumbnail's address comes from storage and is kept for offline use.
        assertTrue(PreferencesManager.getString("image_url_s1", "").endsWith("files_version_1/story_image_files/s1.jpg"));
    }

    @Test
    public void offlineThumbnailUsesTheSavedAddress() throws Exception {
        // s2's file is saved under s1's key so the test can tell the saved address was used and
        // left unchanged.
        String saved = "file://" + new File("stubs/sample/storage/files_version_1/story_image_files/s2.jpg").getAbsolutePath();
        PreferencesManager.setString("image_url_s1", saved);
        Application app = RuntimeEnvironment.getApplication();
        // A null active network reads as offline; the broadcast tells listeners about the change
        // before the new activity is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Sample.idle(0);

        StoriesActivity offline = Robolectric.buildActivity(StoriesActivity.class).setup().get();
        Sample.idle(0);
        ImageView thumbnail = grid(offline, StoriesFragment.class).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.thumbnail);
        // The image loader decodes off the main thread, so the loop sleeps 20 ms and idles up to
        // 100 times, about two seconds, until a drawable is set.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            Sample.idle(0);
        }
        assertNotNull(thumbnail.getDrawable());
        // Storage was not asked for a fresh address.
        assertEquals(saved, PreferencesManager.getString("image_url_s1", ""));
    }

    @Test
    public void filterByType() {
        // Recreated as a rotation recreates it: the pager shows the restored fragment.
        activity = controller.recreate().get();
        Sample.idle(0);
        // The love filter leaves two of the five stories; the Answers class prints the event name,
        // a space and the attribute map, so story_filter {description=1 matches the start of that
        // line.
        shadowOf(activity).clickMenuItem(R.id.filter_love);
        Sample.idle(0);
        assertEquals(Arrays.asList("The Letter in the Rain", "Two Umbrellas"), titles(grid(activity, StoriesFragment.class)));
        assertTrue(Sample.logged("Answers", "story_filter {description=1"));
    }

    @Test
    public void typeBands() {
        StoriesFragment stories = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoriesFragment) stories = (StoriesFragment) fragment;
        }
        // Kept to check at the end that the first adapter stops updating once replaced.
        RecyclerView.Adapter<?> first = grid(activity, StoriesFragment.class).getAdapter();
        String[][] expected = {{"2", "A Cup for the Neighbour"}, {"3", "The Last Bus Home"}, {"4", "The Paper Dragon"}};
        for (String[] band : expected) {
            stories.setUpFirebaseAdapter(band[0]);
            // The type string is the assertion message, so a failure names its band.
            assertEquals(band[0], Arrays.asList(band[1]), titles(grid(activity, StoriesFragment.class)));
        }
        stories.setUpFirebaseAdapter("0");
        assertEquals(5, grid(activity, StoriesFragment.class).getAdapter().getItemCount());
        stories.setUpFirebaseAdapter("7");
        assertEquals(0, grid(activity, StoriesFragment.class).getAdapter().getItemCount());

        // A replaced adapter no longer follows the database.
        Map<String, Object> added = new HashMap<>();
        added.put("all_stories_order", 6);
        // An adapter still listening would reread its query on this write and count 6, so a count
        // that stays 5 shows the first adapter was cleaned up.
        FirebaseDatabase.getInstance().getReference("stories").child("s9").setValue(added);
        assertEquals(5, first.getItemCount());
    }

    @Test
    public void reboundCardKeepsItsThumbnail() {
        FirebaseStoryViewHolder card = new FirebaseStoryViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.story_card, null));
        PreferencesManager.setString("image_url_s1", "");
        String saved = "file:///saved/s2.jpg";
        PreferencesManager.setString("image_url_s2", saved);
        // Paused, the loader keeps the address last asked for this view.
        ImageLoader.getInstance().pause();
        card.bindStory(new Gson().fromJson("{id: s1}", Story.class));
        // Rebound before the address of s1 arrives from storage.
        card.bindStory(new Gson().fromJson("{id: s2}", Story.class));
        Sample.idle(0);
        String shown = ImageLoader.getInstance().getLoadingUriForView(card.itemView.<ImageView>findViewById(R.id.thumbnail));
        // Resumed before the assertion so the shared loader is not left paused for later tests.
        ImageLoader.getInstance().resume();
        // startsWith allows for what the loader adds after the address; the shown value is the
        // assertion message.
        assertTrue(shown, shown.startsWith(saved));
    }

    @Test
    public void tappingAStoryOpensIt() {
        RecyclerView grid = grid(activity, StoriesFragment.class);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        assertEquals(".StoryDetailActivity s1", nextScreen(activity, "story_id"));
        assertTrue(Sample.logged("Answers", "story_clicked {description=s1"));
    }

    @Test
    public void seriesTabOpensEpisodes() {
        // Follows a series from its card to the episode list: the Intent the tap starts is passed
        // straight to a new SeriesEpisodesListActivity, whose list is the activity's own
        // recycler_view, read with a null page.
        RecyclerView series = grid(activity, SeriesFragment.class);
        assertEquals("The Lighthouse Keeper", text(series, 0, R.id.title));
        assertEquals("2 Episodes", text(series, 0, R.id.numLines));
        series.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("series1", open.getStringExtra(SeriesEpisodesListActivity.EXTRA_SERIES_ID));

        SeriesEpisodesListActivity episodes = Robolectric.buildActivity(SeriesEpisodesListActivity.class, open).setup().get();
        Sample.idle(0);
        RecyclerView list = grid(episodes, null);
        assertEquals(Arrays.asList("The Lighthouse Keeper: Part 1", "The Lighthouse Keeper: Part 2"), titles(list));
        // Position 1 is the second episode, ep2.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail).performClick();
        assertEquals(".StoryDetailActivity ep2", nextScreen(episodes, "story_id"));
        assertTrue(Sample.logged("Answers", "episode_clicked {description=ep2"));
    }

    @Test
    public void logOut() throws Exception {
        // Signs in first so there is a users/uid1 record to mark; the splash Intent carries no
        // story_id, hence null in the expected string.
        Sample.signIn("uid1", "reader@example.com");
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        Sample.idle(0);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("logged_out", Sample.db().getAsJsonObject("users").getAsJsonObject("uid1").get("status").getAsString());
        assertEquals(".SplashActivity null", nextScreen(activity, "story_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkOpensTheStory() {
        ActivityController<StoriesActivity> linked = Robolectric.buildActivity(StoriesActivity.class,
                new Intent().putExtra("deeplink_extra_data", "s2")).setup();
        assertEquals(".StoryDetailActivity s2", nextScreen(linked.get(), "story_id"));
        // Only the first creation opens it, not a rotation.
        assertNull(shadowOf(linked.recreate().get()).getNextStartedActivity());
    }
}
