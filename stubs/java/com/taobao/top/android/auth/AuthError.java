/** Stand-in for the Taobao TOP SDK sign-in error (com.taobao.top.android.auth.AuthError): the error and its description. */
package com.taobao.top.android.auth;

public class AuthError {

    private String error;

    private String description;

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorDescription(String description) {
        this.description = description;
    }
}
