/*
 * Application subclass that runs init() after the platform's onCreate, gives the app cache
 * directory as its cache path, and names its preferences file "userDataInfo".
 */
package com.example.threedemo;

public class ThreeDemoApplication extends AbstractApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public String getCachePath() {
        return getCacheDir().getAbsolutePath();
    }

    @Override
    public void onLoseToken(String type) {
    }

    @Override
    public String getPreFile() {
        return "userDataInfo";
    }
}
