package com.galrodex.dodsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galrodex.dodsdk.util.ResourceUtils;

/**
 * User notices of failed requests. Requests run off the main thread, so the Toast is posted to
 * the main looper.
 */
public class DodSdkErrorDefine {
    public static void notifyFailedMsg(final Context context, final String msg, final int code) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, msg + " (" + code + ")", Toast.LENGTH_SHORT).show());
    }

    // -3: the server's reply could not be read
    public static void notifyFailedMsg(Context context, int code) {
        String msg = context.getString(ResourceUtils.getStringId(context, "dod_login_server_response_data_error"));
        notifyFailedMsg(context, msg, code);
    }
}
