/** Stand-in for the Taobao TOP SDK sign-in failure (com.taobao.top.android.auth.AuthException). */
package com.taobao.top.android.auth;

public class AuthException extends Exception {

    public AuthException(String message) {
        super(message);
    }
}
