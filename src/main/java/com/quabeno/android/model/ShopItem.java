/*
 * Builds a product view from four sources: two JSON layouts, a Uri's query parameters and a stored
 * BrowseRecord. The JSON paths take itemId from the "id" query parameter of the item url, and fall
 * back to the numeric id when that is absent or empty. viewTime and ot are filled only from a Uri
 * or a BrowseRecord. HistoryManager copies them into the record when saving, so they survive a
 * trip through the browse history. Fields that a path does not read keep Java defaults, such as
 * null strings and 0 numbers.
 */
package com.quabeno.android.model;

import android.net.Uri;
import android.text.TextUtils;

import com.quabeno.android.db.BrowseRecord;
import com.quabeno.android.utils.JSONUtils;

import org.json.JSONObject;

public class ShopItem {
    private String itemUrl;

    private String nick;

    private String numIid;

    private String picUrl;

    private String title;

    private double price;

    private String rate;

    private String repay;

    private int volume;

    private int sell;

    private String outerType;

    /**
     * Public, and used as the key for browse records; the private numIid can differ from it when
     * the url carries its own id.
     */
    public String itemId;

    public String viewTime;

    public String ot;

    public static ShopItem fromJson(JSONObject object) {
        ShopItem item = new ShopItem();
        item.numIid = JSONUtils.getString(object, "item_id");

        item.picUrl = JSONUtils.getString(object, "img");
        item.title = JSONUtils.getString(object, "title");
        // optDouble returns NaN, not 0, when price is missing or is not a number.
        item.price = object.optDouble("price");

        item.rate = JSONUtils.getString(object, "rate");
        item.repay = JSONUtils.getString(object, "repay");
        item.volume = object.optInt("volume");
        item.sell = object.optInt("sell");

        // This layout reads the url from "url" and the id from "item_id", unlike fromTaobaoJson,
        // which uses "item_url" and "num_iid". It also reads sell, but not nick or outer_type.
        item.itemUrl = JSONUtils.getString(object, "url");
        if (!TextUtils.isEmpty(item.itemUrl)) {
            Uri itemUri = Uri.parse(item.itemUrl);
            // Example: a url whose query contains id=42 gives itemId "42". A url without id gives
            // null here, so the check below falls back to numIid.
            item.itemId = itemUri.getQueryParameter("id");

        }
        if (TextUtils.isEmpty(item.itemId)) {
            item.itemId = item.numIid;
        }
        return item;

    }

    public static ShopItem fromTaobaoJson(JSONObject object) {
        ShopItem item = new ShopItem();
        item.itemUrl = JSONUtils.getString(object, "item_url");
        item.nick = JSONUtils.getString(object, "nick");
        item.numIid = JSONUtils.getString(object, "num_iid");

        item.picUrl = JSONUtils.getString(object, "pic_url");
        item.title = JSONUtils.getString(object, "title");
        item.price = object.optDouble("price");
        item.rate = JSONUtils.getString(object, "rate");

        item.repay = JSONUtils.getString(object, "repay");
        item.volume = object.optInt("volume");
        item.outerType = JSONUtils.getString(object, "outer_type");
        if (!TextUtils.isEmpty(item.itemUrl)) {
            Uri itemUri = Uri.parse(item.itemUrl);
            item.itemId = itemUri.getQueryParameter("id");
        }
        if (TextUtils.isEmpty(item.itemId)) {
            item.itemId = item.numIid;
        }
        return item;
    }

    public static ShopItem fromUri(Uri uri) {
        ShopItem item = new ShopItem();
        item.itemId = uri.getQueryParameter("item_id");
        item.title = uri.getQueryParameter("title");
        try {
            // A missing price is null, which Double.parseDouble rejects with an exception;
            // catching it leaves price at 0.0, and text such as "abc" does the same.
            item.price = Double.parseDouble(uri.getQueryParameter("price"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        item.picUrl = uri.getQueryParameter("img");
        item.repay = uri.getQueryParameter("repay");

        item.nick = uri.getQueryParameter("nickname");
        item.viewTime = uri.getQueryParameter("date");
        item.ot = uri.getQueryParameter("ot");
        return item;
    }

    public static ShopItem fromRecord(BrowseRecord record) {
        ShopItem item = new ShopItem();
        item.itemId = record.itemId;
        item.title = record.title;
        // The null check avoids unboxing a null Double, so a stored row without a price yields
        // 0.0.
        if (record.price != null)
            item.price = record.price;
        item.picUrl = record.picUrl;
        item.repay = record.repay;

        item.nick = record.nick;
        item.viewTime = record.viewTime;
        item.ot = record.ot;

        return item;
    }

    public String getItemId() {
        return itemId;
    }

    public String getNick() {
        return nick;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public String getRepay() {
        return repay;
    }

    public int getSell() {
        return sell;
    }

    public int getVolume() {
        return volume;
    }

    public ShopItem() {

    }

    /**
     * Fills the same fields from the same keys as fromTaobaoJson, including the itemId fallback to
     * numIid.
     */
    public ShopItem(JSONObject object) {
        itemUrl = JSONUtils.getString(object, "item_url");
        nick = JSONUtils.getString(object, "nick");
        numIid = JSONUtils.getString(object, "num_iid");

        picUrl = JSONUtils.getString(object, "pic_url");
        title = JSONUtils.getString(object, "title");
        price = object.optDouble("price");

        rate = JSONUtils.getString(object, "rate");
        repay = JSONUtils.getString(object, "repay");
        volume = object.optInt("volume");
        outerType = JSONUtils.getString(object, "outer_type");
        if (!TextUtils.isEmpty(itemUrl)) {
            Uri itemUri = Uri.parse(itemUrl);
            itemId = itemUri.getQueryParameter("id");

        }
        if (TextUtils.isEmpty(itemId)) {
            itemId = numIid;
        }
    }

}
