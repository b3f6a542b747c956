/*
 * Runs a loopback HTTP server whose Handler routes each request by path: /api goes to Store.call
 * and answers its JSON, /page/ and /item render HTML item lists, /oauth/index signs in and
 * redirects, and /test/ hooks change Store state. The public methods here are clients of those
 * hooks: each builds a /test/ URL, fetches it and throws IllegalStateException on any non-200
 * answer, so tests seed state over HTTP just as the app reaches the server.
 */
package com.quabeno.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (which can't be had): a small stateful HTTP server on the
 * loopback, for tests and the start command. It answers POST /api?m=..&a=.. (see Store), serves
 * plain pages for the Config URLs with item links, the Taobao sign-in stand-in (/oauth/index sets
 * the gtoken cookie and goes to /oauth/callback), the update download, and
 * seeding hooks under /test/ that the methods below call.
 */
public final class ApiServer {

    /** JVM-wide marker, so test sandboxes with their own class loaders share one server. */
    private static final String STARTED_PROPERTY = "quabeno.stubserver";

    private static ApiServer instance;

    private final String baseUrl;

    private ApiServer(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Starts the server once per JVM and points the app's server setting (system property
     * quabeno.server) at it.
     */
    public static synchronized ApiServer get() {
        // The server's URL is kept in a system property, read and set under the Properties lock,
        // so a class loader that finds it set reuses the running server instead of binding another
        // port; quabeno.server is set again on every call.
        if (instance == null) {
            synchronized (System.getProperties()) {
                String url = System.getProperty(STARTED_PROPERTY);
                if (url == null) {
                    url = start();
                    System.setProperty(STARTED_PROPERTY, url);
                }
                instance = new ApiServer(url);
            }
        }
        System.setProperty("quabeno.server", instance.baseUrl);
        return instance;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Signs in the user with this nick (made on first use) and answers the new session. */
    public String newSession(String nick) {
        return hook("session", "nick", nick);
    }

    /** Adds a points log entry (action signin, invite, repay_award or redempt) of delta points. */
    public void addPoints(String session, String action, int delta) {
        hook("points", "session", session, "action", action, "delta", String.valueOf(delta));
    }

    /** Adds a rebate log entry (action repay or redempt) of delta cents. */
    public void addRebate(String session, String action, int delta) {
        hook("rebate", "session", session, "action", action, "delta", String.valueOf(delta));
    }

    public void addTaobaoOrder(String session, String tradeId, String title, int realPayCents, int repayCents) {
        hook("taobao_order", "session", session, "trade_id", tradeId, "title", title,
                "real_pay", String.valueOf(realPayCents), "repay", String.valueOf(repayCents));
    }

    /** State 0 ordered, 1 received, 2 rebated, -1 invalid; states 2 and -1 can be deleted. */
    public void addMallOrder(String session, String mallName, String price, int state, int rebateCents) {
        hook("mall_order", "session", session, "mall", mallName, "price", price,
                "state", String.valueOf(state), "rebate", String.valueOf(rebateCents));
    }

    public void setLotteryCount(String session, int count) {
        hook("lottery", "session", session, "count", String.valueOf(count));
    }

    /** Moves the server's clock on, e.g. to check in on the next day. */
    public void passDays(int days) {
        hook("days", "n", String.valueOf(days));
    }

    /** The version the update check offers (1.1 at start; the app is 1.0). */
    public void setLatestVersion(String version) {
        hook("version", "v", version);
    }

    /** The next call of this module/action (e.g. "my/mallOrder") fails as a network failure does. */
    public void failNext(String call) {
        hook("fail", "call", call);
    }

    private String hook(String name, String... keyValues) {
        try {
            StringBuilder url = new StringBuilder(baseUrl).append("/test/").append(name);
            for (int i = 0; i < keyValues.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(keyValues[i]).append('=').append(encode(keyValues[i + 1]));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            int code = connection.getResponseCode();
            String body = new String(Store.readAll(code < 400 ? connection.getInputStream() : connection.getErrorStream()),
                    StandardCharsets.UTF_8);
            if (code != 200) {
                throw new IllegalStateException("hook " + name + ": " + body);
            }
            return body;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String start() {
        try {
            // Port 0 lets the system pick a free port, and the URL is read back from the bound
            // address.
            final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/", new Handler(new Store(url)));
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stubserver");
                thread.setDaemon(true);
                return thread;
            }));
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too and
            // never keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return url;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    static String encode(String value) {
        try {
            // Spaces become %20 rather than +, and null is sent as an empty value.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return map;
    }

    private static final class Handler implements HttpHandler {

        private final Store store;

        /** Calls (module/action) whose next request is answered 503; see failNext. */
        private final Set<String> failing = ConcurrentHashMap.newKeySet();

        Handler(Store store) {
            this.store = store;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                byte[] body = Store.readAll(exchange.getRequestBody());
                // failing.remove both tests and clears the mark, so failNext makes exactly one
                // /api call of that module/action answer 503, and later calls go through.
                if (path.equals("/api") && failing.remove(query.get("m") + "/" + query.get("a"))) {
                    send(exchange, 503, "text/plain; charset=utf-8", "unavailable");
                } else if (path.equals("/api")) {
                    Map<String, String> params = parseForm(new String(body, StandardCharsets.UTF_8));
                    JSONObject answer = store.call(query.get("m"), query.get("a"), params);
                    send(exchange, 200, "application/json; charset=utf-8", answer.toString());
                } else if (path.startsWith("/page/")) {
                    String html = page(path.substring("/page/".length()), query);
                    send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                            html == null ? html("没有这个页面", "<p>" + esc(path) + "</p>") : html);
                } else if (path.equals("/item")) {
                    JSONObject item = store.findItem(query.get("item_id"));
                    send(exchange, item == null ? 404 : 200, "text/html; charset=utf-8",
                            item == null ? html("商品不存在", "") : itemPage(item, query.get("ot")));
                } else if (path.equals("/oauth/index")) {
                    signIn(exchange, query.get("nick"));
                } else if (path.equals("/oauth/callback")) {
                    send(exchange, 200, "text/html; charset=utf-8", html("登录成功", "<p>正在返回应用……</p>"));
                } else if (path.startsWith("/download/")) {
                    sendBytes(exchange, 200, "application/vnd.android.package-archive", store.apk);
                } else if (path.startsWith("/test/")) {
                    send(exchange, 200, "text/plain; charset=utf-8", testHook(path.substring("/test/".length()), query));
                } else {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found: " + path);
                }
            } catch (RuntimeException e) {
                // Any RuntimeException from routing, such as an unknown session or hook, becomes a
                // 400 whose body is the exception text, which hook() then rethrows.
                send(exchange, 400, "text/plain; charset=utf-8", String.valueOf(e));
            } finally {
                exchange.close();
            }
        }

        private void signIn(HttpExchange exchange, String nick) throws IOException {
            if (nick == null || nick.trim().isEmpty()) {
                nick = "quabeno_user";
            }
            String session = store.newSession(nick);
            String userId = String.valueOf(store.user(session).id);
            JSONObject gtoken = Store.obj(
                    "tbtoken", Store.obj("access_token", session, "token_type", "Bearer", "expires_in", "86400",
                            "taobao_user_id", userId, "taobao_user_nick", nick),
                    "user_info", Store.obj("user_id", userId, "nick", nick));
            // The gtoken cookie carries URL-encoded JSON with the session as access_token and the
            // user's id and nick; signing in again with the same nick gives a new session for the
            // same user.
            exchange.getResponseHeaders().add("Set-Cookie", "gtoken=" + encode(gtoken.toString()) + "; Path=/");
            exchange.getResponseHeaders().add("Location", store.baseUrl + "/oauth/callback");
            send(exchange, 302, "text/html; charset=utf-8", html("正在登录", "<p>正在登录……</p>"));
        }

        private String testHook(String name, Map<String, String> q) {
            switch (name) {
                case "session":
                    return store.newSession(q.get("nick"));
                case "points":
                    store.addPoints(store.user(q.get("session")), q.get("action"), Store.parseInt(q.get("delta"), 0));
                    break;
                case "rebate":
                    store.addRebate(store.user(q.get("session")), q.get("action"), Store.parseInt(q.get("delta"), 0));
                    break;
                case "taobao_order":
                    store.addTaobaoOrder(store.user(q.get("session")), q.get("trade_id"), q.get("title"),
                            Store.parseInt(q.get("real_pay"), 0), Store.parseInt(q.get("repay"), 0), store.nowSeconds());
                    break;
                case "mall_order":
                    store.addMallOrder(store.user(q.get("session")), q.get("mall"), q.get("price"),
                            Store.parseInt(q.get("state"), 0), Store.parseInt(q.get("rebate"), 0));
                    break;
                case "lottery":
                    store.setLotteryCount(store.user(q.get("session")), Store.parseInt(q.get("count"), 0));
                    break;
                case "days":
                    store.passDays(Store.parseInt(q.get("n"), 0));
                    break;
                case "version":
                    store.latestVersion = q.get("v");
                    break;
                case "fail":
                    failing.add(q.get("call"));
                    break;
                default:
                    throw new IllegalArgumentException("unknown hook " + name);
            }
            return "ok";
        }

        /** The Config pages; null for an unknown one. */
        private String page(String name, Map<String, String> query) {
            switch (name) {
                case "home":
                    return html("首页", itemList(store.itemsOf(null, false).subList(0, 10), "a0"));
                case "special": {
                    List<JSONObject> special = new ArrayList<>();
                    for (JSONObject item : store.itemsOf(null, false)) {
                        if (Double.parseDouble(item.optString("rate")) >= 10) {
                            special.add(item);
                        }
                    }
                    return html("特惠专场", "<p>返利 10% 以上的好货</p>" + itemList(special, "a4"));
                }
                case "mall": {
                    StringBuilder sections = new StringBuilder();
                    for (JSONObject category : store.categories) {
                        sections.append("<h2>").append(esc(category.optString("name"))).append("</h2>")
                                .append(itemList(store.itemsOf(String.valueOf(category.optInt("id")), false), "a1"));
                    }
                    return html("商城", sections.toString());
                }
                case "guang":
                    return html("逛逛", "<p>昨日热卖</p>" + itemList(store.itemsOf(null, true), "a5"));
                case "faq":
                    return html("帮助", "<h2>怎样拿返利？</h2><p>登录后从应用里打开商品购买，确认收货后返利记入您的账户。</p>"
                            + "<h2>订单没有显示怎么办？</h2><p>在“淘宝订单”里点“认领”，填写订单号、下单日期和金额。</p>"
                            + "<h2>积分有什么用？</h2><p>积分可以兑换集分宝或话费，每 100 积分起兑。</p>");
                case "invite":
                    return html("邀请好友", "<p>把您的邀请码告诉好友，好友填写后您获得 " + Store.INVITE_AWARD + " 积分。</p>");
                case "member": {
                    StringBuilder rows = new StringBuilder("<table><tr><th>等级</th><th>累计返利</th></tr>");
                    for (int i = 0; i < Store.LEVELS.length; i++) {
                        rows.append("<tr><td>G").append(i + 1).append("</td><td>").append(Store.LEVELS[i] / 100).append(" 元</td></tr>");
                    }
                    return html("会员等级", rows.append("</table>").toString());
                }
                case "about":
                    return html("关于我们", "<p>Quabeno：购物拿返利，签到抽奖赚积分。</p><p>最新版本 " + esc(store.latestVersion) + "</p>");
                case "item": {
                    JSONObject item = store.findItem(query.get("id"));
                    return item == null ? html("商品不存在", "") : itemPage(item, query.get("ot"));
                }
                default:
                    return null;
            }
        }

        private String itemPage(JSONObject item, String ot) {
            String buy = "https://s.click.taobao.com/t?item_id=" + item.optString("item_id") + "&ot=" + encode(ot);
            return html(item.optString("title"), "<img src=\"" + esc(item.optString("img")) + "\" width=\"160\">"
                    + "<p>价格 ¥" + String.format(Locale.US, "%.2f", item.optDouble("price"))
                    + "，返利 ¥" + esc(item.optString("repay")) + "（" + esc(item.optString("rate")) + "%）</p>"
                    + "<p>店铺：" + esc(item.optString("nick")) + "</p>"
                    + "<p><a href=\"" + esc(buy) + "\">去淘宝购买</a></p>");
        }

        /** Items as links in the app's item-link format (Config.itemLinkUrl). */
        private String itemList(List<JSONObject> items, String ot) {
            String date = store.today().format(DateTimeFormatter.ISO_LOCAL_DATE);
            StringBuilder html = new StringBuilder("<ul>");
            for (JSONObject item : items) {
                String link = store.baseUrl + "/item?item_id=" + encode(item.optString("item_id"))
                        + "&title=" + encode(item.optString("title"))
                        + "&price=" + encode(String.format(Locale.US, "%.2f", item.optDouble("price")))
                        + "&img=" + encode(item.optString("img"))
                        + "&repay=" + encode(item.optString("repay"))
                        + "&nickname=" + encode(item.optString("nick"))
                        + "&date=" + encode(date)
                        + "&ot=" + encode(ot);
                html.append("<li><a href=\"").append(esc(link)).append("\"><img src=\"").append(esc(item.optString("img")))
                        .append("\" width=\"80\"> ").append(esc(item.optString("title"))).append(" ¥")
                        .append(String.format(Locale.US, "%.2f", item.optDouble("price")))
                        .append(" 返¥").append(esc(item.optString("repay"))).append("</a></li>");
            }
            return html.append("</ul>").toString();
        }

        private static String html(String title, String body) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        }

        private static String esc(String text) {
            return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;");
        }

        private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
            sendBytes(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
        }

        private static void sendBytes(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            // A length of -1 tells HttpServer there is no body, so an empty answer opens no body
            // stream.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }
}
