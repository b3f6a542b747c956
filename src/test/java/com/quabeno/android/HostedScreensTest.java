/*
 * Tests fragments that need an activity around them, each added to Host, a bare GTJActivity with a
 * fragment container. It covers the chosen page's category pager and item lists, the yesterday
 * list, the rebate query box in its signed-out and signed-in views, and the invite history list.
 * HistoryTest uses the same host method for its invite fragment.
 */
package com.quabeno.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.ui.CategoryYesterdayFragment;
import com.quabeno.android.ui.ChosenFragment;
import com.quabeno.android.ui.InviteHistoryFragment;
import com.quabeno.android.ui.RebateFragment;
import com.quabeno.android.utils.TaobaoUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HostedScreensTest extends AppTestCase {

    /**
     * Extends GTJActivity, so a hosted fragment sits in the same base activity type as the app's
     * screens, with the activity_fragment layout supplying the container.
     */
    public static class Host extends GTJActivity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.activity_fragment);
        }
    }

    static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager manager = host.getSupportFragmentManager();
        manager.beginTransaction().add(R.id.fragment_container, fragment).commit();
        // executePendingTransactions runs the add at once, so the fragment's view exists when host
        // returns; without it, getView could still be null.
        manager.executePendingTransactions();
        return host;
    }

    @Test
    public void chosenShowsCategoryTabsOverItemLists() {
        ChosenFragment chosen = new ChosenFragment();
        ViewPager pager = host(chosen).findViewById(R.id.category_pager);
        // The pager has no adapter right after setup, so the test waits for one before counting
        // its four pages.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        FragmentManager pages = chosen.getChildFragmentManager();
        // The category pages are child fragments of ChosenFragment, found by the pager tag form
        // with the position appended.
        String tag = "android:switcher:" + R.id.category_pager + ":";
        // Pages 0 and 1 must settle on different counts, 10 and 8, which shows that each page
        // lists its own items.
        waitFor(() -> rows(pages.findFragmentByTag(tag + 0).getView()).getCount() == 10
                && rows(pages.findFragmentByTag(tag + 1).getView()).getCount() == 8);
        CategoryYesterdayFragment yesterday = new CategoryYesterdayFragment();
        host(yesterday);
        waitFor(() -> rows(yesterday.getView()).getCount() == 10);
    }

    @Test
    public void rebateQueryBoxLoginThenCollectedItems() throws Exception {
        RebateFragment rebate = new RebateFragment();
        Host host = host(rebate);
        View root = rebate.getView();
        // While signed out the login layout shows, yet the query box still works: an empty query
        // gives an error toast, and a word starts an activity with that word as the "value" extra.
        assertEquals(View.VISIBLE, root.findViewById(R.id.login_layout).getVisibility());
        root.findViewById(R.id.query_btn).performClick();
        assertEquals(app.getString(R.string.error_empty_query), ShadowToast.getTextOfLatestToast());
        ((TextView) root.findViewById(R.id.rebate_edit)).setText("耳机");
        root.findViewById(R.id.query_btn).performClick();
        assertEquals("耳机", shadowOf(host).getNextStartedActivity().getStringExtra("value"));

        // Signing in after the fragment is already showing switches it to the content layout and
        // loads the collect URL for page 1, with no reopening.
        signIn("hosted_rebate");
        assertEquals(View.VISIBLE, root.findViewById(R.id.content_layout).getVisibility());
        WebView web = root.findViewById(R.id.webview);
        assertEquals(TaobaoUtils.buildCollectUrl(1), shadowOf(web).getLastLoadedUrl());
        // The page's JavaScript interface is fetched by its name "Bridge" and its out method is
        // called by reflection with two comma-separated item ids. The list then fills with those
        // two items.
        Object bridge = shadowOf(web).getJavascriptInterface("Bridge");
        Method out = bridge.getClass().getMethod("out", String.class, String.class);
        out.setAccessible(true);
        out.invoke(bridge, "520002001,520003001", "2");
        waitFor(() -> rows(root).getCount() == 2);
    }

    @Test
    public void inviteHistoryListsInvitees() throws Exception {
        signIn("hosted_inviter");
        String code = new JSONObject(call(GTJApi::getInviteStatus)).getJSONObject("data").getString("code");
        signIn("hosted_invitee");
        call((api, c) -> api.setInvitee(code, c));
        // The inviter signs in again so the list loads for the inviter's session; the invitee's
        // nick is the name expected on the single row.
        signIn("hosted_inviter");
        InviteHistoryFragment invites = new InviteHistoryFragment();
        host(invites);
        ViewGroup root = (ViewGroup) invites.getView();
        waitFor(() -> rows(root).getCount() == 1);
        assertEquals("hosted_invitee", text(rows(root).getView(0, null, root), R.id.name));
    }
}
