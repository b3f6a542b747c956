/*
 * Keeps the local browse history as BrowseRecord rows through one lazily created shared instance.
 * Adding an item first deletes the rows with its item id, then saves a fresh row stamped with the
 * current time. Reading returns all rows newest first, each converted back to a ShopItem.
 * getInstance and all three methods are synchronized, so adds, removes and reads do not
 * interleave.
 */
package com.quabeno.android.manager;

import com.quabeno.android.db.BrowseRecord;
import com.quabeno.android.model.ShopItem;

import java.util.ArrayList;
import java.util.List;

public final class HistoryManager {
    private static HistoryManager instance;

    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    private HistoryManager() {

    }

    /**
     * 添加浏览记录
     */
    public synchronized void addHistory(ShopItem item) {
        // Deleting first means a viewed-again item has its old row replaced and moves to the top,
        // instead of gaining a duplicate row.
        BrowseRecord.deleteAll(BrowseRecord.class, "item_id = ?", item.getItemId());
        BrowseRecord record = new BrowseRecord();
        record.itemId = item.getItemId();
        record.title = item.getTitle();
        record.nick = item.getNick();
        record.price = item.getPrice();
        record.ot = item.ot;
        record.picUrl = item.getPicUrl();
        record.repay = item.getRepay();
        record.viewTime = item.viewTime;
        // This stamp drives the sort in getHistory; fromRecord does not copy it back into the
        // ShopItem.
        record.timestamp = System.currentTimeMillis();
        record.save();
    }

    public synchronized void removeHistory(ShopItem item) {
        BrowseRecord.deleteAll(BrowseRecord.class, "item_id = ?", item.getItemId());
    }

    /**
     * 查询浏览记录
     */
    public synchronized List<ShopItem> getHistory() {
        List<BrowseRecord> records = BrowseRecord.find(BrowseRecord.class, null, null, null,
                "timestamp DESC", null);
        List<ShopItem> result = new ArrayList<>();
        for (BrowseRecord record : records) {
            result.add(ShopItem.fromRecord(record));
        }
        return result;
    }

}
