/*
 * Collects feedback text and sends it. The field shakes on each resume and whenever send is
 * pressed while it is empty. Otherwise the text goes to Firebase through
 * FirebaseUtils.sendFeedbackToFirebaseDB, a thanks toast shows, and the activity finishes. It
 * starts no login or logout, so its onUserLoggedOut does nothing.
 */
package com.brarovio.stories;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {


	private static final String TAG = "FeedbackActivity";
	private EditText feedbackEditText;

	/**
	 * Runs shake animation on the feedback field.
	 */
	private void shakeAnimationForEditText() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.edittext_shake);
		feedbackEditText.startAnimation(shake);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.sendButton:
				// Only zero-length text counts as empty here, so text made only of spaces is sent.
				if(TextUtils.isEmpty(feedbackEditText.getText().toString())){
					shakeAnimationForEditText();
				}else{
					FirebaseUtils.sendFeedbackToFirebaseDB(feedbackEditText.getText().toString());
					Toast.makeText(this, "Thanks for the feedback", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
		}
	}

	@Override
	protected void onUserLoggedOut() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_fragment_layout);
		Button sendButton = (Button) findViewById(R.id.sendButton);

		feedbackEditText = (EditText) findViewById(R.id.feedbackEditText);

		sendButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate.
		shakeAnimationForEditText();
	}
}
