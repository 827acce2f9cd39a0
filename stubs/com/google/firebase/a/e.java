// Stand-in for FirebaseRemoteConfigSettings and its Builder (e.a_2); the settings have no effect here.
package com.google.firebase.a;

public class e {
    public static class a_2 {
        /** setDeveloperModeEnabled */
        public a_2 a(boolean developerMode) {
            return this;
        }

        /** build */
        public e a() {
            return new e();
        }
    }
}
