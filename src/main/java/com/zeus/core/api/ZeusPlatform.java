/*
 * Single shared entry point a game calls for server-backed features. It loads zeus_config.json
 * from raw resources, and each feature builds a JSON body and sends it through post, which joins
 * the configured server with a path and turns the reply into success or failure callbacks. Login,
 * account and real-name results are kept in fields and in SharedPreferences, and the stored id
 * number drives the age-based limits that pay checks before ordering. Other methods open external
 * apps or pages through start. init must run before any other instance method, since they read
 * mApp, mPrefs or mConfig.
 */
package com.zeus.core.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.gzip.request.GzipRequestFactory;
import com.zeus.core.utils.AppUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryCashOutHistoryListener;
import com.zeus.pay.api.entity.CashOutOrderInfo;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.user.api.OnAccountLoginListener;
import com.zeus.user.api.OnAccountRegisterListener;
import com.zeus.user.api.OnGameRecommendCallback;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.OnRealNameCertificationListener;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.entity.AccountInfo;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.entity.UserInfo;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 平台入口：配置、用户、支付、礼包与跳转
 */
public class ZeusPlatform {

    private static final String TAG = ZeusPlatform.class.getName();
    private static final String SDK_VERSION = "1.0.0";
    private static final int PERMISSION_REQUEST_CODE = 1000;
    private static final ZeusPlatform INSTANCE = new ZeusPlatform();

    /** 服务器应答的处理 */
    public interface Callback {
        void onSuccess(JSONObject data) throws JSONException;
    }

    /** 服务器拒绝或请求失败 */
    public interface FailedCallback {
        void onFailed(int errCode, String errMsg);
    }

    /**
     * Permissions queued by addPermission and not yet requested; emptied each time a resumed
     * activity requests them.
     */
    private final List<String> mPermissions = new ArrayList<>();
    private Application mApp;
    private JSONObject mConfig;
    private SharedPreferences mPrefs;
    /**
     * Set by login and null until then; bindAccount, realNameCertification, pay and
     * queryCashOutHistoryList all require it.
     */
    private UserInfo mUserInfo;
    /**
     * Set by accountRegister or accountLogin and cleared by accountLogout; bindAccount requires
     * it.
     */
    private AccountInfo mAccountInfo;

    public static ZeusPlatform getInstance() {
        return INSTANCE;
    }

    /** 读取配置；注册生命周期回调，由下一个恢复的页面申请排队的权限 */
    public void init(Application app) {
        mApp = app;
        mPrefs = app.getSharedPreferences("zeus_platform", Context.MODE_PRIVATE);
        // Resets the in-memory login state, so anything that persists across init lives only in
        // SharedPreferences.
        mUserInfo = null;
        mAccountInfo = null;
        mPermissions.clear();
        mConfig = readConfig(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Permission dialogs need an activity, so queued permissions wait for the next
                // resume. Clearing afterwards means each queued permission is requested once,
                // whatever the user answers.
                if (!mPermissions.isEmpty()) {
                    activity.requestPermissions(mPermissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
                    mPermissions.clear();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** 读取res/raw/zeus_config.json */
    public static JSONObject readConfig(Context context) {
        // The resource is looked up by name. If it is absent the id is 0, and openRawResource
        // throws its own not-found exception, which is not wrapped here.
        try (InputStream in = context.getResources().openRawResource(
                context.getResources().getIdentifier("zeus_config", "raw", context.getPackageName()))) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // Read and parse failures become unchecked, so init fails outright instead of running
            // without config.
            throw new IllegalStateException("zeus_config", e);
        }
    }

    public void addPermission(String permission) {
        mPermissions.add(permission);
    }

    /**
     * Takes alternating keys and values: json("a", 1, "b", true) gives {"a":1,"b":true}. Keys must
     * be Strings and the count must be even, or a cast or index exception is thrown. A repeated
     * key keeps the later value.
     */
    public static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** 实体的各个字段加入json */
    private static JSONObject fields(Object entity, JSONObject json) {
        try {
            // Reads only fields declared on the entity's own class, including static ones but not
            // inherited ones. Each is stored under its Java field name, replacing any key already
            // in json with that name.
            for (Field field : entity.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                json.put(field.getName(), field.get(entity));
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** POST到服务器的path，应答在主线程回调；拒绝时errCode为HTTP状态码 */
    public void post(String path, JSONObject body, Callback callback, FailedCallback failed) {
        // The URL is the config's server value joined directly with path, so server must end with
        // the separator path needs.
        GzipRequestFactory.post(mApp, mConfig.optString("server") + path, body.toString(), response -> {
            try {
                if (callback != null) {
                    callback.onSuccess(new JSONObject(response));
                }
            } catch (JSONException e) {
                if (failed != null) {
                    failed.onFailed(-1, e.getMessage());
                }
            }
        }, error -> {
            // code is the HTTP status when the server answered, else -1, as for a timeout. msg is
            // then the response body, or the exception message, which String.valueOf turns into
            // "null" when absent.
            int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
            String msg = error.networkResponse != null ? new String(error.networkResponse.data, StandardCharsets.UTF_8)
                    : String.valueOf(error.getMessage());
            LogUtils.d(TAG, "[" + path + "] failed " + code + " " + msg);
            if (failed != null) {
                failed.onFailed(code, msg);
            }
        });
    }

    private String deviceId() {
        String id = mPrefs.getString("device_id", null);
        // A random UUID is created on first use and stored, so later logins from this install send
        // the same device value until app data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            mPrefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public void login(Activity activity, OnLoginListener listener) {
        post("user/login", json("device", deviceId()), data -> {
            mUserInfo = new UserInfo(data.getString("userId"));
            listener.onLoginSuccess(mUserInfo);
        }, listener::onLoginFailed);
    }

    public boolean isSupportBindAccount() {
        return mConfig.optBoolean("bind_account");
    }

    /** 把当前账号绑定到已登录的用户 */
    public void bindAccount(Activity activity, OnLoginListener listener) {
        // Fails locally without a request unless the config enables binding and both login and
        // account login have succeeded.
        if (!isSupportBindAccount() || mUserInfo == null || mAccountInfo == null) {
            listener.onLoginFailed(-1, "bind account unavailable");
            return;
        }
        post("user/bind", json("userId", mUserInfo.getUserId(), "account", mAccountInfo.getAccount()), data -> {
            mUserInfo.setAccount(data.getString("account"));
            listener.onLoginSuccess(mUserInfo);
        }, listener::onLoginFailed);
    }

    public void accountRegister(Activity activity, OnAccountRegisterListener listener) {
        post("account/register", json(), data -> {
            // Keeps the server-issued account and password so that accountLogin can sign in later
            // without asking the user.
            mPrefs.edit().putString("account", data.getString("account"))
                    .putString("password", data.getString("password")).apply();
            mAccountInfo = new AccountInfo(data.getString("account"));
            listener.onAccountRegisterSuccess(mAccountInfo);
        }, listener::onAccountRegisterFailed);
    }

    public void accountLogin(Activity activity, OnAccountLoginListener listener) {
        String account = mPrefs.getString("account", null);
        // Works only after accountRegister has stored an account on this install.
        if (account == null) {
            listener.onAccountLoginFailed(-1, "no account");
            return;
        }
        post("account/login", json("account", account, "password", mPrefs.getString("password", null)), data -> {
            mAccountInfo = new AccountInfo(data.getString("account"));
            listener.onAccountLoginSuccess(mAccountInfo);
        }, listener::onAccountLoginFailed);
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void accountLogout() {
        // Clears only the in-memory account; the stored credentials remain, so accountLogin still
        // succeeds afterwards.
        mAccountInfo = null;
    }

    /** 查询实名信息，保存身份证号并回调年龄 */
    public void realNameCertification(OnRealNameCertificationListener listener) {
        if (mUserInfo == null) {
            listener.onCertificationFailed();
            return;
        }
        post("user/realname", json("userId", mUserInfo.getUserId()), data -> {
            // Storing idNumber is what makes isRealNameCertification true and what feeds getAge
            // and every pay limit.
            mPrefs.edit().putString("id_number", data.getString("idNumber")).apply();
            listener.onCertificationSuccess(getAge());
        }, (code, msg) -> listener.onCertificationFailed());
    }

    public void updateRealNameCertification(OnRealNameCertificationListener listener) {
        realNameCertification(listener);
    }

    public boolean isRealNameCertification() {
        return mPrefs.contains("id_number");
    }

    /** 身份证第7到14位为出生日期 */
    public int getAge() {
        String idNumber = mPrefs.getString("id_number", null);
        if (idNumber == null) {
            // 0 when not certified, which getMaxPayEveryTime turns into a per-payment limit of 0.
            return 0;
        }
        // Characters at indexes 6 to 13 are parsed as yyyyMMdd. An id shorter than 14 characters,
        // or with an invalid date there, throws instead of returning.
        LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        // Period counts only completed years, so the age goes up on the birthday itself.
        return Period.between(birth, LocalDate.now()).getYears();
    }

    public boolean isAdult() {
        return getAge() >= 18;
    }

    public void submitPlayerInfo(ExtraPlayerInfo info) {
        // Sends every declared field of info; the reply is ignored and a failure is only logged by
        // post.
        post("user/role", fields(info, json()), null, null);
    }

    /** 未成年人单次支付限额（元），-1为不限 */
    public int getMaxPayEveryTime() {
        int age = getAge();
        // Under 8, including uncertified users at age 0, gets 0; 8 to 15 gets 50; 16 and 17 get
        // 100; 18 or more gets -1. Example: age 12 gives 50.
        return age < 8 ? 0 : age < 16 ? 50 : age < 18 ? 100 : -1;
    }

    /** 未成年人每月支付限额（元），-1为不限 */
    public int getMaxPayAmountOfMonth() {
        int every = getMaxPayEveryTime();
        // Four times the per-payment limit: age 12 gives 200, age 17 gives 400, and adults stay at
        // -1.
        return every < 0 ? -1 : every * 4;
    }

    /** 本自然月已支付（元） */
    public int getPayAmountOfMonth() {
        // The stored total counts only if it was saved in the current month, so it reads as 0 once
        // the month changes, with no reset step.
        return thisMonth().equals(mPrefs.getString("pay_month", null)) ? mPrefs.getInt("pay_amount", 0) : 0;
    }

    public int getPayBalanceOfMonth() {
        int max = getMaxPayAmountOfMonth();
        // Example: a limit of 200 with 170 paid leaves 30. With 250 paid the result is clamped to
        // 0, never negative. A limit of -1 passes through as unlimited.
        return max < 0 ? -1 : Math.max(0, max - getPayAmountOfMonth());
    }

    private static String thisMonth() {
        // LocalDate.toString gives ISO yyyy-MM-dd, so the first 7 characters name the year and
        // month.
        return LocalDate.now().toString().substring(0, 7);
    }

    private void payEvent(PayEvent.Type type, String orderId, PayParams params) {
        ZeusAnalytics.getInstance().onPayEvent(new PayEvent(type, orderId, params.getProductId(), params.getPrice()));
    }

    /** 检查登录与限额后下单，按服务器的支付结果回调 */
    public void pay(Activity activity, PayParams params, OnPayListener listener) {
        int price = params.getPrice();
        int every = getMaxPayEveryTime();
        int balance = getPayBalanceOfMonth();
        // The price is compared with the limits as it is, so both must use the same unit. Example:
        // at age 12, a price of 60 fails against 50, and a price of 40 fails when only 30 is left
        // this month. A limit of -1 skips its check, and an uncertified user (limit 0) passes only
        // with a price of 0 or less.
        if (mUserInfo == null || (every >= 0 && price > every) || (balance >= 0 && price > balance)) {
            listener.onPayFailed(-1, "not login or over pay limit");
            return;
        }
        // The body is userId plus every declared field of params.
        post("pay/order", fields(params, json("userId", mUserInfo.getUserId())), data -> {
            PayOrderInfo order = new PayOrderInfo(data.getString("orderId"), params);
            // ORDER_ZEUS is reported for every created order; ZEUS_SUCCESS or PAY_FAILED follows,
            // depending on the paid flag.
            payEvent(PayEvent.Type.ORDER_ZEUS, order.getOrderId(), params);
            if (data.optBoolean("paid")) {
                // getPayAmountOfMonth is read before the new month is stored, so the first payment
                // of a month adds to 0, not to last month's total.
                mPrefs.edit().putString("pay_month", thisMonth()).putInt("pay_amount", getPayAmountOfMonth() + price).apply();
                payEvent(PayEvent.Type.ZEUS_SUCCESS, order.getOrderId(), params);
                listener.onPaySuccess(order);
            } else {
                payEvent(PayEvent.Type.PAY_FAILED, order.getOrderId(), params);
                listener.onPayFailed(-1, "unpaid");
            }
        }, (code, msg) -> {
            // A failed request has no order id, so the event carries null.
            payEvent(PayEvent.Type.ORDER_ZEUS_FAILED, null, params);
            listener.onPayFailed(code, msg);
        });
    }

    public void reportOrderComplete(PayOrderInfo order, boolean supplement) {
        // The reply is ignored; a failure is only logged by post.
        post("pay/complete", json("orderId", order.getOrderId(), "supplement", supplement), null, null);
    }

    public void gameReceivePaySuccess(PayOrderInfo order) {
        // Only reports the CP_SUCCESS event locally; nothing is posted to the pay paths.
        payEvent(PayEvent.Type.CP_SUCCESS, order.getOrderId(), order.getPayParams());
    }

    public void queryCashOutHistoryList(OnQueryCashOutHistoryListener listener) {
        if (mUserInfo == null) {
            listener.onFailed(-1, "not login");
            return;
        }
        post("pay/cashout", json("userId", mUserInfo.getUserId()), data -> {
            // A missing key or a wrongly typed entry throws JSONException, which post reports
            // through listener.onFailed with code -1.
            JSONArray records = data.getJSONArray("records");
            List<CashOutOrderInfo> list = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                list.add(new CashOutOrderInfo(record.getString("orderId"), record.getInt("amount"), record.getLong("time")));
            }
            listener.onSuccess(list);
        }, listener::onFailed);
    }

    public void getGiftBagList(String roleId, String serverId, OnGiftBagListener listener) {
        post("gift/list", json("roleId", roleId, "serverId", serverId), data -> {
            JSONArray bags = data.getJSONArray("bags");
            List<GiftBagInfo> list = new ArrayList<>();
            for (int i = 0; i < bags.length(); i++) {
                JSONObject bag = bags.getJSONObject(i);
                // Each bag keeps the roleId of this query, which giftBagSuccess later sends back.
                list.add(new GiftBagInfo(bag.getString("giftId"), bag.getString("name"), roleId));
            }
            listener.onSuccess(list);
        }, listener::onFailed);
    }

    /** 通知服务器这些礼包已发放给查询时的角色 */
    public void giftBagSuccess(List<GiftBagInfo> giftBagInfos) {
        // An empty list sends nothing. Otherwise the first entry's roleId is sent for all ids, so
        // one call should cover bags of a single role.
        if (giftBagInfos.isEmpty()) {
            return;
        }
        JSONArray ids = new JSONArray();
        for (GiftBagInfo info : giftBagInfos) {
            ids.put(info.getGiftId());
        }
        post("gift/receive", json("roleId", giftBagInfos.get(0).getRoleId(), "giftIds", ids), null, null);
    }

    public void giveGold(String userId, int gold, OnGiveGoldListener listener) {
        post("gold/give", json("userId", userId, "gold", gold), data -> listener.onSuccess(), listener::onFailed);
    }

    public void sendGameInfo(int type, String info) {
        post("game/info", json("type", type, "info", info), null, null);
    }

    public String getZeusSdkVersion() {
        return SDK_VERSION;
    }

    public String getCustomParam() {
        // Returns the custom_param object serialized as a JSON string, or null when the config
        // lacks it or it is not an object.
        JSONObject custom = mConfig.optJSONObject("custom_param");
        return custom == null ? null : custom.toString();
    }

    public boolean getSwitchState(String name) {
        // The config must contain a switches object, or optJSONObject returns null and this
        // throws. A name missing inside that object reads as false.
        return mConfig.optJSONObject("switches").optBoolean(name);
    }

    /** 安装来源的包名，未知时为null */
    public String getUserSource() {
        return mApp.getPackageManager().getInstallerPackageName(mApp.getPackageName());
    }

    /** 有应用能处理时才启动 */
    private boolean start(Context context, Intent intent) {
        // resolveActivity checks that some installed app handles the intent, so the boolean result
        // tells callers whether anything was opened.
        if (intent == null || intent.resolveActivity(mApp.getPackageManager()) == null) {
            LogUtils.d(TAG, "[start] no app for " + intent);
            return false;
        }
        // Required because callers pass the Application, which cannot start an activity outside a
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private boolean view(Context context, String uri) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public void skipWeiChat(String id) {
        // Copies id to the clipboard, then opens the package named on the next line. If that app
        // is not installed, getLaunchIntentForPackage gives null and start only logs.
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("wechat", id));
        start(mApp, mApp.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
    }

    public void skipQQChat(String qq) {
        if (TextUtils.isEmpty(qq)) {
            LogUtils.d(TAG, "[skipQQChat] empty qq");
            return;
        }
        view(mApp, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    public void callPhone(String number) {
        start(mApp, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public void joinQQGroup(String key) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "[joinQQGroup] empty key");
            return;
        }
        // key is appended as it is, so it must already be URL-safe.
        view(mApp, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key);
    }

    public void gameForum() {
        view(mApp, mConfig.optString("forum_url"));
    }

    public void leisureGameSubject() {
        view(mApp, mConfig.optString("leisure_url"));
    }

    public void share(String text, OnRewardCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (start(mApp, intent)) {
            // The reward fires as soon as an app was started for the share, not after anything is
            // actually shared.
            callback.onReward(text);
        }
    }

    public void gotoMarket(OnRewardCallback callback) {
        // As with share, the reward depends only on a store app being opened.
        if (view(mApp, "market://details?id=" + mApp.getPackageName())) {
            callback.onReward(mApp.getPackageName());
        }
    }

    public void gameRecommend(Activity activity, OnGameRecommendCallback callback) {
        // Falls back to the Application when no activity is given.
        if (view(activity != null ? activity : mApp, mConfig.optString("recommend_url"))) {
            callback.onRecommendReward();
        }
    }

    private String string(String name) {
        // Looks the string up by resource name; a missing name makes getString throw.
        return mApp.getString(mApp.getResources().getIdentifier(name, "string", mApp.getPackageName()));
    }

    /** 隐私政策：同意关闭，不同意退出应用 */
    public void showPrivacyPolicy(Activity activity) {
        // The agree button has no listener, so it only dismisses the dialog; disagree ends the
        // process through AppUtils.exitApp.
        new AlertDialog.Builder(activity)
                .setMessage(string("zeus_privacy_policy"))
                .setPositiveButton(string("zeus_privacy_agree"), null)
                .setNegativeButton(string("zeus_privacy_disagree"), (dialog, which) -> AppUtils.exitApp())
                .show();
    }

    public void showPrivacyPolicyDetail(Activity activity) {
        view(activity, mConfig.optString("privacy_url"));
    }

    public void showUserProtocolDetail(Activity activity) {
        view(activity, mConfig.optString("protocol_url"));
    }
}
