/*
 * Drives the personal page of MainActivity through Robolectric: the signed-out state, the user's
 * figures after sign-in, the screen each row opens, and the refresh after an Alipay account is
 * saved. Each test reaches the page through personalPage, which clears the activity's queue of
 * started intents so that later getNextStartedActivity calls see only what the test's own clicks
 * start. Server data is added under a session before the app reads it.
 */
package com.quabeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabeno.android.manager.AppData;
import com.umeng.fb.ConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class MoreFragmentTest extends AppTestCase {

    /**
     * Builds MainActivity, switches to the personal page with the me_rb button, then drops every
     * intent started so far.
     */
    private MainActivity personalPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.me_rb).performClick();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Passes waitFor a check that compares the TextView's text with the expected string.
     */
    private static void waitForText(final MainActivity activity, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    @Test
    public void showsLoginButtonThenServerUserAfterSignIn() {
        MainActivity activity = personalPage();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.userMsg).getVisibility());
        // Signed out, this row must show the toast and start no activity.
        activity.findViewById(R.id.zhifubao).performClick();
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The session's points and rebate are set up on the server before signIn, so the page's
        // first load after signing in already shows 120 and 6000.
        String s = server.newSession("bob");
        server.addPoints(s, "signin", 120);
        server.addRebate(s, "repay", 6000);
        signIn("bob");
        waitForText(activity, R.id.userName, "bob");
        assertEquals("120", ((TextView) activity.findViewById(R.id.jifenNum)).getText().toString());
        assertEquals("6000", ((TextView) activity.findViewById(R.id.fanliNum)).getText().toString());
        assertEquals("G2 会员", ((TextView) activity.findViewById(R.id.membership)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loginBtn).getVisibility());
    }

    @Test
    public void everyRowOpensItsScreen() {
        signIn("carol");
        MainActivity activity = personalPage();
        int[] rows = {R.id.help, R.id.invite, R.id.zhifubao, R.id.signIn, R.id.membership, R.id.fanliNum,
                R.id.jifenNum, R.id.dingdan, R.id.shoppoing, R.id.zuji, R.id.yijian, R.id.more};
        Class<?>[] screens = {WebActivity.class, WebActivity.class, ZhifubaoActivity.class, LuckyActivity.class,
                WebActivity.class, RebateHistoryActivity.class, PointHistoryActivity.class,
                TaobaoOrderHistoryActivity.class, MallOrderHistoryActivity.class, BrowseHistoryActivity.class,
                ConversationActivity.class, MoreActivity.class};
        // Has only five entries against twelve rows, so the ternary below expects no web_url from
        // row 5 on; the two nulls inside the array cover the Alipay and lucky-draw rows.
        String[] urls = {Config.faqUrl, Config.inviteUrl, null, null, Config.memberUrl};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(i < urls.length ? urls[i] : null, intent.getStringExtra("web_url"));
        }
    }

    @Test
    public void alipaySetOnServerAndPersonalPageRefreshes() {
        String s = signIn("dave");
        MainActivity activity = personalPage();
        waitForText(activity, R.id.userName, "dave");
        // Builds the Alipay screen on its own, while the personal page built above stays alive and
        // shows the refresh.
        ZhifubaoActivity alipay = Robolectric.buildActivity(ZhifubaoActivity.class).setup().get();
        alipay.findViewById(R.id.submit_btn).performClick();
        // Submitting with an empty field must show the zhifubao_empty toast.
        assertEquals(app.getString(R.string.zhifubao_empty), ShadowToast.getTextOfLatestToast());

        // Added points are a figure that changes only when the personal page reloads, so seeing
        // "30" below shows that it reloaded after the submit.
        server.addPoints(s, "signin", 30);
        ((EditText) alipay.findViewById(R.id.alipay_edit)).setText("dave@example.com");
        alipay.findViewById(R.id.submit_btn).performClick();
        waitForText(activity, R.id.jifenNum, "30");
        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertEquals("dave@example.com", AppData.getInstance(app).getUser().getAlipay());
    }
}
