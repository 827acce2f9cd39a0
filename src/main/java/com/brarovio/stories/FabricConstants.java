/*
 * Event names passed to FabricUtils.sendFabricEvent, which sends each one to both Answers and
 * Firebase Analytics; BaseActivity uses the login-failed and logged-in names.
 */
package com.brarovio.stories;

public interface FabricConstants {

    String EVENT_NAME_STORY_CLICKED = "story_clicked";
    String EVENT_NAME_EPISODE_CLICKED = "episode_clicked";
    String EVENT_NAME_USER_LOGIN_FAILED = "user_login_failed";
    String EVENT_NAME_USER_LOGGED_IN = "user_logged_in";
    String EVENT_NAME_FEEDBACK_CLICKED = "feedback_clicked";
    String EVENT_NAME_SHARE_APP_CLICKED = "share_app_clicked";
    String EVENT_NAME_SHARE_STORY_CLICKED = "share_story_clicked";
    String EVENT_NAME_RATE_APP_CLICK = "rate_app_clicked";
    String EVENT_NAME_ABOUT_WRITER_CLICKED = "about_writer_clicked";
}
