/*
 * Shows stories from a realtime database node whose name comes from Remote Config, as a two-column
 * card grid, and opens the story detail screen for a tapped card. onAttach keeps the host
 * activity, and onCreateView sets the database reference and builds the default list ordered by
 * all_stories_order. setUpFirebaseAdapter later swaps in a list filtered by story type. The filter
 * turns types "1" to "4" into a range of type_order values through getLowerLimit and
 * getUpperLimit.
 */
package com.brarovio.stories.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarovio.stories.DLogger;
import com.brarovio.stories.FabricUtils;
import com.brarovio.stories.R;
import com.brarovio.stories.StoriesActivity;
import com.brarovio.stories.StoryDetailActivity;
import com.brarovio.stories.adapter.FirebaseStoryViewHolder;
import com.brarovio.stories.model.Story;

public class StoriesFragment extends BaseFragment implements FirebaseStoryViewHolder.OnStoryClickedListener {
    private final String TAG = "StoriesFragment";
    private FirebaseRecyclerAdapter mFirebaseStoriesAdapter;
    private DatabaseReference mStoriesDBReference;
    private RecyclerView recyclerView;
    private StoriesActivity storiesActivity;

    /**
     * Density conversion with rounding; for example, 10 dp at density 3.0 gives 30 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return Math.round(px);
    }

    /**
     * Returns the lowest type_order value for a story type. "1" to "4" map to 101, 201, 301 and
     * 401. Any other string keeps the default 1.0. A null storyType throws on hashCode.
     */
    private double getLowerLimit(String storyType) {
        double lowerLimit = 1.0d;
        // 65535 marks "no match". The first switch narrows by hash and then confirms with equals,
        // so only the exact strings "1" to "4" set c to 0 to 3.
        char c = 65535;
        switch (storyType.hashCode()) {
            // 49 is the hash of the one-character string "1", just as 50, 51 and 52 are the hashes
            // of "2", "3" and "4".
            case 49:
                if (storyType.equals("1")) {
                    c = 0;
                    break;
                }
                break;
            case 50:
                if (storyType.equals("2")) {
                    c = 1;
                    break;
                }
                break;
            case 51:
                if (storyType.equals("3")) {
                    c = 2;
                    break;
                }
                break;
            case 52:
                if (storyType.equals("4")) {
                    c = 3;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                lowerLimit = 101.0d;
                break;
            case 1:
                lowerLimit = 201.0d;
                break;
            case 2:
                lowerLimit = 301.0d;
                break;
            case 3:
                lowerLimit = 401.0d;
                break;
        }
        return lowerLimit;
    }

    /**
     * Returns the highest type_order value for a story type. "1" to "4" map to 199, 299, 399 and
     * 499, and any other string gives 1.0. Paired with getLowerLimit, type "3" selects 301 to 399,
     * while an unknown type such as "5" selects only type_order exactly 1.
     */
    private double getUpperLimit(String storyType) {
        double upperLimit = 1.0d;
        char c = 65535;
        switch (storyType.hashCode()) {
            case 49:
                if (storyType.equals("1")) {
                    c = 0;
                    break;
                }
                break;
            case 50:
                if (storyType.equals("2")) {
                    c = 1;
                    break;
                }
                break;
            case 51:
                if (storyType.equals("3")) {
                    c = 2;
                    break;
                }
                break;
            case 52:
                if (storyType.equals("4")) {
                    c = 3;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                upperLimit = 199.0d;
                break;
            case 1:
                upperLimit = 299.0d;
                break;
            case 2:
                upperLimit = 399.0d;
                break;
            case 3:
                upperLimit = 499.0d;
                break;
        }
        return upperLimit;
    }

    public static StoriesFragment newInstance() {
        return new StoriesFragment();
    }

    /**
     * Records a "story_clicked" event with the story id, then starts the detail screen with the
     * story's id and name as extras.
     */
    private void openStory(Story clickedStory) {
        FabricUtils.sendFabricEvent("story_clicked", clickedStory.getId());
        Intent storyDetailIntent = new Intent(getActivity(), StoryDetailActivity.class);
        storyDetailIntent.putExtra("story_id", clickedStory.getId());
        storyDetailIntent.putExtra("story_name", clickedStory.getName());
        getActivity().startActivity(storyDetailIntent);
    }

    /**
     * Requires recyclerView and mStoriesDBReference, which onCreateView sets just before calling
     * this. It builds a two-column grid with 10 dp gaps, then attaches the unfiltered adapter.
     */
    private void prepareStories() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        int spanCount = 2;
        int spacing = dpToPx(10);
        boolean includeEdge = true;
        this.recyclerView.addItemDecoration(new BaseFragment.GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        setUpFirebaseAdapterForAllStories();
    }

    private void setUpFirebaseAdapterForAllStories() {
        DLogger.d("StoriesFragment", "setUpFirebaseAdapter");
        if (this.mFirebaseStoriesAdapter != null) {
            this.mFirebaseStoriesAdapter.cleanup();
        }
        // Shows only stories whose all_stories_order lies between 1 and 1000 inclusive, sorted by
        // that value. Stories without that child, or outside the range, are left out.
        this.mFirebaseStoriesAdapter = new FirebaseRecyclerAdapter<Story, FirebaseStoryViewHolder>(Story.class, R.layout.story_card, FirebaseStoryViewHolder.class, this.mStoriesDBReference.orderByChild("all_stories_order").startAt(1.0d).endAt(1000.0d)) {
            @Override
            public void onBindViewHolder(FirebaseStoryViewHolder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);
            }

            @Override
            protected void populateViewHolder(FirebaseStoryViewHolder viewHolder, Story model, int position) {
                viewHolder.setOnStoryClickedListener(StoriesFragment.this);
                viewHolder.bindStory(model);
            }
        };
        // Replacing the adapter makes the grid redraw from the new query.
        this.recyclerView.setAdapter(this.mFirebaseStoriesAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a StoriesActivity.
        this.storiesActivity = (StoriesActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stories_layout_fragment, container, false);
        DLogger.d("StoriesFragment", "onCreateView");
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The node name is read from Remote Config each time the view is created, so changing that
        // value switches which node is listed.
        this.mStoriesDBReference = FirebaseDatabase.getInstance().getReference(FirebaseRemoteConfig.getInstance().getString("stories_database_name"));
        prepareStories();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's database listening when the fragment goes away; null if the view was
        // never created.
        if (this.mFirebaseStoriesAdapter != null) {
            this.mFirebaseStoriesAdapter.cleanup();
        }
    }

    @Override
    public void onStoryClicked(Story clickedStory) {
        DLogger.d("StoriesFragment", "Story Clicked with id : " + clickedStory.getId());
        openStory(clickedStory);
    }

    /**
     * Switches the grid to one story type. "0" restores the full list, and other values filter by
     * the type_order range. For example, "2" queries type_order from 201 to 299. This must only be
     * called after onCreateView, because it uses mStoriesDBReference and recyclerView, and
     * storyType must not be null.
     */
    public void setUpFirebaseAdapter(String storyType) {
        if (storyType.equals("0")) {
            setUpFirebaseAdapterForAllStories();
            return;
        }
        // The old adapter is cleaned before the filtered one replaces it, so only one query stays
        // active.
        if (this.mFirebaseStoriesAdapter != null) {
            this.mFirebaseStoriesAdapter.cleanup();
        }
        this.mFirebaseStoriesAdapter = new FirebaseRecyclerAdapter<Story, FirebaseStoryViewHolder>(Story.class, R.layout.story_card, FirebaseStoryViewHolder.class, this.mStoriesDBReference.orderByChild("type_order").startAt(getLowerLimit(storyType)).endAt(getUpperLimit(storyType))) {
            @Override
            public void onBindViewHolder(FirebaseStoryViewHolder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);
            }

            @Override
            protected void populateViewHolder(FirebaseStoryViewHolder viewHolder, Story model, int position) {
                viewHolder.setOnStoryClickedListener(StoriesFragment.this);
                viewHolder.bindStory(model);
            }
        };
        this.recyclerView.setAdapter(this.mFirebaseStoriesAdapter);
    }
}
