package com.quabeno.android.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls about the app itself, in the "McApp" module; neither needs a session.
 */
final class AppRequests {

    /**
     * Sends the installed version name, so the server can tell whether it has a newer one.
     */
    static class CheckUpdateRequest extends GTJRequest {

        public CheckUpdateRequest(String version, GTJApi.Callback callback) {
            super("McApp", "check_update", buildParams(version), callback);
        }

        /**
         * Sends the version as given. A null value would be dropped by GTJRequest, leaving no
         * "version" param.
         */
        private static Map<String, String> buildParams(String version) {
            Map<String, String> params = new HashMap<>();
            params.put("version", version);
            return params;
        }
    }

    /**
     * Sends the customer tel the app has stored (none on first start) and gets the current one.
     */
    static class CheckCustomerTelRequest extends GTJRequest {

        public CheckCustomerTelRequest(String tel, GTJApi.Callback callback) {
            super("McApp", "custom_tel", buildParams(tel), callback);
        }

        /**
         * A null tel is dropped by GTJRequest, so the request then carries no "tel" param.
         */
        private static Map<String, String> buildParams(String tel) {
            Map<String, String> params = new HashMap<>();
            params.put("tel", tel);
            return params;
        }
    }
}
