/*
 * Sends GTJApi calls straight to the server through AppTestCase.call and checks each answer's
 * text. One user's invite code is entered by a second user, the phone expense list is read and an
 * exchange is made after points are added, and the channel is set.
 */
package com.quabeno.android;

import static org.junit.Assert.assertTrue;

import com.quabeno.android.api.GTJApi;

import org.json.JSONObject;
import org.junit.Test;

public class GTJApiTest extends AppTestCase {

    private void expect(String part, Call call) {
        String answer = call(call);
        assertTrue(answer, answer.contains(part));
    }

    @Test
    public void callsNoScreenMakesReachTheServer() throws Exception {
        signIn("api_inviter");
        String code = new JSONObject(call(GTJApi::getInviteStatus)).getJSONObject("data").getString("code");
        signIn("api_invitee");
        expect("\"inviter\":\"api_inviter\"", (a, c) -> a.setInvitee(code, c));

        // The 1000 points are added before the list and the exchange calls, so the new user has
        // points for the exchange to take.
        server.addPoints(session, "signin", 1000);
        expect("10元话费", GTJApi::getPhoneExpenseList);
        expect("兑换成功", (a, c) -> a.exchangePhoneExpense("1", "13800000000", c));
        expect("\"channel\":\"apk_xiaomi\"", (a, c) -> a.setChannel("xiaomi", c));
    }
}
