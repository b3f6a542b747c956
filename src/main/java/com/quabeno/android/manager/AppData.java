/*
 * Acts as the app-wide store: getInstance builds one object on the application context, and GTJApi
 * and the screens read it. The session, customer tel, download record and Taobao URL suffix live
 * in SharedPreferences and survive restarts, while the user, the welfare status and the latest
 * update answer live in fields and are lost with the process. Sign-in and logout clear the
 * in-memory account state and then post LoginEvent or LogoutEvent. The nested result classes each
 * take a whole server envelope and read it through the private data and list helpers, so a missing
 * "data" gives an empty object or list rather than null.
 */
package com.quabeno.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quabeno.android.event.LoginEvent;
import com.quabeno.android.event.LogoutEvent;
import com.quabeno.android.model.Category;
import com.quabeno.android.model.MallOrder;
import com.quabeno.android.model.RebateRecord;
import com.quabeno.android.model.ScoreRecord;
import com.quabeno.android.model.ShopItem;
import com.quabeno.android.model.TaobaoOrder;
import com.quabeno.android.model.User;
import com.quabeno.android.utils.DateUtils;
import com.quabeno.android.utils.JSONUtils;
import com.quabeno.android.utils.UpdateUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's saved state (session, custom tel, update download, Taobao URL suffix in
 * SharedPreferences; the user and welfare status in memory) and the parsed server answers.
 */
public class AppData {

    /**
     * All keys below share this one private preferences file; renaming a key loses the value saved
     * under the old name.
     */
    private static final String PREFS_NAME = "quabeno";
    private static final String KEY_SESSION = "session";
    private static final String KEY_CUSTOM_TEL = "custom_tel";
    private static final String KEY_DOWNLOAD_ID = "download_id";
    private static final String KEY_DOWNLOAD_VERSION = "download_version";
    private static final String KEY_TAOBAO_URL_SUFFIX = "taobao_url_suffix";

    /**
     * Guarded by the synchronized getInstance; it stays null until the first call.
     */
    private static AppData instance;

    private final Context context;
    private final SharedPreferences prefs;

    /**
     * user and welfareStatus are reset together on sign-in and logout, so neither outlives the
     * session it was loaded for.
     */
    private User user;
    private WelfareStatus welfareStatus;
    /**
     * Kept so setDownloadId can record which version is being downloaded; logout does not clear
     * it.
     */
    private CheckUpdateResult checkUpdateResult;

    private AppData(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any Context works, since only its application context is stored, so the instance never holds
     * on to an activity.
     */
    public static synchronized AppData getInstance(Context context) {
        if (instance == null) {
            instance = new AppData(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Read from preferences on every call rather than cached, so each request gets the token
     * current when it is queued.
     */
    public String getSession() {
        return prefs.getString(KEY_SESSION, null);
    }

    /**
     * An empty stored string counts as signed out, the same as a missing one.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getSession());
    }

    /**
     * Keeps the sign-in answer's "access_token" as the session.
     */
    public void saveAuthInfo(Bundle bundle) {
        // apply writes to disk in the background, but the preferences change in memory at once, so
        // getSession right afterwards returns the new token. A bundle without "access_token" gives
        // null, and putString with null removes the key, which leaves the user signed out.
        prefs.edit().putString(KEY_SESSION, bundle.getString("access_token")).apply();
        // The previous account's cached state is dropped before the event, so listeners that
        // reload on LoginEvent find no stale user.
        user = null;
        welfareStatus = null;
        EventBus.getDefault().post(new LoginEvent());
    }

    public void logout() {
        // Same order as sign-in: the session and cached state go first, then LogoutEvent is
        // posted.
        prefs.edit().remove(KEY_SESSION).apply();
        user = null;
        welfareStatus = null;
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * Null until the user has been loaded from the server since sign-in.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        // Only the reference is stored, so callers that change the returned User in place, such as
        // ZhifubaoActivity, change this cache as well.
        this.user = user;
    }

    public void setWelfareStatus(WelfareStatus status) {
        this.welfareStatus = status;
    }

    public CheckinInfo getCheckinInfo() {
        // Null until setWelfareStatus has stored an answer since the last sign-in or logout.
        return welfareStatus == null ? null : welfareStatus.checkin;
    }

    /**
     * The day's check-in, or null when the user has not checked in today.
     */
    public CheckinStatus getCheckinStatus() {
        return welfareStatus == null ? null : welfareStatus.checkinStatus;
    }

    public LotteryInfo getLotteryInfo() {
        return welfareStatus == null ? null : welfareStatus.lottery;
    }

    public String getCustomTel() {
        return prefs.getString(KEY_CUSTOM_TEL, null);
    }

    public void setCustomTel(String customTel) {
        prefs.edit().putString(KEY_CUSTOM_TEL, customTel).apply();
    }

    /**
     * Also records which version this download is, from the update answer being acted on.
     */
    public void setDownloadId(long downloadId) {
        // With no update answer stored, the version is null; putString with null removes the key,
        // so getDownloadedApk then returns null.
        String version = checkUpdateResult == null ? null : checkUpdateResult.version;
        prefs.edit().putLong(KEY_DOWNLOAD_ID, downloadId).putString(KEY_DOWNLOAD_VERSION, version).apply();
    }

    public long getDownloadId() {
        // -1 means that no download has been recorded.
        return prefs.getLong(KEY_DOWNLOAD_ID, -1);
    }

    /**
     * The version of the APK being downloaded, which UpdateUtils.installApk takes to find the
     * file.
     */
    public String getDownloadedApk() {
        return prefs.getString(KEY_DOWNLOAD_VERSION, null);
    }

    public void setCheckUpdateResult(CheckUpdateResult result) {
        this.checkUpdateResult = result;
        // A null result or a null suffix keeps the suffix saved earlier, so an answer without one
        // does not erase it.
        if (result != null && result.taobaoUrlSuffix != null) {
            prefs.edit().putString(KEY_TAOBAO_URL_SUFFIX, result.taobaoUrlSuffix).apply();
        }
    }

    public void notifyUpdate(Context context, CheckUpdateResult result) {
        UpdateUtils.showUpdateDialog(context, result);
    }

    public String getTaobaoUrlSuffix() {
        // Returns an empty string, never null, before any update answer has supplied a suffix.
        return prefs.getString(KEY_TAOBAO_URL_SUFFIX, "");
    }

    /**
     * Never null: a missing package or version name gives an empty string, which checkUpdate then
     * sends as the version.
     */
    public String getVersionName() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getUserAgent() {
        // An unreadable version name gives just "quabeno/".
        return "quabeno/" + getVersionName();
    }

    /**
     * The envelope's "data" object, or an empty one.
     */
    private static JSONObject data(JSONObject envelope) {
        // optJSONObject returns null both when "data" is absent and when it is not an object, such
        // as an array or a string; both cases give an empty object here.
        JSONObject data = envelope.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    /**
     * The envelope's "data" array, or the "list" array of a "data" object, or an empty array.
     */
    private static JSONArray list(JSONObject envelope) {
        // Lists come in two shapes, "data":[..] or "data":{"list":[..]}, and the array shape is
        // tried first; any other shape gives an empty array.
        JSONArray array = envelope.optJSONArray("data");
        if (array == null) {
            array = data(envelope).optJSONArray("list");
        }
        return array == null ? new JSONArray() : array;
    }

    /**
     * Turns one list entry into a model. The constants below adapt each model's constructor or
     * fromJson to this interface, so the generic list can serve every result.
     */
    private interface Parser<T> {
        T parse(JSONObject object);
    }

    private static final Parser<Category> CATEGORY = new Parser<Category>() {
        @Override
        public Category parse(JSONObject object) {
            return Category.fromJson(object);
        }
    };

    private static final Parser<ShopItem> SHOP_ITEM = new Parser<ShopItem>() {
        @Override
        public ShopItem parse(JSONObject object) {
            return ShopItem.fromJson(object);
        }
    };

    private static final Parser<RebateRecord> REBATE_RECORD = new Parser<RebateRecord>() {
        @Override
        public RebateRecord parse(JSONObject object) {
            return new RebateRecord(object);
        }
    };

    private static final Parser<ScoreRecord> SCORE_RECORD = new Parser<ScoreRecord>() {
        @Override
        public ScoreRecord parse(JSONObject object) {
            return new ScoreRecord(object);
        }
    };

    private static final Parser<TaobaoOrder> TAOBAO_ORDER = new Parser<TaobaoOrder>() {
        @Override
        public TaobaoOrder parse(JSONObject object) {
            return new TaobaoOrder(object);
        }
    };

    private static final Parser<MallOrder> MALL_ORDER = new Parser<MallOrder>() {
        @Override
        public MallOrder parse(JSONObject object) {
            return new MallOrder(object);
        }
    };

    private static final Parser<ExchangeRecord> EXCHANGE_RECORD = new Parser<ExchangeRecord>() {
        @Override
        public ExchangeRecord parse(JSONObject object) {
            return new ExchangeRecord(object);
        }
    };

    private static final Parser<InviteRecord> INVITE_RECORD = new Parser<InviteRecord>() {
        @Override
        public InviteRecord parse(JSONObject object) {
            return new InviteRecord(object);
        }
    };

    /**
     * The envelope's list, each object parsed; entries that are not objects are left out.
     */
    private static <T> List<T> list(JSONObject envelope, Parser<T> parser) {
        JSONArray array = list(envelope);
        List<T> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for numbers, strings and nulls in the array, so those
            // entries are skipped and the result can be shorter than the array: [{..}, 5, {..}]
            // gives two items.
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                result.add(parser.parse(object));
            }
        }
        return result;
    }

    public static class CheckUpdateResult {
        public String version;
        public String size;
        public String description;
        public String downloadUrl;
        /**
         * Read through hasUpdate; an absent or non-boolean has_update gives false.
         */
        private boolean update;
        /**
         * Package-private because only setCheckUpdateResult reads it, to save it in preferences.
         */
        String taobaoUrlSuffix;

        public CheckUpdateResult(JSONObject envelope) {
            JSONObject data = data(envelope);
            update = data.optBoolean("has_update");
            version = JSONUtils.getString(data, "version");
            size = JSONUtils.getString(data, "size");
            description = JSONUtils.getString(data, "description");
            downloadUrl = JSONUtils.getString(data, "url");
            taobaoUrlSuffix = JSONUtils.getString(data, "taobao_url_suffix");
        }

        public boolean hasUpdate() {
            return update;
        }
    }

    public static class CheckCustomTelResult {
        public String customTel;

        public CheckCustomTelResult(JSONObject envelope) {
            customTel = JSONUtils.getString(data(envelope), "custom_tel");
        }
    }

    public static class CheckinInfo {
        public boolean checked;

        CheckinInfo(JSONObject object) {
            // An absent "checked" reads as false.
            checked = object.optBoolean("checked");
        }
    }

    /**
     * One check-in: the days in a row, the points it gave and the points held after it.
     */
    public static class CheckinStatus {
        public int continuousDays;
        public int score;
        public int totalScore;
        public String message;

        public CheckinStatus(JSONObject envelope) {
            // Takes the envelope of a check-in answer and unwraps its "data"; the two-argument
            // constructor skips that step.
            this(data(envelope), true);
        }

        /**
         * From the check-in object itself, as the welfare status holds it.
         */
        CheckinStatus(JSONObject data, boolean fromData) {
            // The boolean argument only tells this constructor apart from the envelope one and is
            // never read. Absent numbers read as 0.
            continuousDays = data.optInt("continuous_days");
            score = data.optInt("score");
            totalScore = data.optInt("total_score");
            message = JSONUtils.getString(data, "message");
        }
    }

    public static class LotteryInfo {
        public int count;

        LotteryInfo(JSONObject object) {
            count = object.optInt("count");
        }
    }

    public static class LotteryResult {
        public int reward;
        public String message;

        public LotteryResult(JSONObject envelope) {
            JSONObject data = data(envelope);
            reward = data.optInt("reward");
            message = JSONUtils.getString(data, "message");
        }
    }

    /**
     * The signed-in user's check-in and lottery state, loaded before those screens.
     */
    public static class WelfareStatus {
        CheckinInfo checkin;
        CheckinStatus checkinStatus;
        LotteryInfo lottery;

        public WelfareStatus(JSONObject envelope) {
            JSONObject data = data(envelope);
            JSONObject checkinObject = data.optJSONObject("checkin");
            // A missing checkin object is replaced by an empty one, so checked is false and
            // checkinStatus stays null.
            if (checkinObject == null) {
                checkinObject = new JSONObject();
            }
            checkin = new CheckinInfo(checkinObject);
            if (checkin.checked) {
                // The day's counts are read from the same checkin object that holds the checked
                // flag.
                checkinStatus = new CheckinStatus(checkinObject, true);
            }
            JSONObject lotteryObject = data.optJSONObject("lottery");
            // A missing lottery object gives a count of 0.
            lottery = new LotteryInfo(lotteryObject == null ? new JSONObject() : lotteryObject);
        }
    }

    public static class CategoryQueryResult {
        public List<Category> categories;

        public CategoryQueryResult(JSONObject envelope) {
            // Never null; with no usable entries it is an empty list.
            categories = list(envelope, CATEGORY);
        }
    }

    public static class ChosenQueryResult {
        public List<ShopItem> items;

        public ChosenQueryResult(JSONObject envelope) {
            items = list(envelope, SHOP_ITEM);
        }
    }

    public static class RebateQueryResult {
        public List<ShopItem> items;

        public RebateQueryResult(JSONObject envelope) {
            items = list(envelope, SHOP_ITEM);
        }
    }

    public static class RebateTitleQueryResult {
        public List<ShopItem> items;

        public RebateTitleQueryResult(JSONObject envelope) {
            items = list(envelope, SHOP_ITEM);
        }
    }

    public static class RebateHistoryResult {
        public List<RebateRecord> records;

        public RebateHistoryResult(JSONObject envelope) {
            records = list(envelope, REBATE_RECORD);
        }
    }

    public static class PointHistoryResult {
        public List<ScoreRecord> records;

        public PointHistoryResult(JSONObject envelope) {
            records = list(envelope, SCORE_RECORD);
        }
    }

    public static class TaobaoOrderHistoryResult {
        public List<TaobaoOrder> orders;

        public TaobaoOrderHistoryResult(JSONObject envelope) {
            orders = list(envelope, TAOBAO_ORDER);
        }
    }

    public static class MallOrderHistoryResult {
        public List<MallOrder> orders;

        public MallOrderHistoryResult(JSONObject envelope) {
            orders = list(envelope, MALL_ORDER);
        }
    }

    /**
     * One exchange: type and status come as the server's display text.
     */
    public static class ExchangeRecord {
        /**
         * Set once from the server object; the getters are the only access to them.
         */
        private String type;
        private String status;
        private int score;
        private long addTime;

        ExchangeRecord(JSONObject object) {
            type = JSONUtils.getString(object, "type_name");
            status = JSONUtils.getString(object, "status");
            score = object.optInt("score");
            // Kept as the raw number and formatted by DateUtils each time getTime is called; an
            // absent add_time reads as 0.
            addTime = object.optLong("add_time");
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public int getScore() {
            return score;
        }

        public String getTime() {
            return DateUtils.formatTime(addTime);
        }
    }

    public static class ExchangeHistoryResult {
        public List<ExchangeRecord> records;

        public ExchangeHistoryResult(JSONObject envelope) {
            records = list(envelope, EXCHANGE_RECORD);
        }
    }

    /**
     * A user who signed up with this user's invite code, and whether they have checked in and
     * earned a rebate yet.
     */
    public static class InviteRecord {
        private String name;
        private long addTime;
        private boolean checkin;
        private boolean rebate;

        /**
         * is_checkin and is_rebate read as false when they are absent.
         */
        InviteRecord(JSONObject object) {
            name = JSONUtils.getString(object, "name");
            addTime = object.optLong("add_time");
            checkin = object.optBoolean("is_checkin");
            rebate = object.optBoolean("is_rebate");
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return DateUtils.formatTime(addTime);
        }

        public boolean isCheckin() {
            return checkin;
        }

        public boolean isRebate() {
            return rebate;
        }
    }

    public static class InviteHistoryResult {
        public List<InviteRecord> records;

        public InviteHistoryResult(JSONObject envelope) {
            // Entries that are not objects are skipped, the same as in the other history results.
            records = list(envelope, INVITE_RECORD);
        }
    }
}
