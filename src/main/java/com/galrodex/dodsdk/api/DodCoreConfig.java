package com.galrodex.dodsdk.api;

import android.net.Uri;

/**
 * Settings of the SDK, set by the game before it calls WebApi.
 */
public class DodCoreConfig {
    // base address of the web API, ending in "/"
    public static String URL = "";
    public static String AppID = "";
    // app id of the one-tap (flash) login
    public static String FlashAppId = "";
    // send the ad game id and role fields with orders
    public static boolean isDodXHAD = false;
    // analytics report: skipped while m_shushuAppId is empty
    public static String m_shushuAppId = "";
    public static String m_shushuReportUrl = "";
    public static String ReleaseHostUrl = "";
    // version of this library
    public static String Version = "1.0.0";

    // the host name of ReleaseHostUrl, "" if it has none
    public static String getReleaseHostUrlStr() {
        String host = Uri.parse(ReleaseHostUrl).getHost();
        return host == null ? "" : host;
    }
}
