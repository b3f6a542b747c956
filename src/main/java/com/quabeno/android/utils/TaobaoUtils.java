/*
 * Links the app with Taobao. authorize shows an OAuth dialog built on the TOP client and saves the
 * returned bundle in AppData. openTaobao turns an item id or URL into a link, appends a suffix
 * kept in AppData, and hands the link to the Taobao app, showing an install prompt if nothing
 * handles it. buildCollectUrl builds a paged favorites URL with UriBuilder, and isTaobaoUrl sorts
 * web URLs by host prefix.
 */
package com.quabeno.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quabeno.android.Config;
import com.quabeno.android.R;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.ui.AuthDialog;
import com.quabeno.tools.log.L;
import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.auth.AccessToken;
import com.taobao.top.android.auth.AuthError;
import com.taobao.top.android.auth.AuthException;
import com.taobao.top.android.auth.AuthorizeListener;

public class TaobaoUtils {
     public static void authorize(final Activity activity) {
        TopAndroidClient client = TopAndroidClient.getAndroidClientByAppKey("YOUR_TAOBAO_APP_KEY");
        new AuthDialog(activity, new AuthorizeListener() {
            @Override
            public void onCancel() {

            }

            // Only a completed authorization is saved; the cancel, error and exception callbacks
            // leave AppData untouched.
            @Override
            public void onComplete(AccessToken token, Bundle bundle) {
                AppData.getInstance(activity).saveAuthInfo(bundle);
            }

            @Override
            public void onError(AuthError authError) {

            }

            @Override
            public void onAuthException(AuthException e) {

            }
        }, client, Config.oauthIndexUrl).show();
    }

    /**
     * Only page varies. Page 2 gives
     * "...my_collect_list.htm?page=2&maxPage=100&type=1&cat_tag=1&is_pic=1&cat_id=0&pagesize=12",
     * with the parameters in the order they were added.
     */
    public static String buildCollectUrl(int page) {
        return UriBuilder.of("https://fav.m.taobao.com/my_collect_list.htm")
                .addParam("page", page)
                .addParam("maxPage", 100)
                .addParam("type", 1)
                .addParam("cat_tag", 1)
                .addParam("is_pic", 1)
                .addParam("cat_id", 0)
                .addParam("pagesize", 12)
                .build();
    }

    public static void openTaobao(final Activity activity, String url) {
        String taobaoUrl = toTaobaoUrl(url);
        // The stored suffix is appended as a raw string, with no separator added.
        String suffix = AppData.getInstance(activity).getTaobaoUrlSuffix();
        if (!TextUtils.isEmpty(suffix)) {
            taobaoUrl += suffix;
        }

        L.getInstance().debug("taobao url: %s", taobaoUrl);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(taobaoUrl));
            // Restricting the intent to this package rules out any browser fallback; without the
            // app, startActivity throws ActivityNotFoundException.
            intent.setPackage("com.taobao.taobao");
            activity.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // Posting to the main looper lets the toast appear even when openTaobao runs off the
            // main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.install_taobao_prompt, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Matches on the start of the URL authority, so "m.taobao.com:80" also counts. Any exception,
     * such as one from a URL with no authority, is caught and gives false.
     */
    public static boolean isTaobaoUrl(String webUrl) {
        try {
            String host = Uri.parse(webUrl).getAuthority();
            Log.d("webUrl>>>>>>>>>3",webUrl);
            Log.d("webUrl>>>>>>>>>4",host);
            if (host.startsWith("s.click.taobao.com")){
                return  true;
            }
            if (host.startsWith("redirect.simba.taobao.com")){
                return true;
            }


            if (host.startsWith("m.taobao.com")) {
                return true;
            }

            if (host.startsWith("uland.taobao.com")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String toTaobaoUrl(String rawUrl) {
        String taobaoUrl;
        if (!rawUrl.startsWith("http")) {
            taobaoUrl = String.format("http://a.m.taobao.com/i%s.htm", rawUrl);
        } else {
            taobaoUrl = rawUrl;
        }

        return taobaoUrl;
    }
}
