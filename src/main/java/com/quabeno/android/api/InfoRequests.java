/*
 * Defines one request type per server action. Each nested class fixes the two leading strings and
 * the parameter map it passes to the GTJSessionRequest constructor, along with the caller's
 * callback. The parameters come from a static buildParams that runs inside the super call, because
 * a constructor cannot use instance state before super returns. Every request that takes a page
 * follows one rule: "p" is added only for page 2 and above. The outer and nested classes have no
 * access modifier, so only code in this package can name them.
 */
package com.quabeno.android.api;

import java.util.HashMap;
import java.util.Map;

final class InfoRequests {

    /**
     * Sends no parameters, passing null rather than an empty map.
     */
    static class WelfareRequest extends GTJSessionRequest {

        public WelfareRequest(GTJApi.Callback callback) {
            super("McI", "welfare", null, callback);
        }
    }

    static class UserRequest extends GTJSessionRequest {

        public UserRequest(GTJApi.Callback callback) {
            super("McI", "info", null, callback);
        }
    }

    static class SetAlipayRequest extends GTJSessionRequest {

        public SetAlipayRequest(String alipay, GTJApi.Callback callback) {
            super("McI", "set_alipay", buildParams(alipay), callback);
        }

        /**
         * A null alipay is stored as a null value, since HashMap accepts null values.
         */
        private static Map<String, String> buildParams(String alipay) {
            Map<String, String> params = new HashMap<>();
            params.put("alipay", alipay);
            return params;
        }
    }

    static class TaobaoOrderHistoryRequest extends GTJSessionRequest {

        public TaobaoOrderHistoryRequest(int page, GTJApi.Callback callback) {
            super("McI", "my_order", buildParams(page), callback);
        }

        private static Map<String, String> buildParams(int page) {
            Map<String, String> params = new HashMap<>();
            // Page 1, 0 or any negative number leaves "p" out, so those requests carry an empty
            // map; page 3 adds p="3".
            if (page > 1) {
                params.put("p", String.valueOf(page));
            }
            return params;
        }
    }

    static class MallOrderHistoryRequest extends GTJSessionRequest {

        public MallOrderHistoryRequest(int page, GTJApi.Callback callback) {
            // Uses "my" as the leading string, unlike the "McI" requests above.
            super("my", "mallOrder", buildParams(page), callback);
        }

        private static Map<String, String> buildParams(int page) {
            Map<String, String> params = new HashMap<>();
            // "g" is always "a1" here and in RemoveOrderRequest, whatever the page.
            params.put("g", "a1");
            if (page > 1) {
                params.put("p", String.valueOf(page));
            }
            return params;
        }
    }

    static class RemoveOrderRequest extends GTJSessionRequest {

        public RemoveOrderRequest(String id, GTJApi.Callback callback) {
            super("my", "removeMallOrder", buildParams(id), callback);
        }

        private static Map<String, String> buildParams(String id) {
            Map<String, String> params = new HashMap<>();
            params.put("g", "a1");
            // id is put in unchanged, including when it is null.
            params.put("id", id);
            return params;
        }
    }

    static class PointHistoryRequest extends GTJSessionRequest {

        /**
         * type picks the optional "action" value in buildParams; page follows the shared paging
         * rule.
         */
        public PointHistoryRequest(int type, int page, GTJApi.Callback callback) {
            super("McI", "score_log", buildParams(type, page), callback);
        }

        private static Map<String, String> buildParams(int type, int page) {
            Map<String, String> params = new HashMap<>();
            // score_type is "score" for every type, and it is the only key that separates this
            // request from RebateHistoryRequest, which uses the same score_log action.
            params.put("score_type", "score");
            // Types 2 to 5 each add one action value; type 1 and any unlisted value, such as 0 or
            // 6, add nothing. Example: type 4 with page 2 gives score_type=score,
            // action=repay_award, p=2.
            switch (type) {
                case 1: {
                    break;
                }
                case 2: {
                    params.put("action", "signin");
                    break;
                }
                case 3: {
                    params.put("action", "invite");
                    break;
                }
                case 4: {
                    params.put("action", "repay_award");
                    break;
                }
                case 5: {
                    params.put("action", "redempt");
                    break;
                }
            }
            if (page > 1) {
                params.put("p", String.valueOf(page));
            }
            return params;
        }
    }

    static class RebateHistoryRequest extends GTJSessionRequest {

        public RebateHistoryRequest(int type, int page, GTJApi.Callback callback) {
            // Shares score_log with PointHistoryRequest; only the score_type value and the action
            // values differ.
            super("McI", "score_log", buildParams(type, page), callback);
        }

        private static Map<String, String> buildParams(int type, int page) {
            Map<String, String> params = new HashMap<>();
            params.put("score_type", "repay_score");
            // Type 2 adds action=repay and type 3 adds action=redempt; type 1 and any other value
            // send no action. Example: type 3 with page 1 gives score_type=repay_score,
            // action=redempt and no "p".
            switch (type) {
                case 1: {
                    break;
                }
                case 2: {
                    params.put("action", "repay");
                    break;
                }
                case 3: {
                    params.put("action", "redempt");
                    break;
                }
            }
            if (page > 1) {
                params.put("p", String.valueOf(page));
            }
            return params;
        }
    }

    static class ExchangeCashRequest extends GTJSessionRequest {

        public ExchangeCashRequest(int amount, GTJApi.Callback callback) {
            // Uses the same action as ExchangeJfbRequest; the two differ only in the "type" value,
            // which is "1" here.
            super("McI", "score_redempt", buildParams(amount), callback);
        }

        private static Map<String, String> buildParams(int amount) {
            Map<String, String> params = new HashMap<>();
            // amount is converted with String.valueOf as it stands, so 500 becomes "500" and 0
            // becomes "0".
            params.put("count", String.valueOf(amount));
            params.put("type", "1");
            return params;
        }
    }

    static class ExchangeJfbRequest extends GTJSessionRequest {

        public ExchangeJfbRequest(int amount, GTJApi.Callback callback) {
            super("McI", "score_redempt", buildParams(amount), callback);
        }

        private static Map<String, String> buildParams(int amount) {
            Map<String, String> params = new HashMap<>();
            params.put("count", String.valueOf(amount));
            // "2" is the only difference from ExchangeCashRequest's parameters.
            params.put("type", "2");
            return params;
        }
    }

    static class ExchangeHistoryRequest extends GTJSessionRequest {

        public ExchangeHistoryRequest(int type, int page, GTJApi.Callback callback) {
            super("McI", "redempt_record", buildParams(type, page), callback);
        }

        private static Map<String, String> buildParams(int type, int page) {
            Map<String, String> params = new HashMap<>();
            // Unlike the history requests above, type is always sent as its plain number, 0
            // included.
            params.put("type", String.valueOf(type));
            if (page > 1) {
                params.put("p", String.valueOf(page));
            }
            return params;
        }
    }

    static class FixOrderRequest extends GTJSessionRequest {

        public FixOrderRequest(String orderId, String date, String price, GTJApi.Callback callback) {
            // The three strings go into the map unchanged; date and price are not parsed here.
            super("McI", "do_order_claim", buildParams(orderId, date, price), callback);
        }

        private static Map<String, String> buildParams(String orderId, String date, String price) {
            Map<String, String> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("date", date);
            params.put("price", price);
            return params;
        }
    }

    static class InviteStatusRequest extends GTJSessionRequest {

        public InviteStatusRequest(GTJApi.Callback callback) {
            // Shares the invite action with InviteHistoryRequest, but passes null parameters,
            // while InviteHistoryRequest passes a map that is empty for page 1.
            super("McI", "invite", null, callback);
        }
    }

    static class InviteHistoryRequest extends GTJSessionRequest {

        public InviteHistoryRequest(int page, GTJApi.Callback callback) {
            super("McI", "invite", buildParams(page), callback);
        }

        private static Map<String, String> buildParams(int page) {
            Map<String, String> params = new HashMap<>();
            if (page > 1) {
                params.put("p", String.valueOf(page));
            }
            return params;
        }
    }

    static class SetInviteeRequest extends GTJSessionRequest {

        public SetInviteeRequest(String code, GTJApi.Callback callback) {
            super("McI", "do_invite", buildParams(code), callback);
        }

        private static Map<String, String> buildParams(String code) {
            Map<String, String> params = new HashMap<>();
            // code is passed through unchanged.
            params.put("code", code);
            return params;
        }
    }
}
