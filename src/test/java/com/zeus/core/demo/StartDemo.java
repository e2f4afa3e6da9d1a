/*
 * Runs the demo end to end as a printed walkthrough with no assertions. It starts the server,
 * follows MainActivity's hand-over to AppActivity, then calls each listed MainActivity handler by
 * reflection with a null View. After login it certifies the new user with an adult's id number, so
 * later pay and age calls run for an adult. It ends by printing the pay quotas and the user/role
 * bodies the server holds.
 */
package com.zeus.core.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.stub.PlatformServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The start example (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartDemo {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log to stdout; the login step also searches these logs.
        ShadowLog.stream = System.out;
        PlatformServer server = PlatformServer.start(RuntimeEnvironment.getApplication());
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent next = shadowOf(demo).getNextStartedActivity();
        System.out.println("MainActivity started " + next.getComponent().getClassName() + ", finishing: " + demo.isFinishing());
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        System.out.println("AppActivity was asked for " + Arrays.toString(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        server.addGiftBag("新手礼包");
        for (String call : ("submitPlayerInfo sendGameInfo setAnalyticsTest login realNameCertification isAdult getAge pay"
                + " queryCashOutHistory accountRegister accountLogin bindAccount getAccountInfo accountLogout getGiftBagList"
                + " giftBagSuccess giveGold getZeusSdkVersion showCustom showMarket getUserSource skipWeiChat skipQQChat"
                + " callPhone joinQQGroup gameForum leisureGameSubject share gotoMarket gameRecommend showPrivacyPolicy"
                + " showPrivacyPolicyDetail showUserProtocolDetail").split(" ")) {
            System.out.println("== " + call);
            // Each name must be a public MainActivity method taking a View, or getMethod throws
            // and the run stops.
            MainActivity.class.getMethod(call, View.class).invoke(demo, (View) null);
            // About 300 ms of sleeping and idling per call, with no check for a result, so a slow
            // reply prints under the next heading.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (call.equals("login")) {
                // (?s) lets .* cross lines, and the greedy prefix picks the last userId='…'
                // logged; if none was logged, the whole log text becomes the user id.
                server.certify(ShadowLog.getLogs().toString().replaceAll("(?s).*userId='(\\w+)'.*", "$1"), "110101199001010011");
            }
        }
        ZeusPlatform platform = ZeusPlatform.getInstance();
        System.out.println("quotas: " + platform.getMaxPayEveryTime() + " " + platform.getMaxPayAmountOfMonth() + " "
                + platform.getPayBalanceOfMonth() + "; server holds user/role " + server.received("user/role"));
    }
}
