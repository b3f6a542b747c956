/** Stand-in for the Taobao TOP SDK client (com.taobao.top.android.TopAndroidClient): the sign-in URLs of the app's server. */
package com.taobao.top.android;

import android.net.Uri;

import com.quabeno.android.Config;
import com.taobao.top.android.auth.AccessToken;

public class TopAndroidClient {

    private final String appKey;

    private TopAndroidClient(String appKey) {
        this.appKey = appKey;
    }

    public static TopAndroidClient getAndroidClientByAppKey(String appKey) {
        return new TopAndroidClient(appKey);
    }

    /** The authorize page: the server's sign-in page, told the app key and where to come back to. */
    public Uri getAuthorizeUri() {
        return Uri.parse(Config.oauthIndexUrl).buildUpon()
                .appendQueryParameter("client_id", appKey)
                .appendQueryParameter("redirect_uri", getRedirectUri())
                .build();
    }

    /** The callback URL prefix; reaching it ends the sign-in flow. */
    public String getRedirectUri() {
        return Config.SERVER + "/oauth/callback";
    }

    /** Takes the token the sign-in gave; the app keeps its session itself. */
    public void addAccessToken(AccessToken token) {
    }
}
