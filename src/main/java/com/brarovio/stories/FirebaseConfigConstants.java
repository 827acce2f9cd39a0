/*
 * Two sets of string constants: Keys has eleven names and DefaultValues has ten, and each default
 * is the same string as the key of the same name.
 */
package com.brarovio.stories;

public class FirebaseConfigConstants {

    public interface Keys {
        String USERS_DATABASE_NAME = "users_database_name";
        String COMMENTS_DATABASE_NAME = "comments_database_name";
        String FEEDBACK_DATABASE_NAME = "feedback_database_name";
        String SEND_FEEDBACK_TO_FIREBASE = "send_feedback_to_firebase";
        String STORIES_DATABASE_NAME = "stories_database_name";
        String SERIES_DATABASE_NAME = "series_database_name";
        /**
         * Has no matching entry in DefaultValues.
         */
        String STORY_FILES_FOLDER_NAME = "story_files_folder_name";
        String IS_FORCE_UPDATE = "is_force_update";
        String SHOW_SKIP_OPTION = "show_skip_option";
        String SHOW_FEEDBACK_OPTION = "show_feedback_option";
        String SEND_INFO_TO_FABRIC = "send_info_to_fabric";
    }

    /**
     * The default values are copies of the key strings; for example, DefaultValues.IS_FORCE_UPDATE
     * is "is_force_update".
     */
    public interface DefaultValues {
        String USERS_DATABASE_NAME = "users_database_name";
        String COMMENTS_DATABASE_NAME = "comments_database_name";
        String FEEDBACK_DATABASE_NAME = "feedback_database_name";
        String SEND_FEEDBACK_TO_FIREBASE = "send_feedback_to_firebase";
        String STORIES_DATABASE_NAME = "stories_database_name";
        String SERIES_DATABASE_NAME = "series_database_name";
        String IS_FORCE_UPDATE = "is_force_update";
        String SHOW_SKIP_OPTION = "show_skip_option";
        String SHOW_FEEDBACK_OPTION = "show_feedback_option";
        String SEND_INFO_TO_FABRIC = "send_info_to_fabric";
    }
}
