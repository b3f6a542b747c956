/** Stand-in for the Taobao TOP SDK token (com.taobao.top.android.auth.AccessToken): the access token value and the other sign-in values. */
package com.taobao.top.android.auth;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AccessToken {

    private final String value;

    private final Map<String, String> info;

    public AccessToken(String value, Map<String, String> info) {
        this.value = value;
        this.info = Collections.unmodifiableMap(new HashMap<String, String>(info));
    }
}
