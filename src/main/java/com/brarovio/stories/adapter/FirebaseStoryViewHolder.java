/*
 * Binds a story card: title, category, an episode or line count, and a thumbnail whose download
 * URL comes from Firebase Storage. When offline, the URL is taken from a per-holder map, then from
 * preferences. When online, a stored URL is shown at once and refreshed in the background;
 * otherwise the URL is fetched, stored and then shown. The image's tag carries the bound story id,
 * so a fetch that finishes after the holder was rebound does not show the wrong picture. Taps on
 * the thumbnail go to a weakly held listener.
 */
package com.brarovio.stories.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.brarovio.stories.R;
import com.brarovio.stories.Util;
import com.brarovio.stories.broadcast.BroadcastSupplier;
import com.brarovio.stories.model.Story;
import com.brarovio.stories.preferences.PreferencesManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FirebaseStoryViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "FirebaseStoryViewHolder";


    private static final int MAX_WIDTH = 200;
    private static final int MAX_HEIGHT = 200;


    private View mView;

    private Context mContext;

    private FirebaseStorage storage = FirebaseStorage.getInstance();

    private StorageReference driveReference;

    /**
     * Maps keys of the form "image_url_<id>" to download URLs for this holder only; it is filled
     * by offline lookups and by fetches in the no-stored-URL branch.
     */
    private HashMap<String,String> mImageUrlCache = new HashMap<>();

    /**
     * Held weakly so this holder does not keep the listener alive; taps are dropped when it was
     * never set or has been cleared.
     */
    private WeakReference<OnStoryClickedListener> mOnStoryClickedListenerWeakRef;

    public FirebaseStoryViewHolder(View itemView) {
        super(itemView);
        driveReference = storage.getReference();
        mView = itemView;
        mContext = mView.getContext();
    }

    public void bindStory(final Story story) {
        ImageView image = (ImageView) mView.findViewById(R.id.thumbnail);
        // Names the story now bound, so a late download URL for an earlier story is not shown.
        image.setTag(story.getId());
        TextView title = (TextView) mView.findViewById(R.id.title);
        TextView category = (TextView) mView.findViewById(R.id.category);
        TextView numLines = (TextView) mView.findViewById(R.id.numLines);

        // Captures the story being bound, so each bind replaces the listener and a tap always
        // reports the current story.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(mOnStoryClickedListenerWeakRef != null && mOnStoryClickedListenerWeakRef.get() != null){
                        mOnStoryClickedListenerWeakRef.get().onStoryClicked(story);
                    }
            }
        });


        // Needs BroadcastSupplier.initialize to have run first, because isInternetAvailable reads
        // the receiver that initialize creates.
        if(!BroadcastSupplier.getInstance(mContext.getApplicationContext()).isInternetAvailable()) {
            // use cached url and set the image to imageview
            String imageUrl = mImageUrlCache.get("image_url_" + story.getId());
            // Preferences default to "" here, and that empty result is cached too; because it
            // still counts as empty, the next bind looks in preferences again.
            if(TextUtils.isEmpty(imageUrl)){
                //try from preferences
                imageUrl = PreferencesManager.getString("image_url_" + story.getId(),"");
                mImageUrlCache.put("image_url_" + story.getId(),imageUrl);
            }
            if(!TextUtils.isEmpty(imageUrl)) {
                // Loads an image only when the ImageView has no background drawable; the same
                // check guards every branch below.
                if(image.getBackground() == null) {
                    ImageLoader.getInstance().displayImage(imageUrl, image, Util.getImageLoaderOptions(), null);
                }
            }
        }
        else {
            String imageUrl = PreferencesManager.getString("image_url_" + story.getId(),null);
            if(TextUtils.isEmpty(imageUrl)) {
                if(image.getBackground() == null) {
                    // The storage path is "<folder>/story_image_files/<id>.jpg", with the folder
                    // name read from remote config; for example, folder "media" and id "42" give
                    // "media/story_image_files/42.jpg".
                    driveReference.child(FirebaseRemoteConfig.getInstance().getString("story_files_folder_name")
                            + "/story_image_files/" + story.getId() + ".jpg").getDownloadUrl()
                            .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    //Load into preferences
                                    PreferencesManager.applyString("image_url_" + story.getId(), uri.toString());
                                    mImageUrlCache.put("image_url_" + story.getId(), uri.toString());
                                    // The holder may have been rebound while the URL was fetched,
                                    // so the image is shown only if the tag still names this
                                    // story; the URL is stored either way.
                                    if(story.getId().equals(image.getTag())) {
                                        ImageLoader.getInstance().displayImage(uri.toString(), image, Util.getImageLoaderOptions(), null);
                                    }
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        // A failed lookup is ignored and leaves the thumbnail as it was.
                        @Override
                        public void onFailure(Exception exception) {
                        }
                    });
                }
            }
            else {
                // Shows the stored URL at once, then fetches a fresh one. The fresh URL only
                // updates preferences for later binds and is neither displayed now nor put into
                // mImageUrlCache.
                if(image.getBackground() == null) {
                    ImageLoader.getInstance().displayImage(imageUrl,image,Util.getImageLoaderOptions(),null);
                    driveReference.child(FirebaseRemoteConfig.getInstance().getString("story_files_folder_name")
                            + "/story_image_files/" + story.getId() + ".jpg").getDownloadUrl()
                            .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    //Load into preferences
                                    PreferencesManager.applyString("image_url_" + story.getId(),uri.toString());
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                        }
                    });
                }
            }
        }

        title.setText(story.getName());
        // Series show their episode count and single stories their line count, for example "12
        // Episodes" or "340 Lines".
        if(story.isSeries()) {
            numLines.setText(story.getNumEpisodes()+" Episodes");
        }
        else {
            numLines.setText(story.getNumLines()+" Lines");
        }
        category.setText(Util.getStoryTypeStringByCode(story.getType()));
    }

    public void setOnStoryClickedListener(OnStoryClickedListener onStoryClickedListener) {
        mOnStoryClickedListenerWeakRef = new WeakReference<>(onStoryClickedListener);
    }

    public interface OnStoryClickedListener{
        void onStoryClicked(Story story);
    }

}
