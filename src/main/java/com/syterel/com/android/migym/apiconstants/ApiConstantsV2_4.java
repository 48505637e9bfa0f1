/*
 * Base addresses for version 2.4 of the backend. API_BASE_URL and API_PRODUCTION hold the same
 * value, and API_QA points at the test host.
 */
package com.syterel.com.android.migym.apiconstants;

public class ApiConstantsV2_4 {
    public static final String API_BASE_URL = "https://api.gymapp.example/v2.4/";
    public static final String API_PRODUCTION = "https://api.gymapp.example/v2.4/";
    public static final String API_QA = "https://api-test.gymapp.example/v2.4/";

    public static final String API_VERSION = "API 2.4";


}
