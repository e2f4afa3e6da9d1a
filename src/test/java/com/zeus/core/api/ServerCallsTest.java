package com.zeus.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.entity.PayEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class ServerCallsTest extends ServerTestBase {

    @Test
    public void gzipBodyAndAnswerCrossAndRefusalCarriesItsStatus() throws Exception {
        String[] userId = {null};
        int[] refused = {0};
        platform.post("user/login", ZeusPlatform.json("device", "gzip-device"), data -> userId[0] = data.getString("userId"), null);
        platform.post("no/such/path", ZeusPlatform.json(), null, (code, msg) -> refused[0] = code);
        await(() -> userId[0] != null && refused[0] != 0);
        List<JSONObject> logins = server.received("user/login");
        assertEquals("gzip-device", logins.get(logins.size() - 1).getString("device"));
        assertTrue(userId[0].startsWith("u"));
        assertEquals(404, refused[0]);
    }

    @Test
    public void payEventReachesServerAsYunbuPayEventAndNullTypeReportsNothing() throws Exception {
        int before = server.received("event").size();
        ZeusAnalytics.getInstance().setAnalyticsTest(true);
        ZeusAnalytics.getInstance().onPayEvent(new PayEvent(null, "o0", "p0", 1));
        ZeusAnalytics.getInstance().onPayEvent(new PayEvent(PayEvent.Type.CHANNEL_PAY_CONSUME, "o1", "p1", 6));
        await(() -> server.received("event").size() > before);
        Thread.sleep(200);
        List<JSONObject> events = server.received("event");
        assertEquals(before + 1, events.size());
        JSONObject event = events.get(before);
        assertEquals("yunbu_pay_event", event.getString("name"));
        assertTrue(event.getBoolean("test"));
        JSONObject params = event.getJSONObject("params");
        assertEquals("channel_pay_consume", params.getString("event"));
        assertEquals("o1", params.getString("orderId"));
        assertEquals("6", params.getString("price"));
        ZeusAnalytics.getInstance().setAnalyticsTest(false);
    }

    @Test
    public void demoPlayerAndGameInfoArePosted() throws Exception {
        int roles = server.received("user/role").size();
        int infos = server.received("game/info").size();
        demo.submitPlayerInfo(null);
        demo.sendGameInfo(null);
        await(() -> server.received("user/role").size() > roles && server.received("game/info").size() > infos);
        JSONObject role = server.received("user/role").get(roles);
        assertEquals("role_100", role.getString("roleId"));
        assertEquals(2, role.getInt("type"));
        assertEquals(100, role.getInt("coinNum"));
        assertEquals("1", server.received("game/info").get(infos).getString("info"));
    }
}
