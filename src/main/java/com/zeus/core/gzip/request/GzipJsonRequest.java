/*
 * Sends a Volley JSON request and returns the raw response text as a String. The outgoing body is
 * gzip-compressed when the caller's headers declare Content-Encoding gzip. A response that carries
 * the same header is unzipped before decoding. When the caller gives a header map, it replaces
 * Volley's default headers entirely.
 */
package com.zeus.core.gzip.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.ZipUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 请求头声明gzip时压缩请求体，响应为gzip时解压
 */
public class GzipJsonRequest extends JsonRequest<String> {

    private static final String TAG = GzipJsonRequest.class.getName();

    private Map<String, String> headers;

    GzipJsonRequest(int method, String url, String requestBody, Map<String, String> headers,
                    Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.headers = headers;
        // Volley's DefaultRetryPolicy grows the timeout by itself times the multiplier, so the
        // request gets 5000 ms, then one retry at 10000 ms.
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

    }

    @Override
    public byte[] getBody() {
        if (headers != null) {
            String contentEncoding = headers.get("Content-Encoding");
            if ("gzip".equals(contentEncoding)) {
                try {
                    LogUtils.d(TAG, "[zip data] ");
                    // If compression throws, the message is logged and the plain body from the
                    // base class is sent instead.
                    return ZipUtils.gzip(super.getBody());
                } catch (Exception e) {
                    LogUtils.d(TAG, e.getMessage());
                }
            }
        }
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers != null) {
            return headers;
        }
        return super.getHeaders();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Only status 200 is parsed; any other code, including other 2xx codes, becomes a
        // ParseError.
        if (response.statusCode == 200) {
            String contentEncoding = null;
            if (response.headers != null) {
                contentEncoding = response.headers.get("Content-Encoding");
            }

            String parsed;
            byte[] data = response.data;
            try {
                if ("gzip".equals(contentEncoding)) {
                    LogUtils.d(TAG, "[unzip data] ");
                    data = ZipUtils.unGzip(response.data);
                }
                // The charset comes from the response's Content-Type through HttpHeaderParser, and
                // decoding works on the unzipped bytes when the response was gzip.
                parsed = new String(data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset name falls back to the platform default charset on the
                // unzipped response bytes.
                parsed = new String(data);
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
        return Response.error(new ParseError(response));
    }

}
