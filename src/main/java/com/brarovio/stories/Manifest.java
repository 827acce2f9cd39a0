/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.brarovio.stories;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brarovio.stories.permission.C2D_MESSAGE";
    }
}
