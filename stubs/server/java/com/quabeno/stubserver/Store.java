/*
 * Holds all server state in memory: users keyed by nick and by session, their points and rebate
 * balances with logs, orders, exchanges and invites, plus items and categories read once from
 * stubserver/items.json. call() routes a module/action pair: the seven calls of its first switch
 * answer without a session, and all the others need access_token to name a known session or are
 * refused. call and the seeding methods are synchronized on the Store, and answers are built
 * through ok and refuse.
 */
package com.quabeno.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * State and answers of the API stand-in server: users by session with their balances and logs,
 * orders, exchanges and invites, and the items of stubserver/items.json. Every answer is the
 * envelope {"status":1,"info":..,"data":..} or the refusal {"status":0,"info":..}.
 */
final class Store {

    static final int PAGE_SIZE = 10;
    static final int INVITE_AWARD = 50;
    /** Points a lottery draw gives, chosen by the user's id and draw number. */
    private static final int[] PRIZES = {10, 0, 5, 0, 20};
    /** Lowest total rebate (cents) of each level, level 1 first. */
    static final int[] LEVELS = {0, 5000, 20000, 50000, 100000};
    static final int DAILY_DRAWS = 3;
    /** The reason a log entry shows for each action code, which the history filters send. */
    private static final Map<String, String> ACTIONS = Map.of("signin", "签到", "invite", "邀请",
            "repay_award", "抽奖", "redempt", "兑换", "repay", "返利");

    static final class User {
        int id;
        String nick;
        String inviteCode;
        String alipay;
        String channel;
        long joined;
        int score;
        int repayScore;
        final List<JSONObject> scoreLog = new ArrayList<>();
        final List<JSONObject> repayLog = new ArrayList<>();
        LocalDate lastCheckin;
        int continuousDays;
        int lastCheckinReward;
        LocalDate lotteryDay;
        int lotteryCount;
        int draws;
        final List<JSONObject> exchanges = new ArrayList<>();
        final List<JSONObject> taobaoOrders = new ArrayList<>();
        final List<JSONObject> mallOrders = new ArrayList<>();
        final List<JSONObject> phoneOrders = new ArrayList<>();
        User inviter;
        long invitedAt;
        final List<User> invitees = new ArrayList<>();
    }

    final String baseUrl;
    final List<JSONObject> categories = new ArrayList<>();
    final List<JSONObject> items = new ArrayList<>();
    final byte[] apk;
    private final List<JSONObject> phoneProducts = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, User> usersByNick = new LinkedHashMap<>();
    private int nextId = 1;
    private int nextUserId = 1;
    /**
     * Added to the wall clock by nowMillis; passDays raises it, so today(), check-ins and lottery
     * days move forward without changing the system time.
     */
    private volatile long clockOffsetMillis;
    volatile String latestVersion = "1.1";
    private String customTel = "400-820-8820";

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        try {
            JSONObject file = new JSONObject(new String(readAll(Store.class.getResourceAsStream("/stubserver/items.json")),
                    StandardCharsets.UTF_8));
            JSONArray cats = file.getJSONArray("categories");
            for (int i = 0; i < cats.length(); i++) {
                categories.add(cats.getJSONObject(i));
            }
            JSONArray list = file.getJSONArray("items");
            for (int i = 0; i < list.length(); i++) {
                items.add(list.getJSONObject(i));
            }
        } catch (IOException | JSONException | NullPointerException e) {
            throw new IllegalStateException("stubserver/items.json not readable", e);
        }
        phoneProducts.add(obj("id", "1", "name", "10元话费", "score", 1000));
        phoneProducts.add(obj("id", "2", "name", "30元话费", "score", 3000));
        phoneProducts.add(obj("id", "3", "name", "50元话费", "score", 5000));
        apk = loadApk();
    }

    // ---- clock ----

    long nowMillis() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    long nowSeconds() {
        return nowMillis() / 1000;
    }

    LocalDate today() {
        return Instant.ofEpochMilli(nowMillis()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    synchronized void passDays(int days) {
        clockOffsetMillis += days * 86400000L;
    }

    // ---- users and seeding ----

    synchronized String newSession(String nick) {
        User user = usersByNick.get(nick);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.nick = nick;
            // Invite codes are QB followed by 1000 plus the id, so user 3 gets QB1003; a known
            // nick keeps its user and only gains another session.
            user.inviteCode = "QB" + (1000 + user.id);
            user.joined = nowSeconds();
            usersByNick.put(nick, user);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user);
        return session;
    }

    synchronized User user(String session) {
        User user = session == null ? null : sessions.get(session);
        if (user == null) {
            throw new IllegalArgumentException("unknown session " + session);
        }
        return user;
    }

    /** Adds a points log entry and changes the points by delta. */
    synchronized void addPoints(User user, String action, int delta) {
        user.score += delta;
        user.scoreLog.add(logEntry(action, delta, user.score));
    }

    /** Adds a rebate log entry and changes the rebate balance (cents) by delta. */
    synchronized void addRebate(User user, String action, int delta) {
        user.repayScore += delta;
        user.repayLog.add(logEntry(action, delta, user.repayScore));
    }

    synchronized void addTaobaoOrder(User user, String tradeId, String title, int realPay, int repay, long orderTime) {
        user.taobaoOrders.add(obj("id", nextId++, "trade_id", tradeId, "iid", "", "title", title,
                "img", baseUrl + "/img/order.png", "order_time", orderTime, "pay_time", orderTime,
                "real_pay", realPay, "repay", String.valueOf(repay), "ot", "a0"));
    }

    synchronized void addMallOrder(User user, String mallName, String price, int state, int rebate) {
        long now = nowSeconds();
        user.mallOrders.add(obj("id", String.valueOf(nextId++), "order_no", "M" + now + user.mallOrders.size(),
                "mall_name", mallName, "add_time", String.valueOf(now), "price", price, "rebate", rebate,
                "rebate_time", state == 2 ? String.valueOf(now) : "", "state", state,
                "deletable", state == 2 || state == -1));
    }

    synchronized void setLotteryCount(User user, int count) {
        drawsLeft(user);
        user.lotteryCount = count;
    }

    /** The draws left today; a new day gives the day's draws again. */
    private int drawsLeft(User user) {
        // Draws reset lazily: the first look on a new day stores that day and sets DAILY_DRAWS,
        // which is why setLotteryCount calls this first, so its count is not reset on the next
        // read.
        if (!today().equals(user.lotteryDay)) {
            user.lotteryDay = today();
            user.lotteryCount = DAILY_DRAWS;
        }
        return user.lotteryCount;
    }

    /** A log entry: "action" is the reason the user reads, "code" the action it filters by. */
    private JSONObject logEntry(String action, int delta, int balance) {
        return obj("id", nextId++, "action", ACTIONS.get(action), "code", action, "score", delta,
                "current_score", balance, "add_time", nowSeconds());
    }

    // ---- API ----

    synchronized JSONObject call(String module, String action, Map<String, String> p) {
        String key = module + "/" + action;
        switch (key) {
            case "McApp/check_update":
                return checkUpdate(p.get("version"));
            case "McApp/custom_tel":
                return ok("", obj("custom_tel", customTel, "changed", !customTel.equals(p.get("tel"))));
            case "McTaoke/category":
                return categories();
            case "McTaoke/category_item":
                return page(itemsOf(p.get("cid"), false), p);
            case "McTaoke/yesterday_item":
                return page(itemsOf(null, true), p);
            case "McTaoke/title_search":
                return titleSearch(p);
            case "McTaoke/item":
                return itemLookup(p);
            default:
                break;
        }
        User user = p.get("access_token") == null ? null : sessions.get(p.get("access_token"));
        if (user == null) {
            return refuse("请先登录");
        }
        switch (key) {
            case "McI/info":
                return ok("", userJson(user));
            case "McI/welfare":
                return welfare(user);
            case "McI/set_alipay":
                return setAlipay(user, p.get("alipay"));
            case "McI/my_order":
                return page(newestFirst(user.taobaoOrders), p);
            case "McI/score_log":
                return scoreLog(user, p);
            case "McI/score_redempt":
                return exchange(user, p);
            case "McI/redempt_record":
                return exchangeRecords(user, p);
            case "McI/do_order_claim":
                return claimOrder(user, p);
            case "McI/invite":
                return invite(user, p);
            case "McI/do_invite":
                return setInvitee(user, p.get("code"));
            case "my/mallOrder":
                return page(newestFirst(user.mallOrders), p);
            case "my/removeMallOrder":
                return removeMallOrder(user, p.get("id"));
            case "McSignin/signin":
                return checkin(user);
            case "McTaoke/get_award":
                return lottery(user);
            case "McScore_order/present_list":
                return ok("", new JSONArray(phoneProducts));
            case "McScore_order/order":
                return phoneOrder(user, p);
            case "McUser/setChannel":
                return setChannel(user, p.get("channel"));
            default:
                return refuse("未知的接口：" + key);
        }
    }

    private JSONObject checkUpdate(String clientVersion) {
        String name = "quabeno-" + latestVersion + ".apk";
        return ok("", obj("has_update", compareVersions(latestVersion, clientVersion) > 0,
                "version", latestVersion,
                "size", String.format(Locale.US, "%.1fKB", apk.length / 1024f),
                "description", "1. 返利查询更快\n2. 签到和抽奖页面改版\n3. 修复若干问题",
                "url", baseUrl + "/download/" + name,
                "taobao_url_suffix", ""));
    }

    private JSONObject categories() {
        JSONArray array = new JSONArray();
        for (JSONObject category : categories) {
            array.put(obj("id", category.optInt("id"), "name", category.optString("name"),
                    "item_nums", itemsOf(String.valueOf(category.optInt("id")), false).size()));
        }
        return ok("", array);
    }

    /** Items of one category (all for null), or only yesterday's. */
    List<JSONObject> itemsOf(String categoryId, boolean yesterdayOnly) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : items) {
            if (categoryId != null && !categoryId.equals(String.valueOf(item.optInt("category_id")))) {
                continue;
            }
            if (yesterdayOnly && !item.optBoolean("yesterday")) {
                continue;
            }
            list.add(itemJson(item));
        }
        return list;
    }

    JSONObject findItem(String itemId) {
        for (JSONObject item : items) {
            if (item.optString("item_id").equals(itemId)) {
                return itemJson(item);
            }
        }
        return null;
    }

    /** An item as the app reads it (ShopItem.fromJson): rate in percent, repay in yuan. */
    JSONObject itemJson(JSONObject item) {
        String id = item.optString("item_id");
        double price = item.optDouble("price");
        double rate = item.optDouble("rate");
        // repay is price times the rate percent, to two decimals: a price of 59.9 at a rate of
        // 12.5 gives 7.4875, shown as 7.49.
        return obj("item_id", id, "title", item.optString("title"), "price", price,
                "img", baseUrl + "/img/" + id + ".png",
                "rate", String.format(Locale.US, "%.1f", rate),
                "repay", String.format(Locale.US, "%.2f", price * rate / 100),
                "volume", item.optInt("volume"), "sell", item.optInt("sell"),
                "nick", item.optString("nick"), "category_id", item.optInt("category_id"),
                "url", "https://item.taobao.com/item.htm?id=" + id);
    }

    private JSONObject titleSearch(Map<String, String> p) {
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
        if (keyword.isEmpty()) {
            return refuse("请输入关键词");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            if (item.optString("title").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                found.add(itemJson(item));
            }
        }
        return page(found, p);
    }

    private JSONObject itemLookup(Map<String, String> p) {
        String ids = p.get("id");
        if (ids == null || ids.trim().isEmpty()) {
            return refuse("缺少商品编号");
        }
        List<JSONObject> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject item = findItem(id.trim());
            if (item != null) {
                found.add(item);
            }
        }
        return ok("", new JSONArray(found));
    }

    JSONObject userJson(User user) {
        int totalRepay = 0;
        int day180 = 0;
        long since = nowSeconds() - 180 * 86400L;
        for (JSONObject entry : user.repayLog) {
            if ("repay".equals(entry.optString("code")) && entry.optInt("score") > 0) {
                totalRepay += entry.optInt("score");
                if (entry.optLong("add_time") >= since) {
                    day180 += entry.optInt("score");
                }
            }
        }
        // Level is 1 plus the number of later LEVELS thresholds reached: 25000 cents passes 5000
        // and 20000, so level 3 and need 50000 - 25000 = 25000; at the top level need is 0.
        int level = 1;
        while (level < LEVELS.length && totalRepay >= LEVELS[level]) {
            level++;
        }
        int need = level < LEVELS.length ? LEVELS[level] - totalRepay : 0;
        return obj("id", user.id, "username", user.nick, "level", level, "score", user.score, "need", need,
                "repay_score", user.repayScore, "day180score", day180, "total_repay", totalRepay,
                "alipay", user.alipay);
    }

    private boolean checkedToday(User user) {
        return today().equals(user.lastCheckin);
    }

    /** Days in a row, still counting while the last check-in was today or yesterday. */
    private int streak(User user) {
        // A last check-in before yesterday breaks the streak, so the next check-in restarts at 1.
        if (user.lastCheckin == null || user.lastCheckin.isBefore(today().minusDays(1))) {
            return 0;
        }
        return user.continuousDays;
    }

    private JSONObject welfare(User user) {
        boolean checked = checkedToday(user);
        return ok("", obj("checkin", obj("checked", checked, "continuous_days", streak(user),
                        "score", checked ? user.lastCheckinReward : 0, "total_score", user.score),
                "lottery", obj("count", drawsLeft(user))));
    }

    private JSONObject checkin(User user) {
        if (checkedToday(user)) {
            return refuse("今天已经签到过了，明天再来吧");
        }
        user.continuousDays = streak(user) + 1;
        user.lastCheckin = today();
        // 5 points per streak day, capped at 7 days: day 1 gives 5, and day 7 or later gives 35.
        user.lastCheckinReward = Math.min(user.continuousDays, 7) * 5;
        addPoints(user, "signin", user.lastCheckinReward);
        String message = "签到成功，获得" + user.lastCheckinReward + "积分";
        return ok(message, obj("continuous_days", user.continuousDays, "score", user.lastCheckinReward,
                "total_score", user.score, "message", message));
    }

    private JSONObject lottery(User user) {
        if (drawsLeft(user) <= 0) {
            return refuse("您的抽奖次数已用完");
        }
        user.lotteryCount--;
        user.draws++;
        // For user 1, the first draw takes index (1 + 1) % 5 = 2, giving 5 points; a zero prize
        // adds no log entry.
        int reward = PRIZES[(user.id + user.draws) % PRIZES.length];
        String message;
        if (reward > 0) {
            addPoints(user, "repay_award", reward);
            message = "恭喜您抽中" + reward + "积分";
        } else {
            message = "很遗憾，没有抽中，下次再来";
        }
        return ok(message, obj("reward", reward, "count", user.lotteryCount, "total_score", user.score,
                "message", message));
    }

    private JSONObject scoreLog(User user, Map<String, String> p) {
        List<JSONObject> log;
        if ("score".equals(p.get("score_type"))) {
            log = user.scoreLog;
        } else if ("repay_score".equals(p.get("score_type"))) {
            log = user.repayLog;
        } else {
            return refuse("参数错误：score_type");
        }
        String action = p.get("action");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject entry : newestFirst(log)) {
            if (action == null || action.equals(entry.optString("code"))) {
                list.add(entry);
            }
        }
        return page(list, p);
    }

    /** Type 1 takes rebate (cents) to cash, type 2 points to jfb. */
    private JSONObject exchange(User user, Map<String, String> p) {
        String type = p.get("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            return refuse("参数错误：type");
        }
        int count = parseInt(p.get("count"), 0);
        if (count <= 0) {
            return refuse("兑换数量必须大于0");
        }
        if ("1".equals(type)) {
            if (count > user.repayScore) {
                return refuse("返利余额不足");
            }
            addRebate(user, "redempt", -count);
        } else {
            if (count > user.score) {
                return refuse("积分不足");
            }
            addPoints(user, "redempt", -count);
        }
        user.exchanges.add(obj("id", nextId++, "type", Integer.parseInt(type),
                "type_name", "1".equals(type) ? "现金" : "集分宝", "score", count, "status", "处理中",
                "add_time", nowSeconds()));
        return ok("兑换成功", obj("score", user.score, "repay_score", user.repayScore));
    }

    private JSONObject exchangeRecords(User user, Map<String, String> p) {
        int type = parseInt(p.get("type"), 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject record : newestFirst(user.exchanges)) {
            if (record.optInt("type") == type) {
                list.add(record);
            }
        }
        return page(list, p);
    }

    private JSONObject claimOrder(User user, Map<String, String> p) {
        String orderId = p.get("order_id") == null ? "" : p.get("order_id").trim();
        if (orderId.isEmpty()) {
            return refuse("请输入订单号");
        }
        if (!orderId.matches("\\d{6,20}")) {
            return refuse("订单号格式不正确");
        }
        for (User other : usersByNick.values()) {
            for (JSONObject order : other.taobaoOrders) {
                if (orderId.equals(order.optString("trade_id"))) {
                    return refuse("该订单已被认领");
                }
            }
        }
        long orderTime;
        try {
            orderTime = LocalDate.parse(p.get("date") == null ? "" : p.get("date").trim())
                    .atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        } catch (DateTimeParseException e) {
            return refuse("请输入正确的下单日期，如 2016-05-01");
        }
        int realPay;
        try {
            realPay = (int) Math.round(Double.parseDouble(p.get("price")) * 100);
        } catch (NumberFormatException | NullPointerException e) {
            realPay = 0;
        }
        if (realPay <= 0) {
            return refuse("请输入正确的金额");
        }
        // The rebate is 5% of the paid cents, rounded down: 19.99 yuan gives 1999 cents and a
        // rebate of 99.
        addTaobaoOrder(user, orderId, "认领订单 " + orderId, realPay, realPay * 5 / 100, orderTime);
        return ok("认领成功，订单已加入您的淘宝订单", null);
    }

    private JSONObject removeMallOrder(User user, String id) {
        for (JSONObject order : user.mallOrders) {
            if (order.optString("id").equals(id)) {
                if (!order.optBoolean("deletable")) {
                    return refuse("该订单不能删除");
                }
                user.mallOrders.remove(order);
                JSONObject answer = ok("删除成功", null);
                put(answer, "message", "删除成功");
                return answer;
            }
        }
        return refuse("订单不存在");
    }

    /** Invite status (code, inviter, count, award) with one page of invitees as "list". */
    private JSONObject invite(User user, Map<String, String> p) {
        List<JSONObject> records = new ArrayList<>();
        for (int i = user.invitees.size() - 1; i >= 0; i--) {
            User invitee = user.invitees.get(i);
            int totalRepay = userJson(invitee).optInt("total_repay");
            records.add(obj("name", invitee.nick, "add_time", invitee.invitedAt,
                    "is_checkin", invitee.lastCheckin != null, "is_rebate", totalRepay > 0));
        }
        JSONObject data = obj("code", user.inviteCode, "inviter", user.inviter == null ? null : user.inviter.nick,
                "count", user.invitees.size(), "award", user.invitees.size() * INVITE_AWARD,
                "list", pageOf(records, p));
        return ok("", data);
    }

    private JSONObject setInvitee(User user, String code) {
        code = code == null ? "" : code.trim();
        if (user.inviter != null) {
            return refuse("您已经填写过邀请码");
        }
        if (code.equalsIgnoreCase(user.inviteCode)) {
            return refuse("不能填写自己的邀请码");
        }
        for (User inviter : usersByNick.values()) {
            if (inviter.inviteCode.equalsIgnoreCase(code)) {
                user.inviter = inviter;
                user.invitedAt = nowSeconds();
                inviter.invitees.add(user);
                addPoints(inviter, "invite", INVITE_AWARD);
                return ok("填写成功，邀请人获得" + INVITE_AWARD + "积分", obj("inviter", inviter.nick));
            }
        }
        return refuse("邀请码无效");
    }

    private JSONObject setAlipay(User user, String alipay) {
        if (alipay == null || alipay.trim().isEmpty()) {
            return refuse("请输入支付宝账号");
        }
        user.alipay = alipay;
        return ok("设置成功", userJson(user));
    }

    private JSONObject phoneOrder(User user, Map<String, String> p) {
        JSONObject product = null;
        for (JSONObject candidate : phoneProducts) {
            if (candidate.optString("id").equals(p.get("item_id"))) {
                product = candidate;
            }
        }
        if (product == null) {
            return refuse("商品不存在");
        }
        String mobile = p.get("mobile") == null ? "" : p.get("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            return refuse("手机号码格式不正确");
        }
        int cost = product.optInt("score");
        if (cost > user.score) {
            return refuse("积分不足");
        }
        addPoints(user, "redempt", -cost);
        JSONObject order = obj("order_id", String.valueOf(nextId++), "item_id", product.optString("id"),
                "name", product.optString("name"), "mobile", mobile, "score", cost, "add_time", nowSeconds());
        user.phoneOrders.add(order);
        return ok("兑换成功，话费将在24小时内到账", obj("order_id", order.optString("order_id"), "score", user.score));
    }

    private JSONObject setChannel(User user, String channel) {
        if (channel == null || channel.trim().isEmpty()) {
            return refuse("参数错误：channel");
        }
        user.channel = channel;
        return ok("", obj("channel", channel));
    }

    // ---- helpers ----

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        List<JSONObject> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** Page "p" (1 when missing or below 1) of 10. */
    private static JSONArray pageOf(List<JSONObject> list, Map<String, String> p) {
        // Page 2 covers entries 10 to 19; a page past the end gives an empty array.
        int page = Math.max(1, parseInt(p.get("p"), 1));
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(list.size(), from + PAGE_SIZE);
        return new JSONArray(list.subList(from, to));
    }

    private static JSONObject page(List<JSONObject> list, Map<String, String> p) {
        return ok("", pageOf(list, p));
    }

    static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /** Compares dotted versions numerically; a missing version counts as oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parseInt(x[i], 0) : 0;
            int v = i < y.length ? parseInt(y[i], 0) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        // When all parts match, an empty version is older than a non-empty one, while "1.0" and
        // "1" compare equal.
        return x.length == 0 && y.length > 0 ? -1 : (y.length == 0 && x.length > 0 ? 1 : 0);
    }

    static JSONObject ok(String info, Object data) {
        JSONObject answer = obj("status", 1, "info", info);
        if (data != null) {
            put(answer, "data", data);
        }
        return answer;
    }

    static JSONObject refuse(String info) {
        return obj("status", 0, "info", info);
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            put(object, (String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
        }
        return object;
    }

    static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * The update download: the app's own resource package when the build made one (it carries
     * the app's binary manifest), else a small zip.
     */
    private static byte[] loadApk() {
        try {
            // When test_config.properties names an existing resource package, its bytes are served
            // as the update; otherwise a one-entry zip is built, so checkUpdate's size always
            // comes from real bytes.
            URL config = Store.class.getClassLoader().getResource("com/android/tools/test_config.properties");
            if (config != null) {
                Properties properties = new Properties();
                try (InputStream in = config.openStream()) {
                    properties.load(in);
                }
                String path = properties.getProperty("android_resource_apk");
                if (path != null && new File(path).isFile()) {
                    return Files.readAllBytes(new File(path).toPath());
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("quabeno update stand-in".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
