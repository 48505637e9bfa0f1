package com.syterel.com.android.migym.Utility.misc;

/** String helpers for feed titles. */
public class StringManip {

    /**
     * The trimmed text before the first separator, or the whole text when there is none: "Yoga -
     * Session 2" with "-" gives "Yoga". Null gives "".
     */
    public String splitWith(String text, String separator) {
        if (text == null) {
            return "";
        }
        int index = text.indexOf(separator);
        return index < 0 ? text : text.substring(0, index).trim();
    }
}
