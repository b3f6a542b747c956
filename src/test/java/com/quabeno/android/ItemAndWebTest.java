/*
 * Checks how the item page and the general web page load their first URL and route links, by
 * calling each WebView's client directly. On both screens an item link becomes the newest
 * HistoryManager entry: the item page only records it, while the web page also starts ItemActivity
 * with its id. Plain web links load in the same WebView. An app-scheme link starts an activity
 * when a handler is registered and raises a toast when none can start.
 */
package com.quabeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quabeno.android.manager.HistoryManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ItemAndWebTest extends AppTestCase {

    private static String itemLink(String id) {
        // An item link carries the item's fields as query parameters, and the clients read the
        // item id from them into history.
        return Config.itemLinkUrl + "?item_id=" + id + "&title=T&price=9.90&repay=0.99&nickname=N&date=2024-05-01&ot=a1";
    }

    private String recentItemId() {
        return HistoryManager.getInstance().getHistory().get(0).getItemId();
    }

    @Test
    public void itemPageLoadsDetailAndRoutesLinks() {
        Intent intent = new Intent(app, ItemActivity.class).putExtra("item_id", "520001001").putExtra("ot", "a3");
        ItemActivity activity = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
        assertEquals("商品详情", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        // The detail URL is Config.itemDetailUrl with the id and ot extras appended in that order.
        assertEquals(Config.itemDetailUrl + "&id=520001001&ot=a3", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        String buy = "https://s.click.taobao.com/t?item_id=520001001";
        // The client returns true and loads the buy link into the same WebView itself.
        assertTrue(client.shouldOverrideUrlLoading(web, buy));
        assertEquals(buy, shadowOf(web).getLastLoadedUrl());
        // An item link is not loaded: the last URL stays the buy link, and the item becomes the
        // newest history entry.
        client.shouldOverrideUrlLoading(web, itemLink("520001002"));
        assertEquals(buy, shadowOf(web).getLastLoadedUrl());
        assertEquals("520001002", recentItemId());
        client.shouldOverrideUrlLoading(web, Config.faqUrl);
        assertEquals(Config.faqUrl, shadowOf(web).getLastLoadedUrl());
        // None of the links so far started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        String appLink = "taobao://s.click.taobao.com/t?item_id=520001001";
        // A resolve entry for the app-scheme view intent lets the client find a handler, so it
        // starts one activity aimed at a fixed package with the link as its data.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)), new ResolveInfo());
        client.shouldOverrideUrlLoading(web, appLink);
        assertEquals("com.taobao.taobao", shadowOf(activity).getNextStartedActivity().getPackage());
        assertEquals(Uri.parse(appLink), shadowOf(activity).getNextStartedActivity().getData());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With checkActivities on, Robolectric throws when a started intent matches no declared
        // activity, so the same link now takes the app's failure path.
        shadowOf(app).checkActivities(true);
        client.shouldOverrideUrlLoading(web, appLink);
        // The toast goes through the main looper, so the looper is idled before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装手机淘宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageShowsTitleRoutesLinksAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // WebActivity.open starts an intent from the host, and that intent, with the title and URL
        // as passed, is used to build the activity under test.
        WebActivity.open(host, "帮助", Config.faqUrl);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("帮助", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertEquals(Config.faqUrl, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // On the web page an item link starts ItemActivity with the item id and also records the
        // item in history.
        client.shouldOverrideUrlLoading(web, itemLink("520001003"));
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("520001003", item.getStringExtra("item_id"));
        assertEquals("520001003", recentItemId());
        client.shouldOverrideUrlLoading(web, Config.aboutUrl);
        assertEquals(Config.aboutUrl, shadowOf(web).getLastLoadedUrl());

        TextView close = (TextView) activity.findViewById(R.id.right_btn);
        assertEquals("关闭", close.getText().toString());
        // The close button's left compound drawable is checked by the resource it was created
        // from.
        assertEquals(R.drawable.btn_close, shadowOf(close.getCompoundDrawables()[0]).getCreatedFromResId());
        close.performClick();
        assertTrue(activity.isFinishing());
    }
}
