/*
 * Sets up the main screen: a toolbar and a ViewPager fed by StoryTypesFragmentAdatper through the
 * support fragment manager. On a first start from a push deep link with a non-empty
 * "deeplink_extra_data", it opens StoryDetailActivity for that id straight away. Menu items do one
 * of three things: re-filter the first page's StoriesFragment by a type code, send an analytics
 * event and start the About writer or Feedback screen, or call logoutUser. When BaseActivity then
 * reports the logout through onUserLoggedOut, the screen goes back to the splash and finishes.
 */
package com.brarovio.stories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.brarovio.stories.adapter.StoryTypesFragmentAdatper;
import com.brarovio.stories.fcm.FCMUtils;
import com.brarovio.stories.fragments.StoriesFragment;

/**
 * Two tabs, Stories and Series. The menu filters the stories by type, opens About writer and
 * Feedback, and logs the user out.
 */
public class StoriesActivity extends BaseActivity {

    private static final String TAG = "StoriesActivity";
    /**
     * Kept in a field so filterStories can reach the first page through the same adapter the pager
     * uses.
     */
    private StoryTypesFragmentAdatper mStoryTypesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stories_activity_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        mStoryTypesAdapter = new StoryTypesFragmentAdatper(getSupportFragmentManager());
        viewPager.setAdapter(mStoryTypesAdapter);

        // A push message's deeplink data is the id of the story to open.
        String storyId = getIntent().getStringExtra("deeplink_extra_data");
        // The savedInstanceState check limits this to the first creation. A recreated activity
        // still holds the same launching intent, so without it every rotation would open the story
        // again.
        if (savedInstanceState == null && FCMUtils.isDeepLink(getIntent()) && !TextUtils.isEmpty(storyId)) {
            DLogger.d(TAG, "Opening deeplinked story : " + storyId);
            Intent intent = new Intent(this, StoryDetailActivity.class);
            intent.putExtra("story_id", storyId);
            // Only the id travels in the push data, so the detail screen gets the id in both
            // extras.
            intent.putExtra("story_name", storyId); // the name is not known here
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stories_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter_all:
                // "0" lists every type; the four cases below pass the codes 1 to 4.
                filterStories("0");
                return true;
            case R.id.filter_love:
                filterStories("1");
                return true;
            case R.id.filter_feel_good:
                filterStories("2");
                return true;
            case R.id.filter_thriller_horror:
                filterStories("3");
                return true;
            case R.id.filter_fantasy:
                filterStories("4");
                return true;
            case R.id.action_about_writer:
                FabricUtils.sendFabricEvent(FabricConstants.EVENT_NAME_ABOUT_WRITER_CLICKED);
                startActivity(new Intent(this, AboutWriterActivity.class));
                return true;
            case R.id.action_feedback:
                FabricUtils.sendFabricEvent(FabricConstants.EVENT_NAME_FEEDBACK_CLICKED);
                startActivity(new Intent(this, FeedbackActivity.class));
                return true;
            case R.id.action_logout:
                logoutUser();
                return true;
            default:
                // Any other item, such as the home button, goes to BaseActivity's handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * "0" shows all stories, "1".."4" one Constants.STORY_TYPE_*.
     */
    private void filterStories(String storyType) {
        ((StoriesFragment) mStoryTypesAdapter.instantiateItem((ViewPager) findViewById(R.id.viewPager), 0)).setUpFirebaseAdapter(storyType);
        // Logs the same string the fragment got, so choosing Feel good records "2".
        FabricUtils.sendFabricEvent(Constants.FABRIC_EVENT_STORY_FILTER, storyType);
    }

    @Override
    protected void onUserLoggedOut() {
        // Back to the splash, which offers login again.
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing removes this screen from the back stack, so Back on the splash cannot return
        // to the logged-out list.
        finish();
    }
}
