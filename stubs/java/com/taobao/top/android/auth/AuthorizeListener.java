/** Stand-in for the Taobao TOP SDK sign-in listener (com.taobao.top.android.auth.AuthorizeListener). */
package com.taobao.top.android.auth;

import android.os.Bundle;

public interface AuthorizeListener {

    /** The user left the sign-in page. */
    void onCancel();

    /** Signed in: the token and all the values the sign-in gave. */
    void onComplete(AccessToken token, Bundle values);

    /** The sign-in ended without a token. */
    void onError(AuthError error);

    /** The sign-in page could not be loaded. */
    void onAuthException(AuthException e);
}
