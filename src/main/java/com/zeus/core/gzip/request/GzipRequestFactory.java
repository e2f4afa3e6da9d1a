/*
 * Sends JSON POST bodies through one shared Volley queue, created lazily from the application
 * context on the first call. The method is synchronized so that concurrent first calls cannot
 * create two queues. Each request declares JSON content with gzip encoding, and response caching
 * is turned off.
 */
package com.zeus.core.gzip.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * 创建gzip压缩的JSON POST请求，并加入唯一的请求队列
 */
public class GzipRequestFactory {

    private static RequestQueue sQueue;

    public static synchronized void post(Context context, String url, String body,
                                         Response.Listener<String> listener,
                                         Response.ErrorListener errorListener) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        GzipJsonRequest request = new GzipJsonRequest(Request.Method.POST, url, body,
                Map.of("Content-Type", "application/json", "Content-Encoding", "gzip"), listener, errorListener);
        request.setShouldCache(false);
        sQueue.add(request);
    }
}
