/*
 * Shows the about_writer.txt asset as animated typed text under a toolbar with an up arrow.
 * onCreate inflates the layout, sets up the toolbar through initActivity, reads the asset into a
 * string, clears the TypeWriter view, sets its max length to the text's length and its character
 * delay to 50, then starts the animation. Up navigation just finishes the activity.
 */
package com.brarovio.stories;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.brarovio.stories.customviews.TypeWriter;

import java.io.IOException;
import java.io.InputStream;

public class AboutWriterActivity extends AppCompatActivity {

	private static final String TAG = "AboutWriterActivity";
	private TypeWriter aboutWriterTextView;

	private Toolbar toolbar; // Declaring the Toolbar Object
	/**
	 * Must run after setContentView, since the toolbar is found in the inflated layout, and
	 * setSupportActionBar must come first so that getSupportActionBar returns this toolbar's bar.
	 */
	private void initActivity() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("About Writer");
	}

	/**
	 * On an IOException it logs and returns the empty string, so callers never get null.
	 */
	public String loadAboutWriterContent() {
		String str = "";
		InputStream ins;
		try {
			ins = getAssets().open("about_writer.txt");
			int size = ins.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			ins.read(buffer);
			ins.close();

			// Convert the buffer into a string.
			str = new String(buffer);
		} catch (IOException ex) {
			Log.e(TAG, "Exception while reading tandc:" + ex.toString());
			ex.printStackTrace();
		}

		return str;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_writer_activity_layout);
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Log.d(TAG, "onCreate: android_id : " + android_id);

		initActivity();
		aboutWriterTextView = (TypeWriter) findViewById(R.id.aboutWriterTextView);
		String content = loadAboutWriterContent();
		aboutWriterTextView.setText("");
		aboutWriterTextView.setMaxLength(content.length());
		aboutWriterTextView.setCharacterDelay(50);
		aboutWriterTextView.animateText(loadAboutWriterContent());
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
