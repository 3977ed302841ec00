/*
 * Follows the real start path under Robolectric. The package manager's launch intent opens
 * SplashActivity, and the test polls for the activity Splash starts. It then builds MainActivity
 * from that same intent and idles until its WebView has loaded a URL.
 */
package com.example.threedemo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, run by the README's start command (not by the tests): launches SplashActivity as
 * Android's launcher does, lets its 3 s pass, and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        //Android grants INTERNET at install
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, postCreate, resume and visible, so the version text is in
        // place before it is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("Splash screen: " + ((TextView) splash.findViewById(R.id.tvVersion)).getText());

        Intent next = null;
        // Up to 100 polls, 100 ms apart, give about 10 s of real time; the loop stops at the first
        // started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("Splash opened " + next.getComponent().getShortClassName() + ", finishing: " + splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView page = main.findViewById(R.id.wv_page);
        // Up to 100 rounds of idling plus 20 ms sleeps, about 2 s, until the WebView records a
        // URL.
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Main screen loads: " + shadowOf(page).getLastLoadedUrl());
    }
}
