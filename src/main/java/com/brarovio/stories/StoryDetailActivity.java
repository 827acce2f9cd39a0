/*
 * Shows one story's detail. On first creation it copies the "story_id" and "story_name" extras
 * into the arguments of a new StoryDetailFragment and adds that fragment to fragmentContainer.
 * After a recreate it looks up the fragment the manager restored instead. In both cases that
 * fragment then supplies the toolbar title and handles the read-full-story item, while the up
 * arrow simply finishes the screen.
 */
package com.brarovio.stories;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.brarovio.stories.fragments.StoryDetailFragment;

/**
 * Hosts StoryDetailFragment for the story named by the "story_id" and "story_name" extras.
 */
public class StoryDetailActivity extends BaseActivity {

    /**
     * Both branches of onCreate set this field, and the title, the menu item and loadFullStory all
     * depend on it being set.
     */
    private StoryDetailFragment mStoryDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_detail_activity_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow this shows is handled by onSupportNavigateUp below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("story_id", getIntent().getStringExtra("story_id"));
            args.putString("story_name", getIntent().getStringExtra("story_name"));
            mStoryDetailFragment = StoryDetailFragment.newInstance();
            mStoryDetailFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, mStoryDetailFragment)
                    .commit();
        } else {
            // The fragment manager restored it.
            mStoryDetailFragment = (StoryDetailFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentContainer);
        }
        // This runs after both branches, so a restored screen gets its title too.
        getSupportActionBar().setTitle(mStoryDetailFragment.getFragmentTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.story_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_read_full_story) {
            mStoryDetailFragment.loadFullStory();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to the screen beneath, which is the stories list both for normal opens
        // and for deep links.
        finish();
        return true;
    }

    /**
     * The body is empty, so unlike StoriesActivity this screen does not react to a logout itself.
     */
    @Override
    protected void onUserLoggedOut() {

    }
}
