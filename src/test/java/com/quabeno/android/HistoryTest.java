/*
 * Drives the point, rebate, exchange and order history screens against the server. Each test adds
 * points or rebates for a new user, opens an activity, and reads back the rows that each pager
 * page or list shows. The helpers run the main looper until pages, first loads or toasts appear,
 * because the answers arrive there later. Lists show ten rows on their first load, grow on pull-up
 * and go back to ten on pull-down. A failed first load must still end with each list shown and
 * ready to be pulled.
 */
package com.quabeno.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quabeno.android.ui.InviteHistoryFragment;
import com.quabeno.android.ui.PointHistoryFragment;
import com.quabeno.android.ui.RebateHistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class HistoryTest extends AppTestCase {

    private static <T extends FragmentActivity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Finds a pager page by the tag that FragmentPagerAdapter gives it, "android:switcher:" plus
     * the pager id and the position, and waits until that page has been created.
     */
    private static Fragment page(FragmentActivity a, int i) {
        String tag = "android:switcher:" + R.id.pager + ":" + i;
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The texts of one view of each row the list shows, once its first page has loaded. */
    private static List<String> rows(View root, int textId) {
        PullToRefreshListView list = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
        // The list turns visible once its first page has loaded, so rows read before then would
        // come from an empty adapter.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        ListView view = list.getRefreshableView();
        List<String> rows = new ArrayList<>();
        // Header and footer views are skipped by index. Positions from the header count up to the
        // adapter count less the footers are the data rows, and each row is built fresh with
        // getView to read the text of textId.
        for (int i = view.getHeaderViewsCount(); i < view.getAdapter().getCount() - view.getFooterViewsCount(); i++) {
            rows.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    private static String submit(FragmentActivity a, String amount) {
        // The toasts are cleared first, so the wait below ends only on the toast this submit
        // raises and not on one left from an earlier submit.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.point_edit)).setText(amount);
        a.findViewById(R.id.exchange_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pointLogShowsInAllAndItsOwnTab() {
        signIn("history_points");
        // Ten sign-in logs and one invite log: page 1 should list ten rows, page 2 one row, pages
        // 3 and 4 none, and the all page eleven once a second page is loaded.
        for (int i = 0; i < 10; i++) {
            server.addPoints(session, "signin", 5);
        }
        server.addPoints(session, "invite", 50);
        PointHistoryActivity a = open(PointHistoryActivity.class);
        // Clicking the invite radio button moves the pager to page 2.
        a.findViewById(R.id.point_invite_rb).performClick();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        List<?> none = Collections.emptyList();
        assertEquals(Arrays.asList(Collections.nCopies(10, "签到"), Arrays.asList("邀请"), none, none),
                Arrays.asList(rows(page(a, 1).getView(), R.id.reason), rows(page(a, 2).getView(), R.id.reason),
                        rows(page(a, 3).getView(), R.id.reason), rows(page(a, 4).getView(), R.id.reason)));
        PointHistoryFragment all = (PointHistoryFragment) page(a, 0);
        // The invite log was added last, so it heads the all page: the newest log comes first.
        assertEquals("邀请", rows(all.getView(), R.id.reason).get(0));
        PullToRefreshListView list = (PullToRefreshListView) all.getView().findViewById(R.id.pull_refresh_list);
        // Calling the pull-up handler directly loads the next page. The wait ends when the list
        // drops to PULL_FROM_START, which it does here once all 11 rows are in.
        all.onPullUpToRefresh(list);
        waitFor(() -> list.getMode() == Mode.PULL_FROM_START);
        assertEquals(11, rows(all.getView(), R.id.reason).size());
        a.findViewById(R.id.right_btn).performClick();
        assertEquals(ExchangePointActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rebateHistoryTabsSummaryAndPages() {
        signIn("history_rebate");
        // Eleven repays of 100 and one redemption of -300 give the summary: 11 × 100 = 1100 earned
        // in total and over 180 days, and 1100 - 300 = 800 available.
        for (int i = 0; i < 11; i++) {
            server.addRebate(session, "repay", 100);
        }
        server.addRebate(session, "redempt", -300);
        // The summary is checked right after the activity opens, so the user is loaded into
        // AppData first.
        loadUser();
        RebateHistoryActivity a = open(RebateHistoryActivity.class);
        assertEquals("可用返利 800，近180天返利 1100，累计返利 1100", ((TextView) a.findViewById(R.id.info)).getText().toString());
        a.findViewById(R.id.exchange_rb).performClick();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Arrays.asList("兑换"), rows(page(a, 2).getView(), R.id.reason));
        // Page 1 holds only the repay logs and shows ten of the eleven, the size of one first
        // load.
        assertEquals(Collections.nCopies(10, "返利"), rows(page(a, 1).getView(), R.id.reason));
        RebateHistoryFragment fragment = (RebateHistoryFragment) page(a, 0);
        View all = fragment.getView();
        // With twelve logs, the all page first shows ten and stays in Mode.BOTH, because more rows
        // remain to pull up.
        assertEquals(10, rows(all, R.id.reason).size());
        PullToRefreshListView list = (PullToRefreshListView) all.findViewById(R.id.pull_refresh_list);
        assertEquals(Mode.BOTH, list.getMode());
        fragment.onPullUpToRefresh(list);
        waitFor(() -> list.getMode() == Mode.PULL_FROM_START);
        List<String> rows = rows(all, R.id.reason);
        // After pull-up all twelve rows show: the redemption, added last, is at index 0 and the
        // oldest repay at index 11.
        assertEquals(Arrays.asList(12, "兑换", "返利"), Arrays.asList(rows.size(), rows.get(0), rows.get(11)));
        // Pull-down reloads from the start, so the list goes back to its first ten rows and to
        // Mode.BOTH.
        fragment.onPullDownToRefresh(list);
        waitFor(() -> list.getMode() == Mode.BOTH);
        assertEquals(10, rows(all, R.id.reason).size());
    }

    @Test
    public void exchangesCheckTakeAndRecord() {
        // signIn returns the session, so the 1000 rebate goes to the user just signed in. The 1000
        // rebate and 500 points are the balances the submits below are measured against.
        server.addRebate(signIn("history_exchange"), "repay", 1000);
        server.addPoints(session, "signin", 500);
        loadUser();
        // The rebate history is opened before the exchange so that its summary can be watched
        // updating after the exchange succeeds.
        RebateHistoryActivity history = open(RebateHistoryActivity.class);
        ExchangeRebateActivity cash = open(ExchangeRebateActivity.class);
        assertEquals(View.GONE, cash.findViewById(R.id.title_progress).getVisibility());
        // Each submit tests one rule in turn: an eleven-digit number, larger than an int holds;
        // empty input; 150, not a multiple of 100; 2000, more than the 1000 balance. Then 600
        // passes and finishes the screen.
        assertEquals(app.getString(R.string.invalid_number), submit(cash, "99999999999"));
        assertEquals(app.getString(R.string.empty_string), submit(cash, ""));
        assertEquals(app.getString(R.string.not_100), submit(cash, "150"));
        assertEquals("返利余额不足", submit(cash, "2000"));
        assertEquals(app.getString(R.string.success), submit(cash, "600"));
        assertTrue(cash.isFinishing());
        TextView info = (TextView) history.findViewById(R.id.info);
        // 1000 less the 600 exchanged leaves 400, which the still-open history screen shows once
        // it updates.
        waitFor(() -> info.getText().toString().startsWith("可用返利 400，"));
        // A newly opened exchange screen lists the single redemption record, 600.
        assertEquals(Arrays.asList("600"), rows(open(ExchangeRebateActivity.class).getWindow().getDecorView(), R.id.score));

        ExchangePointActivity jfb = open(ExchangePointActivity.class);
        assertEquals(app.getString(R.string.empty_string), submit(jfb, ""));
        // 150 is accepted on the point exchange screen, and 500 - 150 leaves the score of 350 that
        // loadUser reads back.
        assertEquals(app.getString(R.string.success), submit(jfb, "150"));
        assertEquals(350, loadUser().getScore());
        assertEquals(Arrays.asList("150"), rows(open(ExchangePointActivity.class).getWindow().getDecorView(), R.id.score));
    }

    /** Waits for the network error of a failed first load, then for every list to show, so it can be pulled. */
    private void failFirstLoad(String call, Supplier<View[]> open) {
        // The server is told to fail the next request to this path, so the screen's first load
        // ends in a network error toast.
        server.failNext(call);
        ShadowToast.reset();
        View[] roots = open.get();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.network_error)));
        for (View root : roots) {
            // Each list must be visible with its progress view gone, which shows that the failed
            // load still leaves a list that can be pulled.
            waitFor(() -> root.findViewById(R.id.pull_refresh_list).getVisibility() == View.VISIBLE
                    && root.findViewById(R.id.list_progress).getVisibility() == View.GONE);
        }
    }

    @Test
    public void failedFirstLoadsLeaveListsToPull() {
        signIn("history_offline");
        loadUser();
        // Each case fails the path its screen loads first. The rebate history case then checks its
        // first three pager pages after its score_log request fails.
        failFirstLoad("my/mallOrder", () -> new View[]{open(MallOrderHistoryActivity.class).getWindow().getDecorView()});
        failFirstLoad("McI/my_order", () -> new View[]{open(TaobaoOrderHistoryActivity.class).getWindow().getDecorView()});
        failFirstLoad("McI/redempt_record", () -> new View[]{open(ExchangeRebateActivity.class).getWindow().getDecorView()});
        failFirstLoad("McI/score_log", () -> {
            RebateHistoryActivity a = open(RebateHistoryActivity.class);
            return new View[]{page(a, 0).getView(), page(a, 1).getView(), page(a, 2).getView()};
        });
        failFirstLoad("McI/invite", () -> {
            // The invite history fragment is placed in HostedScreensTest.Host, which gives it a
            // fragment container to live in.
            InviteHistoryFragment invites = new InviteHistoryFragment();
            HostedScreensTest.host(invites);
            return new View[]{invites.getView()};
        });
    }
}
