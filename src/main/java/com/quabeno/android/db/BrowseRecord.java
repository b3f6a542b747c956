/*
 * Sugar ORM row for one browsed item; HistoryManager filters on its item_id column and sorts on
 * its timestamp column by name.
 */
package com.quabeno.android.db;

import com.orm.SugarRecord;

public class BrowseRecord extends SugarRecord<BrowseRecord> {
    public String itemId;

    public String nick;

    public String title;

    public Double price;

    public String picUrl;

    public String repay;

    public String viewTime;

    public String ot;

    public Long timestamp;
}
