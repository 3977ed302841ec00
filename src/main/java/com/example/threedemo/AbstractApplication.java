/*
 * Base application that hands cache setup to AppCacheManager and forwards low-memory events to it;
 * subclasses supply the cache path, preference file and token-loss handling.
 */
package com.example.threedemo;

import android.app.Application;

import com.example.threedemo.cache.AppCacheManager;

public abstract class AbstractApplication extends Application {

    /**
     * Nothing in this class calls init, so the cache exists only after a subclass calls it.
     */
    public void init() {

        AppCacheManager.Builder cacheBuilder=new AppCacheManager.Builder(this);

        cacheBuilder.build();

    }

    //获取缓存路径
    public abstract String getCachePath();

    //丢失token
    public abstract void onLoseToken(String type);

    public abstract String getPreFile();

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        //内存过低清楚缓存
        AppCacheManager.onLowMemory();

    }
}
