/*
 * Holds one category parsed from JSON; a missing or non-numeric id or item_nums falls back to 0
 * through optInt.
 */
package com.quabeno.android.model;

import com.quabeno.android.utils.JSONUtils;

import org.json.JSONObject;

public class Category {
    /**
     * Shared instance whose fields keep their defaults: id 0, a null name and 0 items.
     */
    public static final Category ALL = new Category();

    public int id;
    public String name;

    public int itemNums;

    /**
     * from json object
     */
    public static Category fromJson(JSONObject obj) {
        Category category = new Category();
        category.id = obj.optInt("id");
        category.name = JSONUtils.getString(obj, "name");
        category.itemNums = obj.optInt("item_nums");
        return category;
    }
}
