/*
 * Checks the browse history screen against HistoryManager. Items added through the manager show
 * once per item id, newest visit first, and tapping a row starts an activity carrying that row's
 * item id. The dismiss callback removes a row from both the list and the manager. After the
 * screen's fragment is detached and attached again, its rebuilt list reloads with only the item
 * that is left.
 */
package com.quabeno.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quabeno.android.manager.HistoryManager;
import com.quabeno.android.model.ShopItem;

import de.timroes.android.listview.EnhancedListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrowseHistoryTest extends AppTestCase {

    @Test
    public void rowsNewestFirstSwipeRemovesTapOpens() throws Exception {
        signIn("browse");
        HistoryManager history = HistoryManager.getInstance();
        for (String id : new String[]{"1", "2", "1"}) {
            history.addHistory(ShopItem.fromUri(Uri.parse("http://h/item?item_id=" + id + "&price=9&title=T" + id + "&ot=a0")));
            // The one-second sleep spaces the visits in time, so visiting id 1 again after id 2
            // makes it the newest entry: two rows, with T1 at position 0.
            SystemClock.sleep(1000);
        }
        BrowseHistoryActivity activity = Robolectric.buildActivity(BrowseHistoryActivity.class).setup().get();
        EnhancedListView list = activity.findViewById(R.id.swipe_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("T1", text(list.getAdapter().getView(0, null, list), R.id.title));

        list.performItemClick(null, 0, 0);
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("item_id"));

        // The list's private dismiss callback is read by reflection and called for row 0, which
        // removes the row without playing a swipe.
        Field callback = EnhancedListView.class.getDeclaredField("mDismissCallback");
        callback.setAccessible(true);
        ((EnhancedListView.OnDismissCallback) callback.get(list)).onDismiss(list, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2", history.getHistory().get(0).getItemId());
        assertEquals(1, history.getHistory().size());

        // Detaching and attaching the fragment rebuilds its view, so a count of 1 on the new list
        // shows that the removal reached the stored history and not only the old adapter.
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.fragment_container);
        manager.beginTransaction().detach(fragment).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(fragment).commit();
        manager.executePendingTransactions();
        EnhancedListView newList = activity.findViewById(R.id.swipe_list);
        waitFor(() -> newList.getAdapter().getCount() == 1);
    }
}
