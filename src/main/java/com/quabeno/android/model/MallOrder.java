package com.quabeno.android.model;

import com.quabeno.android.utils.JSONUtils;

import org.json.JSONObject;

/**
 * An order placed through a partner mall, one row of the mall order history.
 */
public class MallOrder {

    /**
     * The server's row id, used to delete the order; differs from orderNo.
     */
    private String id;

    private String orderNo;

    private String mallName;

    /**
     * Unix seconds as a string, like rebateTime.
     */
    private String addTime;

    private String price;

    /**
     * In cents.
     */
    private int rebate;

    private String rebateTime;

    /**
     * 0 ordered, 1 received, 2 rebated, -1 invalid.
     */
    private int state;

    private boolean deletable;

    /**
     * Missing or JSON-null strings stay null. A missing or non-numeric rebate or state reads as 0,
     * and a missing deletable reads as false.
     */
    public MallOrder(JSONObject object) {
        id = JSONUtils.getString(object, "id");
        orderNo = JSONUtils.getString(object, "order_no");
        mallName = JSONUtils.getString(object, "mall_name");
        addTime = JSONUtils.getString(object, "add_time");
        price = JSONUtils.getString(object, "price");
        rebate = object.optInt("rebate");
        rebateTime = JSONUtils.getString(object, "rebate_time");
        // A missing state gives 0, which cannot be told apart from an order in the ordered state.
        state = object.optInt("state");
        deletable = object.optBoolean("deletable");
    }

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getMallName() {
        return mallName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getPrice() {
        return price;
    }

    public int getRebate() {
        return rebate;
    }

    public String getRebateTime() {
        return rebateTime;
    }

    public int getState() {
        return state;
    }

    public boolean isDeletable() {
        return deletable;
    }
}
