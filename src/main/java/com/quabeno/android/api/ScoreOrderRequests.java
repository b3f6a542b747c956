/*
 * Defines two requests under the "McScore_order" leading string. The present_list request sends no
 * parameters, and the order request sends a product id and a phone number. Both hand the caller's
 * callback straight to GTJSessionRequest.
 */
package com.quabeno.android.api;

import java.util.HashMap;
import java.util.Map;

final class ScoreOrderRequests {

    static class PhoneExpenseListRequest extends GTJSessionRequest {

        public PhoneExpenseListRequest(GTJApi.Callback callback) {
            super("McScore_order", "present_list", null, callback);
        }
    }

    static class ExchangePhoneExpenseRequest extends GTJSessionRequest {

        public ExchangePhoneExpenseRequest(String productId, String phoneNumber, GTJApi.Callback callback) {
            super("McScore_order", "order", buildParams(productId, phoneNumber), callback);
        }

        private static Map<String, String> buildParams(String productId, String phoneNumber) {
            // productId goes under item_id and phoneNumber under mobile, both unchanged.
            Map<String, String> params = new HashMap<>();
            params.put("item_id", productId);
            params.put("mobile", phoneNumber);
            return params;
        }
    }
}
