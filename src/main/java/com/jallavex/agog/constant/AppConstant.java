package com.jallavex.agog.constant;

/**
 * Shared settings read by the request code; the fields are static and not final, so any code can
 * change them at runtime.
 */
public class AppConstant {

    // Device type sent with requests
    public static String mDeviceType="Android";

    // Main API server URL, used for all further following urs
    public static String mMainUrl = "https://www.forum-host.example/discussion_api/";

    // URLS for Get call
    public static String mUrlDiscussionGet = mMainUrl+ "discussion_table";
    public static String mUrlAnswersGet = mMainUrl+ "answers_table";
    public static String mUrlReportsGet = mMainUrl+ "reports_table";

    //URLS for Post call
    public static String mUrlDiscussionPost= mMainUrl + "discussion_table";
    public static String mUrlAnswersPost= mMainUrl + "answers_table_insert";
    public static String mUrlReportsPost= mMainUrl + "reports_table_insert";
    public static String mUrlActionPost= mMainUrl + "actions_table_insert";
    public static String mUrlDiscussionInsert= mMainUrl + "discussionInsertAPI";

    /**
     * Starts at 0 and is shared process-wide through this static field.
     */
    public static int mDiscussionId=0;



}
