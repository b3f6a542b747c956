/*
 * Holds one order parsed from a JSON object in its only constructor; there is no no-argument
 * constructor. Numeric fields missing from the JSON read as 0 through optLong and optInt, and
 * string fields come from JSONUtils.getString. iid and ot are public fields, while the rest are
 * read through getters.
 */
package com.quabeno.android.model;

import com.quabeno.android.utils.JSONUtils;

import org.json.JSONObject;

public class TaobaoOrder {

    private long id;

    //trade_id淘宝订单号
    private String tradeId;
    public String iid;

    private String title;

    private String picUrl;

    private long orderTime;

    private long payTime;

    /**
     * real_pay is read with optInt, so a fractional value in the JSON is truncated, and 12.5
     * becomes 12.
     */
    private int realPay;

    private String repay;

    public String ot;

    public TaobaoOrder(JSONObject object) {
        id = object.optLong("id");
        tradeId = JSONUtils.getString(object, "trade_id");
        iid = JSONUtils.getString(object, "iid");
        title = JSONUtils.getString(object, "title");
        picUrl = JSONUtils.getString(object, "img");
        orderTime = object.optLong("order_time");
        payTime = object.optLong("pay_time");
        realPay = object.optInt("real_pay");
        repay = JSONUtils.getString(object, "repay");
        ot = JSONUtils.getString(object, "ot");
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public int getRealPay() {
        return realPay;
    }

    public String getRepay() {
        return repay;
    }

    @Override
    public String toString() {
        // Prints realPay under the label amount and repay under rebate.
        return "Order{" +
                "id=" + id +
                ", tradeId=" + tradeId +
                ", iid=" + iid +
                ", title='" + title + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", orderTime=" + orderTime +
                ", payTime=" + payTime +
                ", amount=" + realPay +
                ", rebate=" + repay +
                '}';
    }
}
