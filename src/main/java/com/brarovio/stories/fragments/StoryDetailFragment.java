/*
 * Shows one story as typewriter-animated text followed by its comment thread and a box for posting
 * new comments. initializeView reads the story id from the arguments, attaches a comments adapter
 * and downloads the story text from Firebase Storage. On success the text is revealed from a saved
 * position, and when typing ends or loadFullStory is called, onStoryLoaded reveals the comment
 * controls. onStop saves the typing position per story in preferences and onStart resumes typing
 * from it.
 */
package com.brarovio.stories.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.StorageReference;
import com.brarovio.stories.DLogger;
import com.brarovio.stories.FirebaseUtils;
import com.brarovio.stories.R;
import com.brarovio.stories.adapter.FirebaseStoryCommentsViewHolder;
import com.brarovio.stories.customviews.TypeWriter;
import com.brarovio.stories.model.Comment;
import com.brarovio.stories.preferences.PreferencesManager;

public class StoryDetailFragment extends BaseFragment implements View.OnClickListener, TypeWriter.OnAnimationCompletedListener {
    private final String TAG = "StoryDetailFragment";
    private EditText commentEditText;
    private FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * Becomes true once the whole text is on screen, and from then on onStart leaves the
     * typewriter alone.
     */
    private boolean mFullStoryLoaded = false;
    /**
     * Null until the download succeeds; loadFullStory checks it before revealing the text.
     */
    private String mFullStoryText;
    private RecyclerView mCommentsRecyclerView;
    private FirebaseRecyclerAdapter mFirebaseCommentsAdapter;
    private DatabaseReference mCommentsDBReference;
    private NestedScrollView nestedScrollView;
    private ProgressBar loadingProgress;
    private String storyId;
    private TypeWriter storyTextView;
    private String storyUrl;
    private Button submitCommentButton;

    /**
     * Requires the arguments bundle to hold "story_id". The comments list is attached at once,
     * while the story text arrives later through the download callbacks.
     */
    private void initializeView(View view) {
        this.storyTextView = (TypeWriter) view.findViewById(R.id.storyTextView);
        this.loadingProgress = (ProgressBar) view.findViewById(R.id.loadingProgress);
        this.storyUrl = getArguments().getString("story_url");
        this.storyId = getArguments().getString("story_id");
        DLogger.d("StoryDetailFragment", "Story Id : " + this.storyId);
        DLogger.d("StoryDetailFragment", "Story url : " + this.storyUrl);
        this.mCommentsRecyclerView = (RecyclerView) view.findViewById(R.id.commentsRecyclerView);
        this.commentEditText = (EditText) view.findViewById(R.id.commentEditText);
        this.submitCommentButton = (Button) view.findViewById(R.id.submitCommentButton);
        this.nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        this.submitCommentButton.setOnClickListener(this);
        setUpFirebaseAdapterForComments();
        StorageReference storageRootRef = this.storage.getReference();
        // This value is only logged; the download path below is fixed and does not use it.
        String FOLDER_NAME = FirebaseRemoteConfig.getInstance().getString("story_files_folder_name");
        Log.d("StoryDetailFragment", "initializeView: foldername : " + FOLDER_NAME);
        // The path is built from the story id, so each story's text lives in its own "<id>.txt"
        // file.
        StorageReference storyRef = storageRootRef.child("files_version_1/story_text_files/" + this.storyId + ".txt");
        Log.d("StoryDetailFragment", "story path : " + storyRef.getPath());
        // Download at most 1 MB of story text
        storyRef.getBytes(1048576L).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // The spinner is removed on both success and failure.
                StoryDetailFragment.this.loadingProgress.setVisibility(View.GONE);
                // Decodes with the platform default charset.
                StoryDetailFragment.this.mFullStoryText = new String(bytes);
                StoryDetailFragment.this.storyTextView.setParentScrollView(StoryDetailFragment.this.nestedScrollView);
                StoryDetailFragment.this.storyTextView.setMaxLength(StoryDetailFragment.this.mFullStoryText.length());
                StoryDetailFragment.this.storyTextView.setOnAnimationCompletedListener(StoryDetailFragment.this);
                StoryDetailFragment.this.storyTextView.setText("");
                StoryDetailFragment.this.storyTextView.setCharacterDelay(50L);
                // The resume key "story_last_index_<id>" is the same one onStop writes.
                int lastIndex = PreferencesManager.getInt("story_last_index_" + StoryDetailFragment.this.getArguments().getString("story_id"), 0);
                // For a text of length 500, a saved index of 499 or more shows the whole text at
                // once. An empty text (length 0) also lands here, because 0 >= -1.
                if (lastIndex >= StoryDetailFragment.this.mFullStoryText.length() - 1) {
                    StoryDetailFragment.this.storyTextView.setText(StoryDetailFragment.this.mFullStoryText);
                    StoryDetailFragment.this.onStoryLoaded();
                    return;
                }
                // Types from the saved index at 50 ms per character. When typing finishes,
                // onAnimationCompleted calls onStoryLoaded.
                StoryDetailFragment.this.storyTextView.animateText(StoryDetailFragment.this.mFullStoryText, lastIndex);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Firebase Storage reports a failure when the file is missing or larger than the 1
                // MB limit, so both cases show the placeholder text.
                StoryDetailFragment.this.loadingProgress.setVisibility(View.GONE);
                StoryDetailFragment.this.storyTextView.setText("Coming Soon..");
            }
        });
    }

    public static StoryDetailFragment newInstance() {
        return new StoryDetailFragment();
    }

    /**
     * Marks the story complete so onStart no longer resumes typing. Then it shows the input,
     * button and list.
     */
    private void onStoryLoaded() {
        this.mFullStoryLoaded = true;
        this.commentEditText.setVisibility(View.VISIBLE);
        this.submitCommentButton.setVisibility(View.VISIBLE);
        this.mCommentsRecyclerView.setVisibility(View.VISIBLE);
        // Scrolls to the bottom so the newly shown comment box is in view.
        this.nestedScrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void setUpFirebaseAdapterForComments() {
        DLogger.d("StoryDetailFragment", "setUpFirebaseAdapter");
        // Each story has its own comments node named "comments_" plus the story id, and its
        // entries are listed in key order.
        this.mCommentsDBReference = FirebaseDatabase.getInstance().getReference("comments_" + getArguments().getString("story_id"));
        if (this.mFirebaseCommentsAdapter != null) {
            this.mFirebaseCommentsAdapter.cleanup();
        }
        this.mFirebaseCommentsAdapter = new FirebaseRecyclerAdapter<Comment, FirebaseStoryCommentsViewHolder>(Comment.class, R.layout.comment_card, FirebaseStoryCommentsViewHolder.class, this.mCommentsDBReference.orderByKey()) {
            @Override
            public void onBindViewHolder(FirebaseStoryCommentsViewHolder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);
            }

            @Override
            protected void populateViewHolder(FirebaseStoryCommentsViewHolder viewHolder, Comment model, int position) {
                viewHolder.bindComment(model);
            }
        };
        // With its own nested scrolling turned off, the comment list scrolls together with the
        // outer NestedScrollView instead of separately.
        ViewCompat.setNestedScrollingEnabled(this.mCommentsRecyclerView, false);
        this.mCommentsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mCommentsRecyclerView.setAdapter(this.mFirebaseCommentsAdapter);
    }

    private void shakeAnimationForEditText() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.edittext_shake);
        this.commentEditText.startAnimation(animation);
    }

    @Override
    public String getFragmentTitle() {
        return getArguments().getString("story_name");
    }

    /**
     * Skips the animation once the text has downloaded. Before that, it only shows a toast, and
     * the caller must try again.
     */
    public void loadFullStory() {
        if (!TextUtils.isEmpty(this.mFullStoryText)) {
            this.storyTextView.setFullText(this.mFullStoryText);
            onStoryLoaded();
            return;
        }
        Toast.makeText(getActivity(), "Please Wait..", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAnimationCompleted(View textView) {
        onStoryLoaded();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nestedScrollView:
                Toast.makeText(getActivity(), "clicked", Toast.LENGTH_SHORT).show();
                return;
            case R.id.submitCommentButton:
                // Only a completely empty field is rejected with a shake; text made only of spaces
                // is still posted.
                if (TextUtils.isEmpty(this.commentEditText.getText().toString())) {
                    shakeAnimationForEditText();
                    return;
                }
                // The comment is posted under the current story id. The field is cleared
                // afterwards, so the same text is not posted twice.
                FirebaseUtils.commentOnStory(getArguments().getString("story_id"), this.commentEditText.getText().toString());
                this.commentEditText.clearFocus();
                this.commentEditText.setText("");
                this.nestedScrollView.fullScroll(View.FOCUS_DOWN);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.story_detail_fragment_layout, container, false);
        initializeView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.storyTextView != null) {
            this.storyTextView.destroy();
        }
        if (this.mFirebaseCommentsAdapter != null) {
            this.mFirebaseCommentsAdapter.cleanup();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.storyTextView != null) {
            this.storyTextView.destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes typing only while the story is still partly shown; once the full text is loaded,
        // nothing restarts.
        if (this.storyTextView != null && !this.mFullStoryLoaded) {
            this.storyTextView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.storyTextView != null) {
            this.storyTextView.onStop();
            // An index of 0 is never saved, so stopping before any text is typed keeps whatever
            // position was stored earlier for this story.
            if (this.storyTextView.getCurrentIndex() != 0) {
                PreferencesManager.setInt("story_last_index_" + getArguments().getString("story_id"), this.storyTextView.getCurrentIndex());
            }
        }
    }
}
