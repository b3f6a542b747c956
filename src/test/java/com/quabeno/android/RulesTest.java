/*
 * Checks plain helper rules. These are Taobao URL building and matching, UriBuilder, the text
 * formats from SpanUtils, how ShopItem picks its id, and which toast ToastUtils shows for each
 * kind of VolleyError. Most checks are direct calls. The error test produces its failures with
 * real requests: one to the API while signed out, and one to a local port that was closed on
 * purpose.
 */
package com.quabeno.android;

import static org.junit.Assert.*;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.api.GTJRequest;
import com.quabeno.android.model.ShopItem;
import com.quabeno.android.utils.*;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class RulesTest extends AppTestCase {

    @Test
    public void taobaoLinksAndUriBuilder() {
        assertEquals("https://fav.m.taobao.com/my_collect_list.htm?page=2&maxPage=100&type=1&cat_tag=1&is_pic=1&cat_id=0&pagesize=12",
                TaobaoUtils.buildCollectUrl(2));
        // A second addParam for "page" replaces the first value and keeps its place, giving page=3
        // ahead of size=-1.
        assertEquals("http://h/p?page=3&size=-1", UriBuilder.of("http://h/p").addParam("page", 2).addParam("size", -1).addParam("page", 3).build());
        for (String url : new String[]{"http://s.click.taobao.com/t?e=1", "https://redirect.simba.taobao.com/rd", "http://m.taobao.com/", "https://uland.taobao.com/c"}) {
            assertTrue(url, TaobaoUtils.isTaobaoUrl(url));
        }
        // An item page on taobao.com, a Taobao host that appears only in the path, and null are
        // all rejected.
        for (String url : new String[]{"http://item.taobao.com/i1.htm", "http://example.com/m.taobao.com", null}) {
            assertFalse(url, TaobaoUtils.isTaobaoUrl(url));
        }
    }

    @Test
    public void spanFormats() {
        assertEquals("12.34", SpanUtils.formatCents(app, 1234));
        int[] texts = {R.string.order_status_invalid, R.string.order_status_order, R.string.order_status_receive,
                R.string.order_status_repay, R.string.order_status_invalid};
        for (int status = -1; status <= 3; status++) {
            // Status -1 to 3 maps to indexes 0 to 4, so both -1 and 3 expect the invalid text, 0
            // expects order, 1 receive and 2 repay.
            assertEquals(app.getString(texts[(status + 1) % 5]), SpanUtils.getOrderStatusText(app, status));
        }
        assertEquals("您今天还有 3 次抽奖机会", SpanUtils.getLotteryPrompt(app, 3).toString());
        assertEquals("返利 ¥1.50", SpanUtils.getRepayHint(app, "1.50").toString());
    }

    @Test
    public void shopItemIdFromItemUrl() throws Exception {
        // An id in the url's query wins over item_id, giving "9"; without one, item_id "7" is
        // kept.
        assertEquals("9", ShopItem.fromJson(new JSONObject("{\"item_id\":\"7\",\"url\":\"http://s/i?id=9\"}")).itemId);
        assertEquals("7", ShopItem.fromJson(new JSONObject("{\"item_id\":\"7\",\"url\":\"http://s/i\"}")).itemId);
    }

    @Test
    public void errorToasts() throws Exception {
        // One-element array, because the lambda callbacks may only capture effectively final
        // locals.
        VolleyError[] error = new VolleyError[1];
        // Without a sign-in the user request fails, and that error has to produce the sign-in
        // toast.
        GTJApi.getInstance(app).getUser((json, e) -> error[0] = e);
        waitFor(() -> error[0] != null);
        ToastUtils.showErrorToast(app, error[0]);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An error with an empty message shows no toast at all.
        ToastUtils.showErrorToast(app, new VolleyError(""));
        assertEquals(0, ShadowToast.shownToastCount());

        final int port;
        // Takes a free port and closes it at once, so the request below finds nothing listening
        // and fails with a network error.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        error[0] = null;
        RequestQueue queue = Volley.newRequestQueue(app);
        // Overrides only getUrl, so the request keeps its normal build and callback but is sent to
        // the closed port.
        queue.add(new GTJRequest("McI", "info", null, (json, e) -> error[0] = e) {
            @Override
            public String getUrl() {
                return "http://127.0.0.1:" + port + "/api";
            }
        });
        waitFor(() -> error[0] != null);
        queue.stop();
        ToastUtils.showErrorToast(app, error[0]);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
