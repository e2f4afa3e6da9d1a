/*
 * Drives ZeusPlatform and the demo MainActivity under Robolectric against PlatformServer, checking
 * both the callbacks and the bodies the server received. Each listener is a dynamic proxy that
 * appends [method name, arguments] to calls; next takes the oldest entry, keeps its arguments in
 * args and returns name[args] as text. await polls for up to five seconds, idling the main looper
 * so main-thread callbacks can run. The server outlives one test, so tests count received bodies
 * before acting and compare against later counts.
 */
package com.zeus.core.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.demo.MainActivity;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryCashOutHistoryListener;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.stub.PlatformServer;
import com.zeus.user.api.OnAccountLoginListener;
import com.zeus.user.api.OnAccountRegisterListener;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.OnRealNameCertificationListener;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowResolveInfo;

import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Jobs through the server stand-in; listeners record calls as name[arguments]. */
@RunWith(RobolectricTestRunner.class)
public class ZeusPlatformTest {

    private final ZeusPlatform platform = ZeusPlatform.getInstance();
    /**
     * start builds the HTTP server only while its static sRunning is null; later calls return the
     * same object, with the accounts, devices and bodies that earlier tests left.
     */
    private final PlatformServer server = PlatformServer.start(RuntimeEnvironment.getApplication());
    private final MainActivity demo = Robolectric.buildActivity(MainActivity.class).create().get();
    /**
     * Proxies may record from another thread while the test thread polls and removes entries,
     * hence a concurrent list.
     */
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    /**
     * Arguments of the call that next returned last, so a callback's result can be handed back to
     * the platform, as the gift bag test does.
     */
    private Object[] args;

    public ZeusPlatformTest() throws Exception {
        // Runs once per test, so every test starts with pay/order answering paid=false.
        server.setPaid(false);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is checked before each 10 ms sleep; idling the paused main looper is what
        // lets queued callbacks reach the proxies.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private <T> T listener(Class<T> type) {
        // A method without parameters gets a null array, which Arrays.toString prints as null, so
        // onCertificationFailed reads as onCertificationFailednull; this is why tests use
        // startsWith. The Boolean that List.add returns is dropped for these void callbacks.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, a) -> calls.add(new Object[] {method.getName(), a})));
    }

    private String next() throws InterruptedException {
        await(() -> !calls.isEmpty());
        // Always takes the oldest entry, so a test must read every callback it triggers, or a
        // later read sees the leftover.
        Object[] call = calls.remove(0);
        args = (Object[]) call[1];
        return call[0] + Arrays.toString(args);
    }

    private String signIn() throws InterruptedException {
        platform.login(demo, listener(OnLoginListener.class));
        // Cuts onLoginSuccess[UserInfo{userId='u1000', account='null'}] down to u1000; a failed
        // login has no userId, and its text comes back unchanged.
        return next().replaceAll(".*userId='(\\w+)'.*", "$1");
    }

    private String certify(String userId, LocalDate birth) throws InterruptedException {
        // The id number is 110101, then the birth date as yyyyMMdd, then 0011, 18 characters in
        // all; the server returns it unchanged on user/realname.
        server.certify(userId, "110101" + birth.toString().replace("-", "") + "0011");
        platform.updateRealNameCertification(listener(OnRealNameCertificationListener.class));
        return next();
    }

    private int count(String path) {
        return server.received(path).size();
    }

    private boolean reported(String event) {
        // A plain text search over all event bodies, so the name matches at any depth, such as
        // inside params.
        return server.received("event").toString().contains("\"event\":\"" + event + "\"");
    }

    @Test
    public void launchQueuesStoragePermissionAndHandsOverToAppActivity() {
        // Started during create in the field initializer; an AppActivity built from this intent
        // must request storage write first.
        Intent next = shadowOf(demo).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(demo.isFinishing());
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void demoPostsPlayerAndGameInfoAndTestMarkedPayEventsAndANullTypeReportsNothing() throws Exception {
        // Baselines, because the server keeps earlier tests' bodies; get(roles) below is the first
        // role body this test caused.
        int roles = count("user/role");
        int infos = count("game/info");
        demo.submitPlayerInfo(null);
        demo.sendGameInfo(null);
        demo.setAnalyticsTest(null);
        ZeusAnalytics.getInstance().onPayEvent(new PayEvent(null, "o0", "p0", 1));
        ZeusAnalytics.getInstance().onPayEvent(new PayEvent(PayEvent.Type.CHANNEL_PAY_CONSUME, "o1", "p1", 6));
        await(() -> count("user/role") > roles && count("game/info") > infos && reported("channel_pay_consume"));
        // Gives the null-typed o0 event time to arrive if it were sent, so its absence below means
        // something.
        Thread.sleep(200);
        // The o1 event is expected with test true, so the flag is on at this point; turning it off
        // keeps later tests' events unmarked.
        ZeusAnalytics.getInstance().setAnalyticsTest(false);
        JSONObject role = server.received("user/role").get(roles);
        assertEquals("role_100 2 100", role.get("roleId") + " " + role.get("type") + " " + role.get("coinNum"));
        assertEquals("1", server.received("game/info").get(infos).get("info"));
        assertFalse(server.received("event").toString().contains("\"o0\""));
        JSONObject event = server.received("event").stream().filter(e -> e.toString().contains("\"o1\"")).findFirst().get();
        JSONObject params = event.getJSONObject("params");
        assertEquals("yunbu_pay_event true channel_pay_consume o1 6", event.get("name") + " " + event.get("test") + " "
                + params.get("event") + " " + params.get("orderId") + " " + params.get("price"));
    }

    @Test
    public void signInKeepsItsUserAndBindNeedsSignInAndAnAccountThatLoginKeeps() throws Exception {
        OnAccountLoginListener accountLogin = listener(OnAccountLoginListener.class);
        platform.accountLogin(demo, accountLogin);
        assertTrue(next().startsWith("onAccountLoginFailed[-1"));
        OnLoginListener login = listener(OnLoginListener.class);
        platform.bindAccount(demo, login);
        assertTrue(next().startsWith("onLoginFailed[-1"));
        String userId = signIn();
        platform.login(demo, login);
        // The server maps each device to one id through computeIfAbsent, so a second login returns
        // the same user.
        assertTrue(next().contains("userId='" + userId + "'"));
        platform.bindAccount(demo, login);
        assertTrue(next().startsWith("onLoginFailed[-1"));
        platform.accountRegister(demo, listener(OnAccountRegisterListener.class));
        assertTrue(next().startsWith("onAccountRegisterSuccess"));
        // The platform keeps the registered account; bind sends it, and the server refuses a name
        // missing from its accounts with 404.
        String account = platform.getAccountInfo().getAccount();
        platform.bindAccount(demo, login);
        assertEquals("onLoginSuccess[UserInfo{userId='" + userId + "', account='" + account + "'}]", next());
        platform.accountLogout();
        // Logout clears the info, yet accountLogin then succeeds with the same name, so the
        // registration credentials outlive logout.
        assertNull(platform.getAccountInfo());
        platform.accountLogin(demo, accountLogin);
        assertTrue(next().startsWith("onAccountLoginSuccess"));
        assertEquals(account, platform.getAccountInfo().getAccount());
    }

    @Test
    public void realNameGivesTheAgeThatSetsThePayQuotasAndPayIsRefusedBeforeSignInOrOverThemWithNoOrder() throws Exception {
        int orders = count("pay/order");
        PayParams params = new PayParams();
        // 51 is one over the 50 per-payment limit of the 8 to 15 band.
        params.setPrice(51);
        OnPayListener pay = listener(OnPayListener.class);
        platform.pay(demo, params, pay);
        assertTrue(next().startsWith("onPayFailed[-1"));
        OnRealNameCertificationListener realName = listener(OnRealNameCertificationListener.class);
        platform.realNameCertification(realName);
        assertTrue(next().startsWith("onCertificationFailed"));
        String userId = signIn();
        platform.realNameCertification(realName);
        assertTrue(next().startsWith("onCertificationFailed"));
        assertFalse(platform.isRealNameCertification());
        assertEquals(0, platform.getMaxPayEveryTime() + platform.getMaxPayAmountOfMonth());
        // Each row is age, per-payment limit and monthly limit: under 8 both are 0, 8 to 15 give
        // 50 and 200, 16 and 17 give 100 and 400, and 18 gives -1 for both.
        int[][] bands = {{7, 0, 0}, {8, 50, 200}, {15, 50, 200}, {16, 100, 400}, {17, 100, 400}, {18, -1, -1}};
        for (int[] band : bands) {
            // One day short of the next birthday.
            assertEquals("onCertificationSuccess[" + band[0] + "]", certify(userId, LocalDate.now().minusYears(band[0] + 1).plusDays(1)));
            assertEquals(band[0] >= 18, platform.isAdult());
            assertEquals(band[1], platform.getMaxPayEveryTime());
            assertEquals(band[2], platform.getMaxPayAmountOfMonth());
            if (band[0] == 15) {
                // The full 200 is left for this month, yet 51 exceeds the 50 allowed per payment,
                // so pay is refused.
                assertEquals(200, platform.getPayBalanceOfMonth());
                platform.pay(demo, params, pay);
                assertTrue(next().startsWith("onPayFailed[-1"));
            }
        }
        assertEquals(-1, platform.getPayBalanceOfMonth());
        assertEquals(orders, count("pay/order"));
    }

    @Test
    public void unpaidOrderFailsAndPaidOneCountsInTheMonthAndIsCompleted() throws Exception {
        // An adult, so the age limits don't block the payment; the server answers paid=false and
        // pay fails with -1, unpaid.
        certify(signIn(), LocalDate.now().minusYears(30));
        platform.pay(demo, new PayParams(), listener(OnPayListener.class));
        assertEquals("onPayFailed[-1, unpaid]", next());
        await(() -> reported("pay_failed"));
        // Orders now come back paid; demo.pay must send pay/complete with the order_ id the server
        // issued and report cp_success.
        server.setPaid(true);
        int completed = count("pay/complete");
        demo.pay(null);
        await(() -> count("pay/complete") > completed && reported("cp_success"));
        assertTrue(server.received("pay/complete").get(completed).getString("orderId").startsWith("order_"));
        assertEquals(1, platform.getPayAmountOfMonth());
    }

    @Test
    public void cashOutHistoryListsTheUsersRecords() throws Exception {
        // The record gets id cash_N from the server's shared counter and the current time, hence
        // \d+ for both in the pattern.
        server.addCashOut(signIn(), 30);
        platform.queryCashOutHistoryList(listener(OnQueryCashOutHistoryListener.class));
        assertTrue(next().matches("onSuccess\\[\\[CashOutOrderInfo\\{orderId='cash_\\d+', amount=30, time=\\d+}]]"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void giftBagsReceivedByARoleAreNoLongerListedForIt() throws Exception {
        // gift/list leaves a bag out once roleId/giftId is in the server's giftsReceived set.
        server.addGiftBag("bag for role_g");
        OnGiftBagListener gifts = listener(OnGiftBagListener.class);
        platform.getGiftBagList("role_g", "1", gifts);
        assertTrue(next().contains("name='bag for role_g', roleId='role_g'"));
        int received = count("gift/receive");
        // Hands the last onSuccess list back through args so that giftBagSuccess posts
        // gift/receive for role_g; the cast is unchecked because args holds plain Objects.
        platform.giftBagSuccess((List<GiftBagInfo>) args[0]);
        await(() -> count("gift/receive") > received);
        platform.getGiftBagList("role_g", "1", gifts);
        assertFalse(next().contains("bag for role_g"));
    }

    @Test
    public void giveGoldRoundTripsGzipAndARefusalCarriesItsStatus() throws Exception {
        OnGiveGoldListener gold = listener(OnGiveGoldListener.class);
        // The server unzips gzip request bodies and gzips every 200 answer, so a success here
        // proves both directions work.
        platform.giveGold("gold_user", 100, gold);
        assertTrue(next().startsWith("onSuccess"));
        assertEquals(100, server.received("gold/give").get(count("gold/give") - 1).getInt("gold"));
        platform.giveGold("gold_user", 0, gold);
        // Refusals come back unzipped as a status and a plain message, which the listener gets as
        // code and extra.
        assertEquals("onFailed[400, gold must be positive]", next());
    }

    @Test
    public void settingsComeFromTheConfig() {
        assertTrue(platform.isSupportBindAccount() && platform.getSwitchState("showMarket"));
        assertFalse(platform.getSwitchState("absent"));
        assertEquals("{\"channel\":\"demo\"}", platform.getCustomParam());
    }

    /**
     * Registers com.other.Main as a handler so the package manager resolves this intent.
     */
    private static Intent installAppFor(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(intent, ShadowResolveInfo.newResolveInfo("app", "com.other", "com.other.Main"));
        return intent;
    }

    @Test
    public void jumpsStartOnlyWhatAnAppTakesAndRewardOnlyThen() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        OnRewardCallback reward = listener(OnRewardCallback.class);
        // No app resolves these intents yet, so nothing starts and no reward is recorded.
        platform.share("none", reward);
        platform.gotoMarket(reward);
        demo.callPhone(null);
        assertNull(app.getNextStartedActivity());
        Intent dial = installAppFor(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")));
        installAppFor(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + demo.getPackageName())));
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=")));
        // Even with a handler registered for the chat uri, skipQQChat must start nothing.
        demo.skipQQChat(null);
        assertNull(app.getNextStartedActivity());
        demo.callPhone(null);
        assertEquals(dial.getData(), app.getNextStartedActivity().getData());
        platform.share("hello", reward);
        assertEquals("hello", app.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // Rewards follow only a started intent: share gives its text, and gotoMarket gives the
        // package name.
        assertEquals("onReward[hello]", next());
        platform.gotoMarket(reward);
        assertEquals("onReward[" + demo.getPackageName() + "]", next());
    }

    private static AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling after the click lets any work it posted run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void privacyAgreeClosesAndDisagreeEndsTheProcess() {
        demo.showPrivacyPolicy(null);
        assertFalse(click(AlertDialog.BUTTON_POSITIVE).isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        platform.showPrivacyPolicy(Robolectric.buildActivity(AppActivity.class).setup().get());
        // Disagreeing on AppActivity's dialog must kill the process; ShadowProcess records the
        // kill without ending the JVM.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
