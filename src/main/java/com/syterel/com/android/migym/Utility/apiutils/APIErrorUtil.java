/*
 * Maps server error codes to the title of the alert shown for them; both login codes share one
 * title, as do both auth token codes.
 */
package com.syterel.com.android.migym.Utility.apiutils;

import java.util.HashMap;
import java.util.Map;

/** Alert titles for the server's error codes. */
public class APIErrorUtil {

    /**
     * A code that isn't in the map gives null from get.
     */
    public static final Map<String, String> API_ERROR_TITLE_MAP = new HashMap<>();

    static {
        API_ERROR_TITLE_MAP.put("mg_invalid_login", "Login Failed");
        API_ERROR_TITLE_MAP.put("mg_empty_credentials", "Login Failed");
        API_ERROR_TITLE_MAP.put("mg_not_found_user", "User Not Found");
        API_ERROR_TITLE_MAP.put("mg_invalid_auth_token", "Session Expired");
        API_ERROR_TITLE_MAP.put("mg_empty_auth_token", "Session Expired");
        API_ERROR_TITLE_MAP.put("mg_forbidden_request", APIErrorManager.DEFAULT_ERROR_TITLE);
    }
}
