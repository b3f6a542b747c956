/*
 * Covers the rebate keyword search end to end. From MainActivity's search box it starts
 * RebateQueryActivity with the keyword in the "value" extra. The query screen pages its results in
 * a pull-to-refresh list. A result row asks for sign-in before it opens the item. Adapter counts
 * and positions are adjusted for the ListView's header and footer views.
 */
package com.quabeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quabeno.android.model.ShopItem;
import com.quabeno.android.ui.AuthDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RebateSearchTest extends AppTestCase {

    @Test
    public void mallBoxOpensSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText box = (EditText) main.findViewById(R.id.rebate_edit);
        // Drains any intent that setup started, so the null assertion below is about the empty
        // query only.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.query_btn).performClick();
        assertEquals("请输入要查询的商品关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        box.setText("女");
        main.findViewById(R.id.query_btn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RebateQueryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("女", started.getStringExtra("value"));
        // A successful query also empties the box.
        assertEquals("", box.getText().toString());
    }

    @Test
    public void searchPagesAndRowNeedsSignIn() {
        Intent intent = new Intent(app, RebateQueryActivity.class).putExtra("value", "女");
        RebateQueryActivity activity = Robolectric.buildActivity(RebateQueryActivity.class, intent).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
        ListView rows = list.getRefreshableView();
        // The wrapped ListView's adapter counts headers and footers, so the first result sits at
        // position first, and extra is subtracted from every count.
        int first = rows.getHeaderViewsCount();
        int extra = first + rows.getFooterViewsCount();
        assertEquals("女", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The first page holds 10 results and the list allows pulling from the end for more.
        waitFor(() -> rows.getAdapter().getCount() - extra == 10);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getMode());
        activity.onPullUpToRefresh(list);
        // Pulling up adds 2 more results, for 12 in all, after which loading more is turned off.
        waitFor(() -> rows.getAdapter().getCount() - extra == 12);
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
        ShopItem item = (ShopItem) rows.getItemAtPosition(first);
        assertTrue(item.getTitle().contains("女"));

        // Signed out, clicking a row opens the AuthDialog and starts nothing; after signIn the
        // same click opens ItemActivity with the row's item id.
        rows.performItemClick(null, first, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
        signIn("searcher");
        rows.performItemClick(null, first, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(item.getItemId(), opened.getStringExtra("item_id"));
    }
}
