/*
 * Shows one comment row, filling the user, comment and time text views from a Comment and showing
 * only a masked prefix of the commenter's email as the user name.
 */
package com.brarovio.stories.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.brarovio.stories.R;
import com.brarovio.stories.model.Comment;

import java.util.HashMap;

public class FirebaseStoryCommentsViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "FirebaseStoryViewHolder";

    private View mView;

    private Context mContext;

    private FirebaseStorage storage = FirebaseStorage.getInstance();

    private StorageReference driveReference;

    private HashMap<String,String> mImageUrlCache = new HashMap<>();


    public FirebaseStoryCommentsViewHolder(View itemView) {
        super(itemView);
        driveReference = storage.getReference();
        mView = itemView;
        mContext = mView.getContext();
    }

    /**
     * Looks the three text views up in the row on every bind and overwrites all of them, so a
     * recycled row keeps nothing from the comment it showed before.
     */
    public void bindComment(final Comment comment) {
        TextView userName = (TextView) mView.findViewById(R.id.user);
        TextView comment_text = (TextView) mView.findViewById(R.id.comment);
        TextView time = (TextView) mView.findViewById(R.id.time);
        String userNameText = comment.getUserEmail();
        // Masks by keeping a prefix and appending five asterisks: a 12-character email shows its
        // first 7 characters, a 5-character email its first 3, and an email of 3 characters or
        // fewer is shown whole.
        if(comment.getUserEmail().length() > 7){
            userNameText =  comment.getUserEmail().substring(0,7)+"*****";
        }
        else if(comment.getUserEmail().length() > 3) {
            userNameText =  comment.getUserEmail().substring(0,3)+"*****";

        }
        userName.setText(userNameText);


        comment_text.setText(comment.getCommentText());
        time.setText(comment.getTime());
    }
}
