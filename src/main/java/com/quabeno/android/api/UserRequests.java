/*
 * Defines one request that sends the McUser setChannel action with a single channel parameter
 * through GTJSessionRequest.
 */
package com.quabeno.android.api;

import java.util.HashMap;
import java.util.Map;

final class UserRequests {

    static class SetChannelRequest extends GTJSessionRequest {

        public SetChannelRequest(String channel, GTJApi.Callback callback) {
            super("McUser", "setChannel", buildParams(channel), callback);
        }

        private static Map<String, String> buildParams(String channel) {
            Map<String, String> params = new HashMap<>();
            // The prefix is always added, so "abc" is sent as "apk_abc" and a null channel becomes
            // "apk_null".
            params.put("channel", "apk_" + channel);
            return params;
        }
    }
}
