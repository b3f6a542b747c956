/*
 * Defines three requests under "McTaoke". get_award is built on GTJSessionRequest, while the item
 * and title_search queries extend GTJRequest instead. Both queries follow the same paging rule and
 * add "p" only for page 2 and above.
 */
package com.quabeno.android.api;

import com.quabeno.tools.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TaokeRequests {

    static class LotteryRequest extends GTJSessionRequest {
        public LotteryRequest(GTJApi.Callback callback) {
            super("McTaoke", "get_award", null, callback);
        }
    }

    static class RebateQueryRequest extends GTJRequest {
        public RebateQueryRequest(List<String> itemIds, int page, GTJApi.Callback callback) {
            super("McTaoke", "item", buildParams(itemIds, page), callback);
        }

        private static Map<String, String> buildParams(List<String> itemIds, int page) {
            Map<String, String> params = new HashMap<>();
            // The whole id list is merged into one "id" value by StringUtils.join with a comma
            // separator, so all the ids travel in a single request.
            params.put("id", StringUtils.join(",", itemIds));
            if (page > 1) {
                params.put("p", String.valueOf(page));
            }
            return params;
        }
    }

    static class RebateQueryTitleRequest extends GTJRequest {
        public RebateQueryTitleRequest(String keyword, int page, GTJApi.Callback callback) {
            super("McTaoke", "title_search", buildParams(keyword, page), callback);
        }

        private static Map<String, String> buildParams(String keyword, int page) {
            Map<String, String> params = new HashMap<>();
            // keyword is sent unchanged; page 2 adds p="2", and page 1 adds nothing.
            params.put("keyword", keyword);
            if (page > 1) {
                params.put("p", String.valueOf(page));
            }
            return params;
        }
    }
}
