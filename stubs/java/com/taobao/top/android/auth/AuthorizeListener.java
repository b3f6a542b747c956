/** Stand-in for the Taobao TOP SDK sign-in listener (com.taobao.top.android.auth.AuthorizeListener), obfuscated names kept. */
package com.taobao.top.android.auth;

import android.os.Bundle;

public interface AuthorizeListener {

    /** The user left the sign-in page. */
    void a();

    /** Signed in: the token and all the values the sign-in gave. */
    void a(AccessToken token, Bundle values);

    /** The sign-in ended without a token. */
    void a(AuthError error);

    /** The sign-in page could not be loaded. */
    void a(AuthException e);
}
