/*
 * Gives the pattern for a locale key such as "en_GB"; DEFAULT_FORMAT stands for any key not in the
 * map.
 */
package com.syterel.com.android.migym.Utility.datetimeutils;

import java.util.HashMap;
import java.util.Map;

/**
 * Day, date and month patterns without the year, keyed by language_COUNTRY (e.g. "en_US").
 */
public class DateFormatUtil {

    /**
     * Same pattern as en_US, used when a locale has no entry.
     */
    public static final String DEFAULT_FORMAT = "EEE, MMM d";

    /**
     * Keys take the form Locale.toString() gives when only language and country are set, for
     * example "fr_CA".
     */
    public static final Map<String, String> formats = new HashMap<>();

    static {
        formats.put("en_US", "EEE, MMM d");
        formats.put("en_CA", "EEE, MMM d");
        formats.put("en_GB", "EEE, d MMM");
        formats.put("en_AU", "EEE, d MMM");
        formats.put("en_IE", "EEE, d MMM");
        formats.put("en_NZ", "EEE, d MMM");
        formats.put("fr_FR", "EEE d MMM");
        formats.put("fr_CA", "EEE d MMM");
        formats.put("es_ES", "EEE, d MMM");
        formats.put("es_MX", "EEE, d MMM");
        formats.put("de_DE", "EEE, d. MMM");
        formats.put("it_IT", "EEE d MMM");
        formats.put("nl_NL", "EEE d MMM");
        formats.put("pt_BR", "EEE, d MMM");
    }
}
