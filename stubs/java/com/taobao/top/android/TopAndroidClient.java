/** Stand-in for the Taobao TOP SDK client (com.taobao.top.android.TopAndroidClient), obfuscated member names kept: the sign-in URLs of the app's server and the token it gave. */
package com.taobao.top.android;

import android.net.Uri;

import com.taobao.top.android.auth.AccessToken;

import java.util.HashMap;
import java.util.Map;

public class TopAndroidClient {

    private static final Map<String, TopAndroidClient> CLIENTS = new HashMap<String, TopAndroidClient>();

    private final String appKey;

    private AccessToken accessToken;

    private TopAndroidClient(String appKey) {
        this.appKey = appKey;
    }

    /** The client of an app key; the same key gives the same client, so the token it keeps lasts. */
    public static synchronized TopAndroidClient a(String appKey) {
        TopAndroidClient client = CLIENTS.get(appKey);
        if (client == null) {
            client = new TopAndroidClient(appKey);
            CLIENTS.put(appKey, client);
        }
        return client;
    }

    /** The authorize page: the server's sign-in page, told the app key and where to come back to. */
    public Uri a() {
        return Uri.parse(server() + "/oauth/index").buildUpon()
                .appendQueryParameter("client_id", appKey)
                .appendQueryParameter("redirect_uri", b())
                .build();
    }

    /** The callback URL prefix; reaching it ends the sign-in flow. */
    public String b() {
        return server() + "/oauth/callback";
    }

    /** Keeps the token the sign-in gave. */
    public synchronized void b(AccessToken token) {
        this.accessToken = token;
    }

    private static String server() {
        return System.getProperty("quabeno.server", "http://localhost:8080");
    }
}
