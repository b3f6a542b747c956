/*
 * Tests the lucky screen's check-in and lottery pages. The type extra 1 opens pager item 0 with
 * the check-in button, and 2 opens item 1 with the lottery button. Each tap waits until a
 * LuckyDialog or a toast shows, and the dialog's icon and message tell a win from a loss. Check-in
 * works once per user, even across two open screens. The lottery count set on the server drives
 * the prompt and disables the button once it is used up.
 */
package com.quabeno.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabeno.android.ui.AuthDialog;
import com.quabeno.android.ui.LuckyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LuckyTest extends AppTestCase {

    private LuckyActivity open(int type) {
        LuckyActivity a = Robolectric.buildActivity(LuckyActivity.class,
                new Intent(app, LuckyActivity.class).putExtra("type", type)).setup().get();
        // The page's button is looked up until it exists, because the pager pages are not there
        // right after setup.
        waitFor(() -> a.findViewById(type == 1 ? R.id.checkin_btn : R.id.lottery_btn) != null);
        assertEquals(type - 1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        return a;
    }

    private TextView tap(LuckyActivity a, int button) {
        // Both the toast and dialog records are reset, so the wait ends only on what this tap
        // brings.
        ShadowToast.reset();
        ShadowDialog.reset();
        a.findViewById(button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LuckyDialog || ShadowToast.getLatestToast() != null);
        return (TextView) a.findViewById(button);
    }

    private String result(boolean happy) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LuckyDialog && d.isShowing());
        assertEquals(happy ? R.drawable.happy : R.drawable.unhappy,
                shadowOf(((ImageView) d.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        return ((TextView) d.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void checkinOnceADay() {
        signIn("lucky_checkin");
        // Both screens are opened before either checks in. The tap on the second comes from a
        // screen loaded before the check-in, and the refusal returns as a toast.
        LuckyActivity first = open(1), second = open(1);
        TextView button = tap(first, R.id.checkin_btn);
        assertEquals("签到成功，获得5积分", result(true));
        assertFalse(button.isEnabled());
        assertEquals(app.getString(R.string.checkin_already), button.getText().toString());
        tap(second, R.id.checkin_btn);
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        // A screen opened after the check-in loads that state and shows the button disabled from
        // the start.
        assertFalse(open(1).findViewById(R.id.checkin_btn).isEnabled());
    }

    @Test
    public void signedOutCheckinOpensSignIn() {
        // No sign-in is made in this test, so the tap opens AuthDialog instead of checking in.
        open(1).findViewById(R.id.checkin_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
    }

    @Test
    public void lotteryUsesUpItsCount() {
        // setLotteryCount takes the session that signIn returns, giving this user two draws.
        server.setLotteryCount(signIn("lucky_lottery"), 2);
        LuckyActivity a = open(2);
        TextView prompt = (TextView) a.findViewById(R.id.lottery_prompt);
        assertEquals("您今天还有 2 次抽奖机会", prompt.getText().toString());
        tap(a, R.id.lottery_btn);
        // The prize is random, so the score after one draw is taken as the winnings. Any points
        // expect the happy icon and a message naming them; zero expects the unhappy icon and the
        // losing text.
        int won = loadUser().getScore();
        assertEquals(won > 0 ? "恭喜您抽中" + won + "积分" : "很遗憾，没有抽中，下次再来", result(won > 0));
        assertEquals("您今天还有 1 次抽奖机会", prompt.getText().toString());
        // The count is set to 0 on the server while the screen still shows one draw left, so the
        // next tap is refused with a toast.
        server.setLotteryCount(session, 0);
        tap(a, R.id.lottery_btn);
        assertEquals("您的抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        // Reopening reads the zero count, which disables the button and shows the
        // lottery_no_prompt text.
        LuckyActivity reloaded = open(2);
        assertFalse(reloaded.findViewById(R.id.lottery_btn).isEnabled());
        assertEquals(app.getString(R.string.lottery_no_prompt),
                ((TextView) reloaded.findViewById(R.id.lottery_prompt)).getText().toString());
    }
}
