package com.galrodex.dodsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the application context that the game hands in, and the SDK's stored values.
 */
public class DodCache {
    private static final DodCache instance = new DodCache();
    private Context applicationContext;

    public static DodCache getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    SharedPreferences getPreferences() {
        return applicationContext.getSharedPreferences("dodsdk", Context.MODE_PRIVATE);
    }

    // the time in milliseconds when the SDK was first active on this device
    public long getDodSdkActiveTime() {
        SharedPreferences prefs = getPreferences();
        long time = prefs.getLong("active_time", 0);
        if (time == 0) {
            time = System.currentTimeMillis();
            prefs.edit().putLong("active_time", time).apply();
        }
        return time;
    }
}
