/*
 * Tests MoreActivity, the settings screen. It checks the update check in both outcomes, a newer
 * version on the server or none, plus the about and rate rows and sign-out. Sign-out is seen
 * through AppData and through a MainActivity that is still open. The update check reads the
 * server's latest version, which one test changes and the @After method sets back.
 */
package com.quabeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quabeno.android.manager.AppData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class SettingsTest extends AppTestCase {

    @After
    public void restoreLatestVersion() {
        // Sets the version back to "1.1" after each test, since the update test lowers it to
        // "1.0".
        server.setLatestVersion("1.1");
    }

    @Test
    public void checkUpdateShowsDialogOrNoUpdateToast() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("设置", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.findViewById(R.id.upData).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // ProgressDialog is a subclass of AlertDialog, so the check waits past the
                // progress dialog for the actual update prompt.
                return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
            }
        });
        assertEquals(app.getString(R.string.update_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // With the latest version at "1.0" the same check must end in the no_update toast, and no
        // dialog may be left showing.
        server.setLatestVersion("1.0");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        activity.findViewById(R.id.upData).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(R.string.no_update).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutRateAndSignOut() {
        signIn("erin");
        // Kept open through the test, so the sign-out at the end can be checked on its login
        // button.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the page shows the signed-in state, so that the VISIBLE check after sign-out
        // proves a change.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.loginBtn).getVisibility() == View.GONE;
            }
        });
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        activity.findViewById(R.id.aboutOur).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Config.aboutUrl, intent.getStringExtra("web_url"));
        activity.findViewById(R.id.rate).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The rate row opens the store's details page for this package through a VIEW intent.
        assertEquals("market://details?id=com.quabeno.android", intent.getDataString());

        activity.findViewById(R.id.signOut).performClick();
        assertFalse(AppData.getInstance(app).isLoggedIn());
        assertEquals(app.getString(R.string.logout_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginBtn).getVisibility());
    }
}
