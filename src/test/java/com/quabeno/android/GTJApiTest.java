package com.quabeno.android;

import static org.junit.Assert.assertTrue;

import com.quabeno.android.api.GTJApi;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class GTJApiTest extends AppTestCase {

    private void expect(String part, Call call) {
        String answer = call(call);
        assertTrue(answer, answer.contains(part));
    }

    @Test
    public void everyCallReachesTheServer() throws Exception {
        expect("请先登录", GTJApi::getUser);
        server.setLatestVersion("1.0");
        expect("\"has_update\":false", GTJApi::checkUpdate);
        server.setLatestVersion("1.1");
        expect("\"changed\":true", (a, c) -> a.checkCustomerTel("1", c));
        expect("\"name\":\"数码\"", GTJApi::getCategoryQuery);
        expect("每日坚果", (a, c) -> a.categoryRebateQuery("4", 1, c));
        expect("螺蛳粉", (a, c) -> a.categoryYesterdayRebateQuery(1, c));
        expect("手工牛肉干", (a, c) -> a.queryRebate(Arrays.asList("520002004", "520003002"), 1, c));
        expect("蓝牙耳机", (a, c) -> a.rebateQueryTitle("耳机", 1, c));

        signIn("api_inviter");
        String code = new JSONObject(call(GTJApi::getInviteStatus)).getJSONObject("data").getString("code");
        signIn("api_invitee");
        expect("\"inviter\":\"api_inviter\"", (a, c) -> a.setInvitee(code, c));
        signIn("api_inviter");
        expect("\"score\":50", GTJApi::getUser);
        expect("\"name\":\"api_invitee\"", (a, c) -> a.getInviteHistory(1, c));

        server.addPoints(session, "signin", 3000);
        expect("10元话费", GTJApi::getPhoneExpenseList);
        expect("\"score\":2050", (a, c) -> a.exchangePhoneExpense("1", "13800000000", c));
        expect("\"score\":2000", (a, c) -> a.exchangeJfb(50, c));
        expect("集分宝", (a, c) -> a.getExchangeHistory(2, 1, c));
        expect("\"score\":-50", (a, c) -> a.getPointHistory(5, 1, c));
        server.addRebate(session, "repay", 500);
        expect("\"repay_score\":300", (a, c) -> a.exchangeCash(200, c));
        expect("\"action\":\"repay\"", (a, c) -> a.getRebateHistory(2, 1, c));
        expect("获得5积分", GTJApi::checkin);
        expect("\"checked\":true", GTJApi::getWelfare);
        server.setLotteryCount(session, 1);
        expect("\"count\":0", GTJApi::lottery);
        expect("\"alipay\":\"a@b.cn\"", (a, c) -> a.setAlipay("a@b.cn", c));
        expect("认领成功", (a, c) -> a.fixOrder("88005678", "2016-05-01", "10", c));
        expect("88005678", (a, c) -> a.getTaobaoOrderHistory(1, c));
        server.addMallOrder(session, "京东", "1.00", 2, 0);
        String id = new JSONObject(call((a, c) -> a.getMallOrderHistory(1, c))).getJSONArray("data")
                .getJSONObject(0).getString("id");
        expect("删除成功", (a, c) -> a.removeOrder(id, c));
        expect("\"channel\":\"apk_xiaomi\"", (a, c) -> a.setChannel("xiaomi", c));
    }
}
