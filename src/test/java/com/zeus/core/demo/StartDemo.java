package com.zeus.core.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zeus.core.api.ServerTestBase;
import com.zeus.core.api.ZeusPlatform;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The start example (see README): launches MainActivity as Android would, against the platform
 * server stand-in, prints what the launch did, then runs demo calls with their log lines.
 */
public class StartDemo extends ServerTestBase {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Intent next = shadowOf(demo).getNextStartedActivity();
        System.out.println("MainActivity started " + next.getComponent().getClassName()
                + ", finishing: " + demo.isFinishing());
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        System.out.println("AppActivity was asked for "
                + Arrays.toString(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        demo.submitPlayerInfo(null);
        demo.sendGameInfo(null);
        demo.setAnalyticsTest(null);
        Thread.sleep(500);
        System.out.println("server holds user/role " + server.received("user/role")
                + " and game/info " + server.received("game/info"));
    }
}
