/*
 * Reacts to a refreshed Firebase instance-ID push token. It reads the new token, logs it and
 * stores it in preferences under "push_reg_id". It then asks FirebaseUtils to send the
 * registration id to the backend.
 */
package com.brarovio.stories.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.brarovio.stories.DLogger;
import com.brarovio.stories.FirebaseUtils;
import com.brarovio.stories.preferences.PreferencesManager;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = "MyInstanceIDListenerSer";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        DLogger.d(TAG, "push Refreshed token: " + refreshedToken);
        PreferencesManager.setString("push_reg_id", refreshedToken);
        FirebaseUtils.updateRegIdToBackend();
    }
}
