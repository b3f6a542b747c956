/*
 * Tests sign-in through the AuthDialog that the login button opens. It drives the dialog's
 * WebViewClient directly, first with no cookie and then with a cookie taken from the server's
 * OAuth index response. Only the second attempt signs the user in, and the personal page then
 * shows the user's nick. Both attempts close the dialog.
 */
package com.quabeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.quabeno.android.manager.AppData;
import com.quabeno.android.ui.AuthDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class SignInTest extends AppTestCase {

    /**
     * Clicks login, checks that the AuthDialog is showing, then reads its private webView field to
     * confirm that the OAuth index page was loaded.
     */
    private WebView openAuthDialog(MainActivity activity) {
        activity.findViewById(R.id.loginBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AuthDialog && dialog.isShowing());
        WebView web = ReflectionHelpers.getField(dialog, "webView");
        assertEquals(Config.oauthIndexUrl, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    @Test
    public void gtokenCookieAtCallbackSignsInAndPersonalPageShowsUser() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.me_rb).performClick();
        String callback = Config.SERVER + "/oauth/callback";

        WebView web = openAuthDialog(activity);
        // Finishing on the callback URL with no cookie set leaves the user signed out but still
        // closes the dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, callback);
        assertFalse(AppData.getInstance(app).isLoggedIn());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        web = openAuthDialog(activity);
        HttpURLConnection index = (HttpURLConnection) new URL(Config.oauthIndexUrl + "?nick=alice").openConnection();
        // Redirects are not followed, so the Set-Cookie header read below comes from the index
        // response itself.
        index.setInstanceFollowRedirects(false);
        // Stores that cookie for the callback URL, where the dialog's client looks when the
        // callback page finishes.
        CookieManager.getInstance().setCookie(callback, index.getHeaderField("Set-Cookie"));
        shadowOf(web).getWebViewClient().onPageFinished(web, callback);
        assertTrue(AppData.getInstance(app).isLoggedIn());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "alice".equals(((TextView) activity.findViewById(R.id.userName)).getText().toString());
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.loginBtn).getVisibility());
    }
}
