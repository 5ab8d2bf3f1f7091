/*
 * Application subclass that keeps a static reference to itself for global access and initializes
 * MMKV storage once at process start.
 */
package com.dranono.snkr.application;

import android.app.Application;

import com.tencent.mmkv.MMKV;

public class RealyApplication extends Application {

    private static RealyApplication instance;

    public static RealyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before MMKV starts, and null until onCreate runs, so callers of getInstance
        // depend on this order.
        instance = this;
        MMKV.initialize(this);
    }
}
