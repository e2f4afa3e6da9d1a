/*
 * Keeps one shared AnalyticsTracker behind a singleton and forwards the test flag and pay events
 * to it, so every event goes through that tracker's single background thread.
 */
package com.zeus.analytics.api;

import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.events.AnalyticsTracker;

/**
 * 统计入口
 */
public class ZeusAnalytics {

    private static final ZeusAnalytics INSTANCE = new ZeusAnalytics();

    private final AnalyticsTracker tracker = new AnalyticsTracker();

    public static ZeusAnalytics getInstance() {
        return INSTANCE;
    }

    /** 测试模式：每个事件都打印日志，并标记为测试上报 */
    public void setAnalyticsTest(boolean test) {
        tracker.setTest(test);
    }

    /** 上报支付事件 */
    public void onPayEvent(PayEvent event) {
        tracker.onPayEvent(event);
    }
}
