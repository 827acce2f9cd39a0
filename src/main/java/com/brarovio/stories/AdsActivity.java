package com.brarovio.stories;

import android.support.v7.app.AppCompatActivity;

public abstract class AdsActivity extends AppCompatActivity {

	@Override
	protected void onDestroy() {
		// Each destroyed activity is passed to the application's getRefWatcher().watch().
		super.onDestroy();
		((TeluguStoriesApplication) getApplication()).getRefWatcher().watch(this);
	}
}
