/*
 * Static helpers that write to the Firebase Realtime Database: comments into a node per story,
 * feedback and blocker errors into fixed nodes, and the user's push registration record under
 * users. Comment, feedback and error writes each take a fresh key from push() and store the value
 * there with the user's email from Util. updateRegIdToBackend builds its record from values kept
 * in PreferencesManager, which BaseActivity fills after Firebase sign-in.
 */
package com.brarovio.stories;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.brarovio.stories.model.Comment;
import com.brarovio.stories.model.Feedback;
import com.brarovio.stories.model.User;
import com.brarovio.stories.preferences.PreferencesManager;

public class FirebaseUtils {

	private static final String TAG = "FirebaseUtils";

	public static void syncImageUrls(){
	}

	public static void commentOnStory(String story_id, String comment_msg) {
		// Each story has its own node; story id 42 writes under comments_42.
		String commentDbName = "comments_" + story_id;
		DatabaseReference databaseReference =
				FirebaseDatabase.getInstance().getReference(commentDbName);
		Comment comment = new Comment(Util.getUserEmail(), comment_msg,
				Util.getCurrentTimeFormatted());
		// push().getKey() makes a unique, time-ordered key on the device without a server round
		// trip, and the comment is then set at that child.
		String commentId = FirebaseDatabase.getInstance()
				.getReference(commentDbName)
				.push().getKey();
		databaseReference
				.child(commentId)
				.setValue(comment);
	}

	public static void sendBlockerError(String msg) {
		Feedback error = new Feedback(Util.getUserEmail(), msg);
		String key = FirebaseDatabase.getInstance()
				.getReference("blocker_errors")
				.push().getKey();
		FirebaseDatabase.getInstance()
				.getReference("blocker_errors")
				.child(key)
				.setValue(error);
	}

	public static void sendFeedbackToFirebaseDB(String feedback_msg) {
		Feedback feedback = new Feedback(Util.getUserEmail(), feedback_msg);
		String key = FirebaseDatabase.getInstance()
				.getReference("feedbacks")
				.push().getKey();
		FirebaseDatabase.getInstance()
				.getReference("feedbacks")
				.child(key)
				.setValue(feedback);
	}

	public static void updateRegIdToBackend() {

		String uid = PreferencesManager.getString("user_uid", "");
		String email = PreferencesManager.getString("user_email", "");
		User user;
		// A logged-in user's record uses Util's email and the status logged_in. Otherwise the
		// stored email and logged_out are used, and nothing is written when no uid was ever saved.
		if (Util.isUserLoggedIn()) {
			user = new User(Util.getUserEmail(), PreferencesManager.getString("push_reg_id", ""), "logged_in");
		} else {
			if (TextUtils.isEmpty(uid)) {
				Log.e(TAG, "No user info available");
				return;
			}
			user = new User(email, PreferencesManager.getString("push_reg_id", ""), "logged_out");
		}
		// Both branches write to users/<stored uid>, replacing any earlier record there; success
		// or failure is only logged.
		FirebaseDatabase.getInstance()
				.getReference("users")
				.child(uid)
				.setValue(user)
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						DLogger.d(TAG, "Successfully inserted push reg id");
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						DLogger.e(TAG, "Failed to inserted push reg id: " + e.toString());
						e.printStackTrace();
					}
				});
	}
}
