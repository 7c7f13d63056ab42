package com.up.ads.core.strings;

/** Names used by the user-id request: its broadcast, the answer's fields and its result event. */
public class CoreStrings {
    public static final String ACTION_USER_ID_UPDATED = "com.up.ads.action.USER_ID_UPDATED";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_REPORT_FLAG = "key_user_report_flag";
    public static final String EVENT_USER_ID_RESULT = "_user_id_result";
    public static final String VALUE_SUCCESS = "success";
    public static final String VALUE_FAILURE = "failure";
}
