package com.dmlt.tracking.sdk;

/**
 * Stand-in for the ad tracking SDK's V2Tracking, which is not served by any registry. It lets the
 * library run without that SDK: there is no tracking data, so the ad parameter is empty.
 */
public class V2Tracking {
    private static final V2Tracking instance = new V2Tracking();

    public static V2Tracking getInstance() {
        return instance;
    }

    public String DMAdBaseParam(boolean encode) {
        return "";
    }
}
