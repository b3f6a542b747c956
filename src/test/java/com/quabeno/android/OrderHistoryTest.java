/*
 * Checks the Taobao and mall order history screens against orders created on the server for a
 * signed-in session. open builds an activity and waits for the list to hold the expected number of
 * rows, and row builds a single row from the list's adapter. Taobao amounts arrive in cents and
 * are shown with two decimals. Claims are sent through FixActivity. Only a deletable mall order
 * shows a delete button.
 */
package com.quabeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrderHistoryTest extends AppTestCase {

    /**
     * Returns only after the list's count reaches count, so later row lookups don't race the load.
     */
    private static <T extends Activity> T open(Class<T> type, int count) {
        T activity = Robolectric.buildActivity(type).setup().get();
        waitFor(() -> rows(activity.getWindow().getDecorView()).getCount() == count);
        return activity;
    }

    private static View row(Activity activity, int position) {
        View root = activity.getWindow().getDecorView();
        // Asks the adapter for a new view with a null convertView, so each call binds a fresh row
        // for that position.
        return rows(root).getView(position, null, root.findViewById(R.id.pull_refresh_list));
    }

    /**
     * Fills the claim form, submits it and waits until the latest toast is the expected text.
     */
    private static void claim(FixActivity fix, String id, String price, String toast) {
        ((TextView) fix.findViewById(R.id.fix_order_id)).setText(id);
        ((TextView) fix.findViewById(R.id.fix_date)).setText("2016-05-01");
        ((TextView) fix.findViewById(R.id.fix_price)).setText(price);
        fix.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void taobaoOrdersInCentsAndClaims() {
        server.addTaobaoOrder(signIn("order_taobao"), "7700100", "跑鞋", 12345, 617);
        Activity history = open(TaobaoOrderHistoryActivity.class, 1);
        // 12345 cents is shown as "123.45" and 617 cents as "6.17".
        assertEquals("123.45", text(row(history, 0), R.id.order_amount));
        assertEquals("6.17", text(row(history, 0), R.id.order_rebate));
        history.findViewById(R.id.right_btn).performClick();
        FixActivity fix = Robolectric.buildActivity(FixActivity.class, shadowOf(history).getNextStartedActivity())
                .setup().get();
        // An empty price is refused with fix_empty; the same form with "50" then succeeds and
        // closes the screen.
        claim(fix, "7700200", "", app.getString(R.string.fix_empty));
        claim(fix, "7700200", "50", app.getString(R.string.success));
        assertTrue(fix.isFinishing());
        // A freshly opened list now holds two rows, with the claimed order first and "50" shown as
        // "50.00".
        assertEquals("50.00", text(row(open(TaobaoOrderHistoryActivity.class, 2), 0), R.id.order_amount));
    }

    @Test
    public void mallOrdersShowStateAndDeleteOnlyDeletable() {
        String session = signIn("order_mall");
        server.addMallOrder(session, "京东", "99.00", 2, 500);
        server.addMallOrder(session, "苏宁", "10.00", 0, 0);
        Activity history = open(MallOrderHistoryActivity.class, 2);
        View ordered = row(history, 0);
        View rebated = row(history, 1);
        assertEquals("已下单", text(ordered, R.id.state));
        assertEquals(View.GONE, ordered.findViewById(R.id.delete).getVisibility());
        assertEquals("已返利", text(rebated, R.id.state));
        rebated.findViewById(R.id.delete).performClick();
        // The row is already gone right after the click, before the server's reply produces the
        // toast.
        assertEquals(1, rows(history.getWindow().getDecorView()).getCount());
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reopening waits for a count of 1, which shows that the server deleted the order.
        open(MallOrderHistoryActivity.class, 1);
    }
}
