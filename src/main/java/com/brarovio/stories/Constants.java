/*
 * Holds shared values: storage folder names, integer codes for story types, fragments and
 * deep-link pages, analytics event names, deep-link key strings, the splash delay in milliseconds
 * and the backend base URL.
 */
package com.brarovio.stories;

public class Constants {

	public static final String STORY_IMAGES_FOLDER_NAME = "story_image_files";
	public static final String STORY_TEXTS_FOLDER_NAME = "story_text_files";
	public static final String STORY_COVER_FOLDER_NAME = "cover_photo";

	/**
	 * Story type codes run from 1 to 4 and are distinct, so an int alone identifies the type.
	 */
	public static final int STORY_TYPE_LOVE = 1;
    public static final int STORY_TYPE_FEEL_GOOD = 2;
    public static final int STORY_TYPE_THRILLER_AND_HORROR = 3;
    public static final int STORY_TYPE_FANTASY = 4;

	/**
	 * Fragment ids run from 1 to 5. The value 1 is shared with STORY_TYPE_LOVE and
	 * DEEPLINK_PAGE_STORIES, so a bare code only has meaning together with the set it comes from.
	 */
	public static final int FRAGMENT_ID_STORIES = 1; //stories list fragment
	public static final int FRAGMENT_ID_STORY_DETAIL = 2; //story detail fragment
	public static final int FRAGMENT_ID_SERIES = 3; //series fragment
	public static final int FRAGMENT_ID_SETTINGS = 4; //settings fragment
	public static final int FRAGMENT_ID_FEEDBACK = 5; //feedback fragment

	public static final String FABRIC_EVENT_STORY_FILTER = "story_filter";
	public static final String FABRIC_EVENT_FEEDBACK = "feedback";
	public static final String FABRIC_EVENT_SHARE_APP = "share_app";
	public static final String FABRIC_EVENT_SHARE_APP_OK = "share_app_ok";
	public static final String FABRIC_EVENT_SHARE_RATE_APP = "rate_app";
	public static final String FABRIC_EVENT_SHARE_RATE_APP_OK = "rate_app_ok";
	public static final String FABRIC_EVENT_LOGIN_SUCCESS = "login_success";
	public static final String FABRIC_EVENT_SHARE_STORY = "share_story";
	public static final String FABRIC_EVENT_SHARE_STORY_OK = "share_story_ok";
	public static final String FABRIC_EVENT_SKIP_LOGIN = "skip_login";
	public static final String FABRIC_EVENT_LOGIN_FAILED = "login_fail";

	public static final int DEEPLINK_PAGE_STORIES = 1;
	public static final int DEEPLINK_PAGE_SERIES = 2;
	public static final int DEEPLINK_PAGE_STORY = 3;
	public static final int DEEPLINK_PAGE_EPISODE = 4;
	public static final int DEEPLINK_PAGE_NAVIGATION = 5;

	/**
	 * Key strings for marking a deep link, its page code from the DEEPLINK_PAGE values, and its
	 * extra data.
	 */
	public static final String IS_DEEPLINK = "is_deeplink";
	public static final String DEEPLINK_PAGE = "deeplink_page";
	public static final String DEEPLINK_EXTRA_DATA = "deeplink_extra_data";

	public static final long SPLASH_DELAY = 1000;//1000 milli secs
	/**
	 * Ends with a slash, so relative paths can be appended directly.
	 */
	public static final String BACKEND_URL = "https://stories-backend.example/";

}
