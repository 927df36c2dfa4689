package com.galrodex.dodsdk.callback;

import org.json.JSONObject;

/**
 * Handed in by the caller of a WebApi method that answers through a callback.
 */
public interface RequestCallback {
    void onSuccess(JSONObject result);

    // error is the Integer -3 for an empty reply, else a String
    void onFail(Object error);
}
