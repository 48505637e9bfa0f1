/*
 * Builds HTTP and HTTPS connections with shared headers and timeouts, sends form bodies, reads the
 * reply and turns it into the string that callers consume. A request goes through
 * getHTTP(S)URLConnection, then optionally setHTTP(S)CacheMechanism and writeFormBody, then
 * getHTTP(S)InputStreamAndProcess, which stamps the HTTP status into the JSON as status_code.
 * processAPIResult then unwraps the result object or hands an error object to APIErrorManager.
 * Headers and cache settings must be applied before the body is written or the response read,
 * because a connected URLConnection rejects new request properties. Every member is static.
 */
package com.syterel.com.android.migym.Utility.apiutils;

import android.content.Context;

import com.amazonaws.mobile.push.PushNotificationPreference;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class APIManager {

    public static final String FAILURE = "FAILURE";
    public static final String SUCCESS="SUCCESS";
    public static final String STATUS_CODE = "status_code";
    public static final String STATUS_CODE_TWO_ZERO_ZERO = "200";
    public static final String STATUS_CODE_TWO_ZERO_ONE = "201";
    static final String METHOD_DELETE = "DELETE";
    static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    static final String METHOD_PUT = "PUT";
    private static final String API_ERROR = "error";
    private static final String API_RESULT = "result";
    /**
     * Timeouts in milliseconds: one minute to connect and thirty seconds of silence while reading.
     */
    private static final int CONNECTION_TIMEOUT = 60000;
    private static final int READ_TIMEOUT = 30000;
    private static final String UTF_8 = "UTF-8";
    private static final String TEXT_DID_NOT_WORK = "Did not work!";
    private static final String TEXT_CACHE_CONTROL = "Cache-Control";
    /**
     * A reply whose status_code is 402 skips the error branch of processAPIResult even when it
     * holds an error object.
     */
    private static final String STATUS_CODE_FOUR_ZERO_TWO = "402";
    private static final String HEADER_KEY_DEVICE_ID = "Device-ID";
    private static final String HEADER_KEY_ARN_ENDPOINT_ID = "ARN-Endpoint-ID";
    private static final String HEADER_KEY_OS = "OS";
    private static final String HEADER_VALUE_ANDROID = "Android";

    /**
     * Returns the string a caller should parse. A success gives the result object with its
     * status_code, an error gives the flat error JSON from APIErrorManager, and the input comes
     * back unchanged when it has neither key, can't be parsed, or bypassErrorHandling is true.
     * Replies on the bypass, no-result and parse-failure paths, and results without an
     * authentication failure, call checkAutoRecoverySuccess.
     */
    public static String processAPIResult(String jsonResponse, Context currentContext,
                                          boolean showServiceErrorAlert, boolean showErrorToast,
                                          boolean bypassErrorHandling, boolean autoRecoveryEnabled) {

        String processedResponse = null;
        String response = jsonResponse;
        Runtime.getRuntime().gc();

        if(bypassErrorHandling) {
            APIErrorManager.checkAutoRecoverySuccess(currentContext);
            return response;
        }

        JSONObject jsonResponseRoot;
        try {
            jsonResponseRoot = new JSONObject(response);

            String statusCode = "";
            if(jsonResponseRoot.has(STATUS_CODE) && jsonResponseRoot.getString(STATUS_CODE)!=null) {
                statusCode = jsonResponseRoot.getString(STATUS_CODE);
            }

                // The error object is replaced by the flat error JSON, which both the alert code
                // and the caller read. An authentication error goes to auto-recovery and gets no
                // alert or toast.
                if (jsonResponseRoot.has(API_ERROR) && !statusCode.equalsIgnoreCase(STATUS_CODE_FOUR_ZERO_TWO)) {
                    JSONObject errorData = jsonResponseRoot.getJSONObject(API_ERROR);
                    response = APIErrorManager.processAPIErrorResponse(errorData);
                    if(APIErrorManager.haveToProcessAutoRecovery(currentContext, autoRecoveryEnabled, errorData)){
                        APIErrorManager.processAutoRecoveryMode(currentContext, response);
                    } else {
                        if(showServiceErrorAlert || showErrorToast){
                            APIErrorManager.showAPIErrorMessage(currentContext, response, showServiceErrorAlert, showErrorToast);
                        }
                    }
                } else if (jsonResponseRoot.has(API_RESULT)) { //With result
                    // getJSONObject throws when result is not an object; the catch then returns
                    // the reply exactly as it came in.
                    JSONObject data = jsonResponseRoot.getJSONObject(API_RESULT);
                    // A result can also start auto-recovery, for example through status_code
                    // USER_NOT_FOUND. The full reply, not the result, is handed on for the failure
                    // dialog.
                    if(APIErrorManager.haveToProcessAutoRecovery(currentContext, autoRecoveryEnabled, data)){
                        APIErrorManager.processAutoRecoveryMode(currentContext, response);
                    }else{
                        APIErrorManager.checkAutoRecoverySuccess(currentContext);
                    }
                    // For example, {"status_code":"200","result":{"id":5,"status_code":"200"}}
                    // returns {"id":5,"status_code":"200"}.
                    response = data.toString();
                } else { //Without result
                    APIErrorManager.checkAutoRecoverySuccess(currentContext);
                    return response;
                }
        } catch (JSONException e) {
            APIErrorManager.checkAutoRecoverySuccess(currentContext);
            e.printStackTrace();
        }
        processedResponse = response;
        return processedResponse;
    }

    /**
     * Opens the connection without connecting it. The cast throws ClassCastException for an http
     * URL. Device-ID and ARN-Endpoint-ID are sent only when a context is given.
     */
    public static HttpsURLConnection getHTTPSURLConnection(String urlPath, String requestMethod, Context currentContext) throws IOException {
        HttpsURLConnection httpsURLConnection;
        URL url = new URL(urlPath);
        httpsURLConnection = (HttpsURLConnection) url.openConnection();
        httpsURLConnection.setReadTimeout(READ_TIMEOUT);
        httpsURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
        httpsURLConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
        httpsURLConnection.setRequestProperty("Accept", "application/json");
        httpsURLConnection.setRequestProperty(HEADER_KEY_OS, HEADER_VALUE_ANDROID);
        if(currentContext!=null){
            httpsURLConnection.setRequestProperty(HEADER_KEY_DEVICE_ID, PushNotificationPreference.getDeviceToken(currentContext));
            httpsURLConnection.setRequestProperty(HEADER_KEY_ARN_ENDPOINT_ID, PushNotificationPreference.getARNEndpointID(currentContext));
        }
        httpsURLConnection.setRequestMethod(requestMethod);
        return httpsURLConnection;
    }

    /**
     * The same setup for any HttpURLConnection; an https URL also works here, because
     * HttpsURLConnection extends HttpURLConnection.
     */
    public static HttpURLConnection getHTTPURLConnection(String urlPath, String requestMethod, Context currentContext) throws IOException {
        HttpURLConnection httpURLConnection;
        URL url = new URL(urlPath);
        httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setReadTimeout(READ_TIMEOUT);
        httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
        httpURLConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
        httpURLConnection.setRequestProperty("Accept", "application/json");
        httpURLConnection.setRequestProperty(HEADER_KEY_OS, HEADER_VALUE_ANDROID);
        if(currentContext!=null){
            httpURLConnection.setRequestProperty(HEADER_KEY_DEVICE_ID, PushNotificationPreference.getDeviceToken(currentContext));
            httpURLConnection.setRequestProperty(HEADER_KEY_ARN_ENDPOINT_ID, PushNotificationPreference.getARNEndpointID(currentContext));
        }
        httpURLConnection.setRequestMethod(requestMethod);
        return httpURLConnection;
    }

    public static String getHTTPSInputStreamAndProcess(HttpsURLConnection httpsURLConnection) throws IOException {
        return getHTTPInputStreamAndProcess(httpsURLConnection);
    }

    /**
     * Plain HTTP counterpart of getHTTPSInputStreamAndProcess, which hands its connection here.
     */
    public static String getHTTPInputStreamAndProcess(HttpURLConnection httpURLConnection) throws IOException {

        int responseCode;
        StringBuilder data = new StringBuilder();
        InputStream inputStream;
        responseCode = httpURLConnection.getResponseCode();
        // Codes 200 to 399 are read from the normal stream and all others from the error stream.
        // The error stream can be null when the server sent no body, and the text then becomes Did
        // not work!.
        if (responseCode >= 200 && responseCode < 400) {
            inputStream = httpURLConnection.getInputStream();
        } else {
            inputStream = httpURLConnection.getErrorStream();
        }
        if (inputStream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Line breaks are dropped; raw newlines in valid JSON only sit between tokens, so
                // parsing is unaffected.
                while ((line = reader.readLine()) != null) {
                    data.append(line);
                }
            } finally {
                inputStream.close();
            }
        } else {
            data = new StringBuilder(TEXT_DID_NOT_WORK);
        }
        // Stamps the status twice: addStatusCodeObject adds it at the top level, then
        // addStatusCodeInsideResult copies it into result. A 200 reply of {"result":{"id":5}}
        // comes out with status_code 200 both at the top and inside result. The StringBuilder
        // wrappers only copy the text.
        return new StringBuilder(APIManager.addStatusCodeInsideResult(responseCode, new StringBuilder(APIManager.addStatusCodeObject(responseCode, data.toString())).toString())).toString();
    }

    /**
     * Returns the input unchanged when it is empty or is not JSON. If result exists but is not an
     * object, the exception comes after parsing, so the reparsed top-level object is returned
     * without a change. A status_code already inside result is kept.
     */
    private static String addStatusCodeInsideResult(int statusCode, String responseData){
        JSONObject resultWithStatusCode = null;
        if(responseData!= null && !responseData.isEmpty()){
            try {
                resultWithStatusCode = new JSONObject(responseData);

                if(resultWithStatusCode.has(API_RESULT)&& resultWithStatusCode.getJSONObject(API_RESULT)!=null){
                    JSONObject result = resultWithStatusCode.getJSONObject(API_RESULT);
                    if(!result.has(STATUS_CODE)) {
                        result.put(STATUS_CODE, statusCode + "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(resultWithStatusCode == null){
            return responseData;
        }else{
            return resultWithStatusCode.toString();
        }
    }

    /**
     * A 404 discards the body and substitutes an error object with code 404 and an English
     * message. processAPIErrorResponse then yields error code 404, and createOkAlert opens the 404
     * screen. Other codes put status_code first by replacing the first {. Text with no { passes
     * through unchanged, as does empty or literal null input.
     */
    private static String addStatusCodeObject(int statusCode, String responseData) {
        String data;
        if (responseData != null && !responseData.equals("") && !responseData.equalsIgnoreCase("null")) {
            //add the status code
            String statusCodeJSON = "{\"" + STATUS_CODE + "\":\"" + statusCode + "\",";

            if(statusCode==404){
                data = "{\"error\": {\"code\": \"" + statusCode + "\",\"message\": {\"en\": \"Service Not Implemented\"}}}";
            }else {
                // The regex strips everything up to and including the first { plus any spaces
                // after it; a } right after that means the object is empty. For example, { } with
                // 201 becomes {"status_code":"201" }.
                if (responseData.replaceFirst("^[^{]*\\{\\s*", "").startsWith("}")) {
                    // An empty object takes the status code without a trailing comma.
                    statusCodeJSON = statusCodeJSON.substring(0, statusCodeJSON.length() - 1);
                }
                // For a 200 reply of {"a":1} this gives {"status_code":"200","a":1}.
                data = responseData.replaceFirst("\\{", statusCodeJSON);
            }
        } else {
            data = responseData;
        }
        return data;
    }

    /**
     * Inserts ,"status_code":"<code>" at the given index, meant to sit just before a closing brace
     * that follows at least one member. For example, {"a":1} with index 6 and code 200 gives
     * {"a":1,"status_code":"200"}. The index must lie between 0 and the string length.
     */
    static String includeStatusCodeWithResponse(String jsonResponse, int indexOfLastOpenCurly, String statusCode ){
        int length = jsonResponse.length();
        String addStatusCode = ",\"" + STATUS_CODE + "\":\"" + statusCode + "\"";
        return jsonResponse.substring(0,indexOfLastOpenCurly) + addStatusCode +jsonResponse.substring(indexOfLastOpenCurly, length);
    }

    /**
     * Reads every line into one string without line breaks and then closes the stream. A null
     * stream, such as a missing error stream, gives Did not work!.
     */
    public static String convertInputStreamToData(InputStream inputStream) throws IOException {
        StringBuilder data = new StringBuilder();

        if (inputStream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                data.append(line);
            }
            inputStream.close();
        } else {
            data = new StringBuilder(TEXT_DID_NOT_WORK);
        }
        return data.toString();
    }

    /**
     * Picks the body stream or the error stream by the same 200 to 399 rule as
     * getHTTPInputStreamAndProcess. The result can be null, and convertInputStreamToData accepts
     * that.
     */
    public static InputStream getInputStreamData(HttpsURLConnection httpsURLConnection) throws IOException {
        InputStream inputStream;
        int responseCode = httpsURLConnection.getResponseCode();
        if (responseCode >= 200 && responseCode < 400) {
            inputStream = httpsURLConnection.getInputStream();
        } else {
            inputStream = httpsURLConnection.getErrorStream();
        }
        return inputStream;
    }

    public static int getHttpStatusCode(HttpsURLConnection httpsURLConnection) throws IOException {
        // getResponseCode sends the request if it has not been sent yet, so headers and the body
        // must be set before this call.
        return httpsURLConnection.getResponseCode();
    }

    /**
     * Sends the form-encoded parameters as the request body, where the Content-type header says
     * they are, so that none of them, passwords included, stands in the URL.
     */
    public static <T extends HttpURLConnection> T writeFormBody(T connection, String formParameters) throws IOException {
        // setDoOutput has to come before getOutputStream, and both have to happen before the
        // response is read.
        connection.setDoOutput(true);
        OutputStream outputStream = connection.getOutputStream();
        try {
            outputStream.write(formParameters.getBytes(UTF_8));
        } finally {
            outputStream.close();
        }
        return connection;
    }

    /**
     * Builds key=value pairs joined by & in the map's iteration order, with keys and values
     * URL-encoded as UTF-8, so a space becomes + and & becomes %26. For example, {name: a b, x:
     * 1&2} gives name=a+b&x=1%262. An empty map gives an empty string.
     */
    public static String getQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), UTF_8));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), UTF_8));
        }
        return result.toString();
    }

    public static HttpsURLConnection setHTTPSCacheMechanism(HttpsURLConnection httpsURLConnection, Context currentContext, boolean fetchData) {
        // The expiry is 86400 seconds, one day. Online with fetchData false, max-age=0 asks for a
        // fresh copy. When offline, or when fetchData is true, max-stale accepts a cached reply up
        // to a day past its freshness and caching is switched on. This must run before the
        // connection is made.
        final int expiration = 60 * 60 * 24;
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        if (!fetchData && checkConnectivity.checkNow(currentContext)) {
            httpsURLConnection.addRequestProperty(TEXT_CACHE_CONTROL, "max-age=0");
        } else {
            httpsURLConnection.addRequestProperty(TEXT_CACHE_CONTROL, "max-stale=" + expiration);
            httpsURLConnection.setUseCaches(true);
        }
        return httpsURLConnection;
    }

    public static HttpURLConnection setHTTPCacheMechanism(HttpURLConnection httpURLConnection, Context currentContext, boolean fetchData) {
        // The same rule as setHTTPSCacheMechanism, applied to a plain HttpURLConnection.
        final int expiration = 60 * 60 * 24;
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        if (!fetchData && checkConnectivity.checkNow(currentContext)) {
            httpURLConnection.addRequestProperty(TEXT_CACHE_CONTROL, "max-age=0");
        } else {
            httpURLConnection.addRequestProperty(TEXT_CACHE_CONTROL, "max-stale=" + expiration);
            httpURLConnection.setUseCaches(true);
        }
        return httpURLConnection;
    }

    private APIManager() {}
}
