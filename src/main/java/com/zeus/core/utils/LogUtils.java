/*
 * Thin wrapper that sends debug-level messages to the Android log under the given tag.
 */
package com.zeus.core.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
