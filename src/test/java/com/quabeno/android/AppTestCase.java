package com.quabeno.android;

import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.User;
import com.quabeno.stubserver.ApiServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Shared steps of the app's tests: the API stand-in server (started once, the app's server
 * setting pointed at it), signing in as the sign-in page does, and waiting for server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * One server for all tests, so each test signs in under a nick of its own to keep its data
     * apart.
     */
    protected final ApiServer server = ApiServer.get();
    protected final Application app = RuntimeEnvironment.getApplication();
    protected String session;

    /**
     * A new bus, AppData and GTJApi per test: each test has a new application, and screens of
     * earlier tests' applications stay registered on the old bus.
     */
    @Before
    public void newSingletons() {
        // These names must match the static fields of the three classes; a renamed field fails
        // every test here at run time.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(AppData.class, "instance", null);
        ReflectionHelpers.setStaticField(GTJApi.class, "instance", null);
    }

    /** Signs in a new user: the session the sign-in page hands over is saved by the app. */
    protected String signIn(String nick) {
        // Kept in session, so a test can feed the server for whoever signed in last.
        session = server.newSession(nick);
        Bundle auth = new Bundle();
        auth.putString("access_token", session);
        AppData.getInstance(app).saveAuthInfo(auth);
        return session;
    }

    /** Loads the signed-in user into AppData, as the personal page does. */
    protected User loadUser() {
        try {
            // call gives the error message on failure, which is not JSON, so a failed request ends
            // as an AssertionError here.
            User user = new User(new JSONObject(call((api, callback) -> api.getUser(callback))));
            AppData.getInstance(app).setUser(user);
            return user;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive there), 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked before the looper runs, so one that already holds returns
            // at once.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, an Error rather than an Exception, so it
                    // passes the catch below as it is.
                    fail("condition not met in time");
                }
                ShadowLooper.idleMainLooper();
                // A short pause lets work on other threads post to the looper before the next
                // pass.
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected interface Call {
        void send(GTJApi api, GTJApi.Callback callback);
    }

    /** Sends one GTJApi call and waits: the answer's JSON text, or the error's message. */
    protected String call(Call call) {
        // An array, so the callback can write it. null means no answer yet, so an error with no
        // message is turned into the text "null" to end the wait.
        final String[] answer = new String[1];
        call.send(GTJApi.getInstance(app), (json, error) ->
                answer[0] = error == null ? json.toString() : String.valueOf(error.getMessage()));
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The rows of the pull-to-refresh list under root, without its header and footer. */
    protected static ListAdapter rows(View root) {
        ListAdapter adapter = ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list))
                .getRefreshableView().getAdapter();
        // The ListView wraps its adapter once headers or footers are added; the unwrapped adapter
        // counts from the first real row.
        return ((WrapperListAdapter) adapter).getWrappedAdapter();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
