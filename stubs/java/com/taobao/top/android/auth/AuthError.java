/** Stand-in for the Taobao TOP SDK sign-in error (com.taobao.top.android.auth.AuthError), obfuscated setter names kept: a(error), b(description). */
package com.taobao.top.android.auth;

public class AuthError {

    private String error;

    private String description;

    public void a(String error) {
        this.error = error;
    }

    public void b(String description) {
        this.description = description;
    }
}
