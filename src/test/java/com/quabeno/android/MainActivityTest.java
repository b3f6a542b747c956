/*
 * Tests MainActivity, built fresh before each test. The bottom radio buttons switch the pager's
 * pages and change the top bar's logo, title, right button and bar visibility. Back must be
 * pressed twice to finish. At start the update dialog and the stored customer phone number are
 * checked, and the dialog that follows a denied phone-state permission is tested.
 */
package com.quabeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quabeno.android.manager.AppData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the latest dialog's message only while that dialog is showing and gives an empty
        // string otherwise, so a wait can poll it before any dialog exists.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : "";
    }

    @Test
    public void tabsSwitchPagesAndTopBar() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, shown(R.id.logo));
        assertEquals(View.GONE, shown(R.id.right_btn));
        // Page 1 hides the logo and shows a title and a right button, and that button starts the
        // browse history screen.
        activity.findViewById(R.id.rebate_rb).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, shown(R.id.logo));
        assertEquals("返利", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(BrowseHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.explore_rb).performClick();
        assertEquals("精选", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The right button is hidden again on the explore page, so each tab sets it for itself.
        assertEquals(View.GONE, shown(R.id.right_btn));
        activity.findViewById(R.id.me_rb).performClick();
        assertEquals(3, pager.getCurrentItem());
        // The me page, item 3, hides the whole top bar.
        assertEquals(View.GONE, shown(R.id.layout_bar));
    }

    @Test
    public void backTwiceExits() {
        // The first back press only shows a toast and leaves the activity running; the next press
        // finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startShowsUpdateAndStoresCustomerTel() {
        // The update dialog and the stored customer phone number both come from loading at start,
        // so the test waits for both together.
        waitFor(() -> dialogMessage().startsWith("版本：1.1")
                && "400-820-8820".equals(AppData.getInstance(app).getCustomTel()));
    }

    @Test
    public void deniedPhonePermissionShowsSettingsDialog() {
        String[] permissions = {android.Manifest.permission.READ_PHONE_STATE};
        // On start the activity asks for the permission, which Robolectric records as a started
        // activity with the request-permissions action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        Dialog before = ShadowDialog.getLatestDialog();
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED. A grant on request
        // 100 and a denial on request 7 both leave the latest dialog unchanged; only a denial on
        // request 100 brings up the settings dialog.
        activity.onRequestPermissionsResult(100, permissions, new int[]{0});
        activity.onRequestPermissionsResult(7, permissions, new int[]{-1});
        assertSame(before, ShadowDialog.getLatestDialog());
        activity.onRequestPermissionsResult(100, permissions, new int[]{-1});
        assertEquals("已禁用权限，请手动授予", dialogMessage());
    }
}
