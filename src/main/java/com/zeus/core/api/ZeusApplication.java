/*
 * Initializes ZeusPlatform when the app process starts, before any activity runs, so config and
 * preferences are ready for every later call.
 */
package com.zeus.core.api;

import android.app.Application;

/**
 * 应用启动时初始化平台
 */
public class ZeusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ZeusPlatform.getInstance().init(this);
    }
}
