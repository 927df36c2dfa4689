package com.galrodex.dodsdk.util;

import android.content.Context;

public class ResourceUtils {
    // the id of the string resource of that name in the app's package, 0 if none
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
