/*
 * Keeps one Volley queue for the whole app, created with the application context on the first
 * getInstance call. Every public call goes through add, which gives session requests the token
 * that AppData holds at that moment and then queues them. The answers reach the caller's Callback
 * in the form GTJRequest delivers them. Because the token is read when the call is made, a call
 * made while signed out goes out without access_token.
 */
package com.quabeno.android.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quabeno.android.manager.AppData;
import com.quabeno.tools.volley.Request;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;

import java.util.List;

/**
 * The app's server calls: one method per request class in this package. Each builds the request,
 * queues it and returns it, so a caller can show it in a dialog or cancel it.
 */
public class GTJApi {

    /**
     * Screens implement this as anonymous classes. The callback can run after the calling screen
     * has been destroyed, so callers check GTJActivity.destroyed before they touch views.
     */
    public interface Callback {
        /**
         * Exactly one of the two is non-null: the whole answer on success, else the error.
         */
        void onResult(JSONObject json, VolleyError error);
    }

    /**
     * Created lazily under the class lock in getInstance, and kept afterwards for the life of the
     * process.
     */
    private static GTJApi instance;

    private final AppData appData;
    private final RequestQueue queue;

    /**
     * Private, so getInstance is the only way to get the shared queue and AppData.
     */
    private GTJApi(Context context) {
        this.appData = AppData.getInstance(context);
        // A single queue, with its cache and network threads, serves every request this class
        // sends.
        this.queue = Volley.newRequestQueue(context);
    }

    public static synchronized GTJApi getInstance(Context context) {
        if (instance == null) {
            // Only the application context is stored, so the singleton never holds on to the
            // activity that first asked for it.
            instance = new GTJApi(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the request it queued, so callers can pass it to showRequestDialog or cancel it.
     */
    private Request<JSONObject> add(GTJRequest request) {
        // The session is set here and not in the request constructors, so it is read from AppData
        // for each call. While signed out it is null, and putParam then adds no access_token.
        if (request instanceof GTJSessionRequest) {
            ((GTJSessionRequest) request).setSession(appData.getSession());
        }
        queue.add(request);
        return request;
    }

    public Request<JSONObject> checkUpdate(Callback callback) {
        // The version comes from the package manager; an unreadable name is sent as an empty
        // string.
        return add(new AppRequests.CheckUpdateRequest(appData.getVersionName(), callback));
    }

    /**
     * tel may be null when nothing is stored yet; GTJRequest then leaves the key out of the form.
     */
    public Request<JSONObject> checkCustomerTel(String tel, Callback callback) {
        return add(new AppRequests.CheckCustomerTelRequest(tel, callback));
    }

    public Request<JSONObject> getCategoryQuery(Callback callback) {
        return add(new CategoryRequests.CategoryQueryRequest(callback));
    }

    /**
     * A null categoryId asks for every category; page 1 and below send no page number.
     */
    public Request<JSONObject> categoryRebateQuery(String categoryId, int page, Callback callback) {
        return add(new CategoryRequests.CategoryRebateQueryRequest(categoryId, page, callback));
    }

    public Request<JSONObject> categoryYesterdayRebateQuery(int page, Callback callback) {
        // Only the page is sent; this query takes no category.
        return add(new CategoryRequests.CategoryYesterdayRebateQueryRequest(page, callback));
    }

    public Request<JSONObject> queryRebate(List<String> itemIds, int page, Callback callback) {
        return add(new TaokeRequests.RebateQueryRequest(itemIds, page, callback));
    }

    public Request<JSONObject> rebateQueryTitle(String keyword, int page, Callback callback) {
        return add(new TaokeRequests.RebateQueryTitleRequest(keyword, page, callback));
    }

    public Request<JSONObject> lottery(Callback callback) {
        return add(new TaokeRequests.LotteryRequest(callback));
    }

    public Request<JSONObject> checkin(Callback callback) {
        return add(new SigninRequests.CheckinRequest(callback));
    }

    public Request<JSONObject> getWelfare(Callback callback) {
        return add(new InfoRequests.WelfareRequest(callback));
    }

    public Request<JSONObject> getUser(Callback callback) {
        return add(new InfoRequests.UserRequest(callback));
    }

    public Request<JSONObject> setAlipay(String alipay, Callback callback) {
        // Only sends the request; ZhifubaoActivity updates the cached user itself when the answer
        // is a success.
        return add(new InfoRequests.SetAlipayRequest(alipay, callback));
    }

    public Request<JSONObject> getTaobaoOrderHistory(int page, Callback callback) {
        return add(new InfoRequests.TaobaoOrderHistoryRequest(page, callback));
    }

    public Request<JSONObject> getMallOrderHistory(int page, Callback callback) {
        return add(new InfoRequests.MallOrderHistoryRequest(page, callback));
    }

    public Request<JSONObject> removeOrder(String id, Callback callback) {
        return add(new InfoRequests.RemoveOrderRequest(id, callback));
    }

    public Request<JSONObject> getPointHistory(int type, int page, Callback callback) {
        return add(new InfoRequests.PointHistoryRequest(type, page, callback));
    }

    public Request<JSONObject> getRebateHistory(int type, int page, Callback callback) {
        return add(new InfoRequests.RebateHistoryRequest(type, page, callback));
    }

    public Request<JSONObject> exchangeCash(int amount, Callback callback) {
        return add(new InfoRequests.ExchangeCashRequest(amount, callback));
    }

    public Request<JSONObject> exchangeJfb(int amount, Callback callback) {
        return add(new InfoRequests.ExchangeJfbRequest(amount, callback));
    }

    public Request<JSONObject> getExchangeHistory(int type, int page, Callback callback) {
        return add(new InfoRequests.ExchangeHistoryRequest(type, page, callback));
    }

    public Request<JSONObject> fixOrder(String orderId, String date, String price, Callback callback) {
        // The three strings are sent as given; FixActivity trims them and refuses empty ones
        // before it calls this.
        return add(new InfoRequests.FixOrderRequest(orderId, date, price, callback));
    }

    public Request<JSONObject> getInviteStatus(Callback callback) {
        return add(new InfoRequests.InviteStatusRequest(callback));
    }

    public Request<JSONObject> getInviteHistory(int page, Callback callback) {
        return add(new InfoRequests.InviteHistoryRequest(page, callback));
    }

    public Request<JSONObject> setInvitee(String code, Callback callback) {
        return add(new InfoRequests.SetInviteeRequest(code, callback));
    }

    public Request<JSONObject> getPhoneExpenseList(Callback callback) {
        return add(new ScoreOrderRequests.PhoneExpenseListRequest(callback));
    }

    public Request<JSONObject> exchangePhoneExpense(String productId, String phone, Callback callback) {
        return add(new ScoreOrderRequests.ExchangePhoneExpenseRequest(productId, phone, callback));
    }

    public Request<JSONObject> setChannel(String channel, Callback callback) {
        return add(new UserRequests.SetChannelRequest(channel, callback));
    }
}
