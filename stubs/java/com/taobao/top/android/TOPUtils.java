/** Stand-in for the Taobao TOP SDK helpers (com.taobao.top.android.TOPUtils): a token from the sign-in values. */
package com.taobao.top.android;

import android.os.Bundle;

import com.taobao.top.android.auth.AccessToken;

public final class TOPUtils {

    private TOPUtils() {
    }

    /** The token of the bundle's "access_token". */
    public static AccessToken convertToAccessToken(Bundle bundle) {
        return new AccessToken(bundle.getString("access_token"));
    }
}
