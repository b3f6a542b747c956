/*
 * Builds the three category requests that GTJApi queues: the category list, the paged items of one
 * category or of all, and the paged items of the yesterday_item action. None of them extends
 * GTJSessionRequest, so GTJApi adds no access_token to them.
 */
package com.quabeno.android.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Category browsing in the "McTaoke" module; like the other item queries these need no session.
 */
final class CategoryRequests {

    static class CategoryQueryRequest extends GTJRequest {

        public CategoryQueryRequest(GTJApi.Callback callback) {
            // Passing null params sends an empty form, because GTJRequest copies nothing from a
            // null map.
            super("McTaoke", "category", null, callback);
        }
    }

    /**
     * A null category id sends no "cid", which asks for the items of every category.
     */
    static class CategoryRebateQueryRequest extends GTJRequest {

        public CategoryRebateQueryRequest(String categoryId, int page, GTJApi.Callback callback) {
            super("McTaoke", "category_item", buildParams(categoryId, page), callback);
        }

        private static Map<String, String> buildParams(String categoryId, int page) {
            Map<String, String> params = new HashMap<>();
            // For example, categoryId null and page 1 give an empty map; "12" and page 3 give
            // cid=12 and p=3.
            if (categoryId != null) {
                params.put("cid", categoryId);
            }
            // Page 1, and also 0 or a negative page, sends no "p", so the server falls back to its
            // own default page.
            if (page > 1) {
                params.put("p", String.valueOf(page));
            }
            return params;
        }
    }

    static class CategoryYesterdayRebateQueryRequest extends GTJRequest {

        public CategoryYesterdayRebateQueryRequest(int page, GTJApi.Callback callback) {
            super("McTaoke", "yesterday_item", buildParams(page), callback);
        }

        private static Map<String, String> buildParams(int page) {
            Map<String, String> params = new HashMap<>();
            // The same paging rule as above, with no category parameter.
            if (page > 1) {
                params.put("p", String.valueOf(page));
            }
            return params;
        }
    }
}
