/*
 * Queues pay events onto one background thread and reports events to the server's event path.
 * onPayEvent only submits a PayEventTask built from this tracker and the event, so the caller
 * never blocks and tasks run one at a time in submission order. createPayEventData flattens an
 * event into string values. reportEvent posts a name, those params and the test flag, and logs
 * first in test mode.
 */
package com.zeus.analytics.events;

import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.utils.LogUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在一个后台线程上整理并上报事件
 */
public class AnalyticsTracker {

    static final String TAG = AnalyticsTracker.class.getName();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because it is set on the caller's thread and read on the executor thread.
     */
    private volatile boolean test;

    public void setTest(boolean test) {
        this.test = test;
    }

    public void onPayEvent(PayEvent event) {
        executor.execute(new PayEventTask(this, event));
    }

    Map<String, String> createPayEventData(String name, PayEvent event) {
        Map<String, String> data = new HashMap<>();
        data.put("event", name);
        data.put("orderId", event.getOrderId());
        data.put("productId", event.getProductId());
        data.put("price", String.valueOf(event.getPrice()));
        return data;
    }

    void reportEvent(Map<String, String> params, String eventName) {
        if (test) {
            LogUtils.d(TAG, "[test event] " + eventName + " " + params);
        }
        // Both callbacks are null, so the reply is ignored and a failure is only logged inside
        // post.
        ZeusPlatform.getInstance().post("event", ZeusPlatform.json("name", eventName,
                "params", new JSONObject(params), "test", test), null, null);
    }
}
