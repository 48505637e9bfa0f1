/*
 * Probes the class path once for known test frameworks and caches the answer for later calls.
 */
package com.syterel.com.android.migym.Utility.misc;

/** Tells whether the app runs under a test framework. */
public class TestUtil {

    private static final String[] TEST_CLASSES = {
            "org.robolectric.Robolectric",
            "android.support.test.espresso.Espresso"
    };

    private static Boolean isRunningTest;

    public static synchronized boolean isRunningTest() {
        // Null means not yet checked; later calls return the cached value.
        if (isRunningTest == null) {
            isRunningTest = false;
            for (String testClass : TEST_CLASSES) {
                try {
                    // Loading succeeds only when that framework is on the class path.
                    Class.forName(testClass);
                    isRunningTest = true;
                    break;
                } catch (ClassNotFoundException e) {
                    // not on the class path
                }
            }
        }
        return isRunningTest;
    }
}
