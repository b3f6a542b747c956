package com.quabeno.android.api;

import java.util.Map;

/**
 * A GTJRequest for a signed-in user: GTJApi adds the saved session as access_token before the
 * request is queued.
 */
public class GTJSessionRequest extends GTJRequest {

    public GTJSessionRequest(String module, String action, Map<String, String> params, GTJApi.Callback callback) {
        super(module, action, params, callback);
    }

    /**
     * GTJApi.add calls this before queueing. A null session adds no access_token.
     */
    void setSession(String session) {
        putParam("access_token", session);
    }
}
