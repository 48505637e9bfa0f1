/*
 * Declares analytics calls for setup, location and named event values.
 */
package com.syterel.com.android.migym.Business;

public class AnalyticsManager
{
    public void setUp(){}
    public void setLocation(){}
    public void recordEvent(String name, String value){}
}
