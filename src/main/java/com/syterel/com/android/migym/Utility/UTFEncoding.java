package com.syterel.com.android.migym.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL-encodes query values as UTF-8. */
public class UTFEncoding {

    /**
     * Spaces become "+", so the result holds no whitespace. Null stays null.
     */
    public static String encode(String value) {
        try {
            return value == null ? null : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
