/*
 * Builds a URL by appending integer query parameters to a base string. Parameters sit in a
 * LinkedHashMap, so they come out in the order first added, and adding a name again replaces its
 * value without moving it.
 */
package com.quabeno.android.utils;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UriBuilder {
    public static UriBuilder of(String baseUrl) {
        return new UriBuilder(baseUrl);
    }

    private String baseUrl;
    private Map<String, String> params;

    private UriBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
        this.params = new LinkedHashMap<String, String>();
    }

    public UriBuilder addParam(String name, int value) {
        params.put(name, String.valueOf(value));
        return this;
    }

    /**
     * The first parameter is joined with "?" and later ones with "&". Names are appended as given,
     * while values are URL-encoded as UTF-8, so 5 yields "5".
     */
    public String build() {
        StringBuilder sb = new StringBuilder(baseUrl);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry: params.entrySet()) {
            sb.append(isFirst ? "?" : "&");
            sb.append(entry.getKey());
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            isFirst = false;
        }

        return sb.toString();
    }
}
