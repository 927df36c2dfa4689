package com.galrodex.dodsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galrodex.dodsdk.api.DodCoreConfig;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * Device and app values sent with the requests, read through DodCache's context. Each is "" where
 * the device does not give it (no context yet, no permission, no such hardware).
 */
public class DodSdkUtils {
    private interface Value {
        Object get() throws Exception;
    }

    private static String value(Value value) {
        try {
            Object v = value.get();
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            // not available on this device
            return "";
        }
    }

    private static Context context() {
        return DodCache.getInstance().getApplicationContext();
    }

    // the first of IMEI, Android ID and the SDK's own UUID that the device gives
    public static String getDeviceID() {
        String id = getImei();
        if (id.isEmpty())
            id = getAndroidID();
        return id.isEmpty() ? getDodUUID() : id;
    }

    @SuppressWarnings("deprecation")
    public static String getImei() {
        return value(() -> ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
    }

    public static String getMac() {
        return value(() -> {
            StringBuilder mac = new StringBuilder();
            for (byte b : NetworkInterface.getByName("wlan0").getHardwareAddress())
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
            return mac;
        });
    }

    public static String getAndroidID() {
        return value(() -> Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String GetSystemModel() {
        return value(() -> Build.MODEL);
    }

    // the type name of the active network, e.g. "WIFI" or "MOBILE"
    @SuppressWarnings("deprecation")
    public static String getAPNType() {
        return value(() -> ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getTypeName());
    }

    public static String getPkgName() {
        return value(() -> context().getPackageName());
    }

    // the channel id, from the meta-data DOD_CHANNEL_ID of the app's manifest
    public static String getCid() {
        return value(() -> context().getPackageManager().getApplicationInfo(getPkgName(),
                PackageManager.GET_META_DATA).metaData.get("DOD_CHANNEL_ID"));
    }

    // a random UUID, made once and kept
    public static String getDodUUID() {
        return value(() -> {
            SharedPreferences prefs = DodCache.getInstance().getPreferences();
            String uuid = prefs.getString("uuid", "");
            if (uuid.isEmpty()) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("uuid", uuid).apply();
            }
            return uuid;
        });
    }

    public static String getVersion() {
        return DodCoreConfig.Version;
    }

    // the blackBox of the device fraud-detection SDK, which this library does not include
    public static String GetBlackBox() {
        return "";
    }
}
