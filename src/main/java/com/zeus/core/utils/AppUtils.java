/*
 * Ends the app by killing its own process, as ZeusPlatform does when the privacy policy is
 * declined.
 */
package com.zeus.core.utils;

import android.os.Process;

/**
 * 应用工具
 */
public class AppUtils {

    /** 结束当前进程 */
    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
