/** Stand-in for the Taobao TOP SDK helpers (com.taobao.top.android.TOPUtils), obfuscated member name kept: a token from the sign-in values. */
package com.taobao.top.android;

import android.os.Bundle;

import com.taobao.top.android.auth.AccessToken;

import java.util.HashMap;
import java.util.Map;

public final class TOPUtils {

    private TOPUtils() {
    }

    /**
     * Builds the token from the bundle's string values; its value is "access_token", the other
     * entries go along as its information. A bundle without an access token is refused.
     */
    public static AccessToken a(Bundle bundle) {
        String value = bundle.getString("access_token");
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException("no access_token");
        }
        Map<String, String> info = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            if (!"access_token".equals(key)) {
                info.put(key, bundle.getString(key));
            }
        }
        return new AccessToken(value, info);
    }
}
