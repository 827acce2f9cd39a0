// Stand-in for FirebaseUI's FirebaseRecyclerAdapter: shows a stand-in Query's children in a RecyclerView.
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Class<T> mModelClass;
    private final int mModelLayout;
    private final Class<VH> mViewHolderClass;
    private final Query mQuery;
    private List<JsonElement> mItems;
    // Runs (on the writer's thread) after every database write, until cleanup().
    private final Runnable mListener = new Runnable() {
        @Override
        public void run() {
            mItems = mQuery.getChildren();
            // Every write reloads all children and redraws the whole list here, while FirebaseUI
            // reports each child added, changed, moved or removed on its own.
            notifyDataSetChanged();
        }
    };

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query query) {
        mModelClass = modelClass;
        mModelLayout = modelLayout;
        mViewHolderClass = viewHolderClass;
        mQuery = query;
        mItems = query.getChildren();
        query.addListener(mListener);
    }

    public void cleanup() {
        mQuery.removeListener(mListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mModelLayout, parent, false);
        try {
            return mViewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, new Gson().fromJson(mItems.get(position), mModelClass), position);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);
}
