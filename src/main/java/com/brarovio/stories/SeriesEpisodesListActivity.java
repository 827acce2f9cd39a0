/*
 * Shows the episodes of one series in a two-column grid that stays live. The data comes from the
 * Firebase Realtime Database node "series_" plus the series ID taken from the starting intent. The
 * series name from the same intent becomes the toolbar title. onCreate must call initActivity
 * before showListOfEpisodes, because the adapter is built on the database reference that
 * initActivity creates. Tapping a card logs an analytics event and opens StoryDetailActivity with
 * the story's name and ID. onDestroy releases the adapter's database listener.
 */
package com.brarovio.stories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.brarovio.stories.adapter.FirebaseStoryViewHolder;
import com.brarovio.stories.fragments.BaseFragment;
import com.brarovio.stories.model.Story;

public class SeriesEpisodesListActivity extends BaseActivity implements FirebaseStoryViewHolder.OnStoryClickedListener {

    private static final String TAG = "SeriesEpisodesListActiv" ;

    /**
     * Callers must supply both of these extras, holding the series ID and the title shown in the
     * toolbar.
     */
    public static final String EXTRA_SERIES_ID = "extra_series_id";
    public static final String EXTRA_SERIES_NAME = "extra_series_name";


    /**
     * Created in showListOfEpisodes and released in onDestroy, so its database listener does not
     * outlive the activity.
     */
    private FirebaseRecyclerAdapter mFirebaseStoriesAdapter;
    private RecyclerView recycler_view;
    private DatabaseReference mStoriesDBReference;
    private Toolbar toolbar;

    private void initActivity() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_SERIES_NAME));

        Log.d(TAG, "initActivity: Trying to read stories from : series_"+getIntent().getStringExtra(EXTRA_SERIES_ID));
        // For example, ID "12" gives the path "series_12". A missing extra concatenates to
        // "series_null".
        mStoriesDBReference = FirebaseDatabase.getInstance().getReference("series_"+getIntent().getStringExtra(EXTRA_SERIES_ID));
    }

    private void showListOfEpisodes() {
        DLogger.d(TAG, "setUpFirebaseAdapter");
        // Each child of the reference is mapped to a Story and shown in an inflated story_card,
        // and the adapter keeps listening for database changes.
        mFirebaseStoriesAdapter = new FirebaseRecyclerAdapter<Story, FirebaseStoryViewHolder>(
                Story.class, R.layout.story_card, FirebaseStoryViewHolder.class,
                mStoriesDBReference) {

            @Override
            public void onBindViewHolder(FirebaseStoryViewHolder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);
            }

            @Override
            protected void populateViewHolder(FirebaseStoryViewHolder viewHolder, Story model, int position) {
                // The listener is set on every bind because view holders are recycled across
                // positions.
                viewHolder.setOnStoryClickedListener(SeriesEpisodesListActivity.this);
                viewHolder.bindStory(model);
            }
        };

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(layoutManager);
        // The first argument, 2, must match the layout manager's span count. The 10 dp spacing is
        // converted to pixels for the current screen density.
        recycler_view.addItemDecoration(new BaseFragment.GridSpacingItemDecoration(2, dpToPx(10), true));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mFirebaseStoriesAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_episodes_list_activity_layout);

        initActivity();
        showListOfEpisodes();
    }

    @Override
    protected void onUserLoggedOut() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before the adapter was built. cleanup()
        // detaches the adapter's database listener.
        if(mFirebaseStoriesAdapter != null)
            mFirebaseStoriesAdapter.cleanup();
    }

    @Override
    public void onStoryClicked(Story story) {
        Log.d(TAG, "onStoryClicked id :" + story.getId());

        // Reports the tapped episode's ID as the analytics event payload.
        FabricUtils.sendFabricEvent("episode_clicked", story.getId());
        Intent intent = new Intent(this, StoryDetailActivity.class);
        intent.putExtra("story_name", story.getName());
        intent.putExtra("story_id", story.getId());

        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this activity instead of relaunching a parent, so the user returns to
        // whichever screen opened it.
        finish();
        return true;
    }
}
