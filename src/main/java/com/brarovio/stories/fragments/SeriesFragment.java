/*
 * Shows every entry under the realtime database node "series" as a two-column card grid and opens
 * the episode list for a tapped card. onCreateView inflates the layout, sets the database
 * reference and then builds the grid and a FirebaseRecyclerAdapter that binds each child as a
 * Story. The fragment itself is each card's click listener. The adapter is cleaned up whenever it
 * is replaced and in onDestroy.
 */
package com.brarovio.stories.fragments;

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
import com.brarovio.stories.DLogger;
import com.brarovio.stories.R;
import com.brarovio.stories.SeriesEpisodesListActivity;
import com.brarovio.stories.StoriesActivity;
import com.brarovio.stories.adapter.FirebaseStoryViewHolder;
import com.brarovio.stories.model.Story;

public class SeriesFragment extends BaseFragment implements FirebaseStoryViewHolder.OnStoryClickedListener {
    private FirebaseRecyclerAdapter mFirebaseSeriesAdapter;
    private DatabaseReference mSeriesDBReference;
    private RecyclerView recyclerView;
    private StoriesActivity storiesActivity;
    private final String TAG = "SeriesFragment";

    /**
     * Converts density-independent pixels to whole screen pixels using the display density and
     * rounds the result; for example, 10 dp at density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return Math.round(px);
    }

    public static SeriesFragment newInstance() {
        return new SeriesFragment();
    }

    /**
     * Must run after onCreateView has set recyclerView and mSeriesDBReference. It lays out two
     * columns with 10 dp gaps, outer edges included, then attaches the adapter. Each call comes on
     * a freshly inflated RecyclerView, so item decorations do not pile up.
     */
    private void prepareSeriesUi() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        int spanCount = 2;
        int spacing = dpToPx(10);
        boolean includeEdge = true;
        this.recyclerView.addItemDecoration(new BaseFragment.GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        setUpFirebaseAdapterForAllSeries();
    }

    private void setUpFirebaseAdapterForAllSeries() {
        DLogger.d("SeriesFragment", "setUpFirebaseAdapter");
        // Stops the previous adapter from listening to the database before it is replaced, so two
        // adapters never update the same list.
        if (this.mFirebaseSeriesAdapter != null) {
            this.mFirebaseSeriesAdapter.cleanup();
        }
        // Maps each child of "series" to a Story, in database order, and inflates story_card for
        // each row.
        this.mFirebaseSeriesAdapter = new FirebaseRecyclerAdapter<Story, FirebaseStoryViewHolder>(Story.class, R.layout.story_card, FirebaseStoryViewHolder.class, this.mSeriesDBReference) {
            @Override
            public void onBindViewHolder(FirebaseStoryViewHolder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);
            }

            @Override
            protected void populateViewHolder(FirebaseStoryViewHolder viewHolder, Story model, int position) {
                // Set on every bind because view holders are recycled between rows.
                viewHolder.setOnStoryClickedListener(SeriesFragment.this);
                viewHolder.bindStory(model);
            }
        };
        this.recyclerView.setAdapter(this.mFirebaseSeriesAdapter);
    }

    @Override
    public String getFragmentTitle() {
        return "Series";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.series_fragment_layout, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.mSeriesDBReference = FirebaseDatabase.getInstance().getReference("series");
        prepareSeriesUi();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView built the adapter.
        if (this.mFirebaseSeriesAdapter != null) {
            this.mFirebaseSeriesAdapter.cleanup();
        }
    }

    @Override
    public void onStoryClicked(Story clickedStory) {
        Intent seriesEpisodeListIntent = new Intent(getActivity(), SeriesEpisodesListActivity.class);
        // The episode list screen receives the tapped series' id and display name as extras.
        seriesEpisodeListIntent.putExtra("extra_series_id", clickedStory.getId());
        seriesEpisodeListIntent.putExtra("extra_series_name", clickedStory.getName());
        getActivity().startActivity(seriesEpisodeListIntent);
    }
}
