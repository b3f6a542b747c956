package com.quabeno.android;

import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.User;
import com.quabeno.stubserver.ApiServer;
import com.quabeno.tools.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * Shared steps of the app's tests: the API stand-in server (started once, the app's server
 * setting pointed at it), signing in as the sign-in page does, and waiting for server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected final ApiServer server = ApiServer.get();
    protected final Application app = RuntimeEnvironment.getApplication();
    protected String session;

    /** A new EventBus for each test: screens of earlier tests stay registered and would answer its events. */
    @Before
    public void newEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Signs in a new user: the session the sign-in page hands over is saved by the app. */
    protected String signIn(String nick) {
        session = server.newSession(nick);
        Bundle auth = new Bundle();
        auth.putString("access_token", session);
        AppData.getInstance(app).saveAuthInfo(auth);
        return session;
    }

    /** Loads the signed-in user into AppData, as the personal page does. */
    protected User loadUser() {
        final JSONObject[] answer = new JSONObject[1];
        GTJApi.getInstance(app).getUser(new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject json, VolleyError error) {
                answer[0] = json;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        User user = new User(answer[0]);
        AppData.getInstance(app).setUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds (server answers arrive there), 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
