/** Stand-in for the Taobao TOP SDK token (com.taobao.top.android.auth.AccessToken): the access token value. */
package com.taobao.top.android.auth;

public class AccessToken {

    private final String value;

    public AccessToken(String value) {
        this.value = value;
    }
}
