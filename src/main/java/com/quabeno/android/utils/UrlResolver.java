package com.quabeno.android.utils;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.quabeno.android.Config;
import com.quabeno.android.ItemActivity;
import com.quabeno.android.WebActivity;
import com.quabeno.android.manager.HistoryManager;
import com.quabeno.android.model.ShopItem;

/**
 * Routes the links of the app's web pages: item links go to the item page and into the browse
 * history, Taobao links to the Taobao app, the rest to a web page.
 */
public class UrlResolver {

    /**
     * inPlace loads an ordinary link in the given WebView; otherwise it opens in WebActivity. A
     * null activity (a fragment without a host) does nothing.
     */
    public static void openUrl(Activity activity, WebView webView, String url, boolean inPlace) {
        if (activity == null) {
            return;
        }
        // Item links are checked first, so a link that is both an item link and a Taobao link
        // opens the item page.
        if (isItemUrl(url)) {
            ShopItem item = recordItem(url);
            // The link goes into the browse history before the item page opens.
            ItemActivity.start(activity, item.itemId, item.ot);
        } else if (TaobaoUtils.isTaobaoUrl(url)) {
            TaobaoUtils.openTaobao(activity, url);
        } else if (inPlace) {
            // webView is read only when inPlace is true, so callers passing false may pass null.
            webView.loadUrl(url);
        } else {
            WebActivity.open(activity, null, url);
        }
    }

    /**
     * Records an item link in the browse history and says true; any other URL gives false.
     */
    public static boolean recordTrack(String url) {
        if (!isItemUrl(url)) {
            return false;
        }
        recordItem(url);
        return true;
    }

    /**
     * Item links are Config.itemLinkUrl with the query parameters ShopItem.fromUri reads.
     */
    private static boolean isItemUrl(String url) {
        // A null URL is never an item link.
        return url != null && url.startsWith(Config.itemLinkUrl);
    }

    private static ShopItem recordItem(String url) {
        // The item's fields come from the link's query parameters.
        ShopItem item = ShopItem.fromUri(Uri.parse(url));
        HistoryManager.getInstance().addHistory(item);
        return item;
    }
}
