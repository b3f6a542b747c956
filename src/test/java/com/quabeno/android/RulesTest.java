package com.quabeno.android;

import static org.junit.Assert.*;

import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.api.GTJRequest;
import com.quabeno.android.manager.HistoryManager;
import com.quabeno.android.model.*;
import com.quabeno.android.utils.*;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RulesTest extends AppTestCase {

    @Test
    public void taobaoLinksAndUriBuilder() {
        assertEquals("http://fav.m.taobao.com/my_collect_list.htm?page=2&maxPage=100&type=1&cat_tag=1&is_pic=1&cat_id=0&pagesize=12",
                TaobaoUtils.buildCollectUrl(2));
        assertEquals("http://h/p?page=3&size=-1", UriBuilder.of("http://h/p").addParam("page", 2).addParam("size", -1).addParam("page", 3).build());
        for (String url : new String[]{"http://s.click.taobao.com/t?e=1", "https://redirect.simba.taobao.com/rd", "http://m.taobao.com/", "https://uland.taobao.com/c"}) {
            assertTrue(url, TaobaoUtils.isTaobaoUrl(url));
        }
        for (String url : new String[]{"http://item.taobao.com/i1.htm", "http://example.com/m.taobao.com", null}) {
            assertFalse(url, TaobaoUtils.isTaobaoUrl(url));
        }
    }

    @Test
    public void datesAreSeconds() {
        String day = DateUtils.formatTime(1462104000L);
        assertTrue(day, day.matches("2016-05-0[12] \\d\\d:\\d\\d"));
        assertEquals(day, DateUtils.formatDate("1462104000"));
        assertEquals("", DateUtils.formatTime(0));
        assertEquals("", DateUtils.formatDate(""));
        assertEquals("昨天", DateUtils.formatDate("昨天"));
    }

    @Test
    public void spanFormats() {
        assertEquals("12.34", SpanUtils.formatCents(app, 1234));
        int[] texts = {R.string.order_status_invalid, R.string.order_status_order, R.string.order_status_receive,
                R.string.order_status_repay, R.string.order_status_invalid};
        for (int status = -1; status <= 3; status++) {
            assertEquals(app.getString(texts[(status + 1) % 5]), SpanUtils.getOrderStatusText(app, status));
        }
        assertEquals("您今天还有 3 次抽奖机会", SpanUtils.getLotteryPrompt(app, 3).toString());
        assertEquals("返利 ¥1.50", SpanUtils.getRepayHint(app, "1.50").toString());
    }

    @Test
    public void parsersOnMissingFields() throws Exception {
        ShopItem item = ShopItem.fromJson(new JSONObject("{\"item_id\":\"7\",\"url\":\"http://s/i?id=9\",\"price\":\"abc\"}"));
        assertEquals("9", item.itemId);
        assertTrue(Double.isNaN(item.getPrice()));
        item = ShopItem.fromJson(new JSONObject("{\"item_id\":\"7\",\"url\":\"http://s/i\"}"));
        assertEquals("7", item.itemId);
        assertTrue(Double.isNaN(item.getPrice()));
        assertEquals("9", ShopItem.fromTaobaoJson(new JSONObject("{\"num_iid\":\"7\",\"item_url\":\"http://s/i?id=9\"}")).itemId);
        assertEquals("7", ShopItem.fromTaobaoJson(new JSONObject("{\"num_iid\":\"7\"}")).itemId);
        item = ShopItem.fromUri(Uri.parse("http://s/item?item_id=5&price=1x&ot=a1"));
        assertEquals("5", item.itemId);
        assertEquals(0, item.getPrice(), 0);
        assertEquals("a1", item.ot);
        TaobaoOrder order = new TaobaoOrder(new JSONObject("{\"real_pay\":12.7,\"trade_id\":null}"));
        assertNull(order.getTradeId());
        assertEquals(12, order.getRealPay());
        User user = new User(new JSONObject("{\"status\":1}"));
        assertNull(user.getUsername());
        assertEquals(0, user.getRepayScore());
        RebateRecord rebate = new RebateRecord(new JSONObject("{\"score\":-100,\"action\":null}"));
        assertNull(rebate.getAction());
        assertEquals(-100, rebate.getScore());
        ScoreRecord score = new ScoreRecord(new JSONObject("{\"action\":\"signin\"}"));
        assertEquals("signin", score.getAction());
        assertEquals(0, score.getAddTime());
    }

    @Test
    public void errorToasts() throws Exception {
        VolleyError[] error = new VolleyError[1];
        GTJApi.getInstance(app).getUser((json, e) -> error[0] = e);
        waitFor(() -> error[0] != null);
        ToastUtils.showErrorToast(app, error[0]);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ToastUtils.showErrorToast(app, new VolleyError(""));
        assertEquals(0, ShadowToast.shownToastCount());

        final int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        error[0] = null;
        RequestQueue queue = Volley.newRequestQueue(app);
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

    @Test
    public void recordTrackKeepsOneRowPerItemNewestFirst() throws Exception {
        for (String id : new String[]{"1", "2", "1"}) {
            assertTrue(UrlResolver.recordTrack(Config.itemLinkUrl + "?item_id=" + id + "&title=T" + id));
            Thread.sleep(2);
        }
        assertFalse(UrlResolver.recordTrack(Config.faqUrl));
        List<String> titles = new ArrayList<>();
        for (ShopItem shopItem : HistoryManager.getInstance().getHistory()) {
            titles.add(shopItem.getTitle());
        }
        assertEquals(Arrays.asList("T1", "T2"), titles);
    }
}
