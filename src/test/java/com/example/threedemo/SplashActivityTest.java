/*
 * Checks that the splash screen shows the version text and, timed by a virtual RxJava computation
 * clock, starts MainActivity and finishes only once three seconds have passed. tearDown resets the
 * RxJava plugin hooks so later tests get the real schedulers again.
 */
package com.example.threedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void showsVersionThenOpensMainAfterThreeSeconds() {
        TestScheduler clock = new TestScheduler();
        // Must run before the activity is built, so that any delay it schedules on the computation
        // scheduler uses this clock, which moves only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("v1.0.0.1", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());

        // Two of three seconds have passed, so nothing is started yet and the activity is still
        // open.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The total is now 3 seconds, which reaches the delay, so MainActivity is started and the
        // splash is finishing.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
