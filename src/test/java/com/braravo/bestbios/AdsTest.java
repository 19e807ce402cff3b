/*
 * Checks the app-open ad from start to finish in one test: the load when the app starts, one show
 * when the first activity starts, the next load after the ad is dismissed, and no show or load
 * once ads are removed.
 */
package com.braravo.bestbios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycling;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.braravo.bestbios.function.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app-open ad that the Application's AppOpenManager shows when the app comes to the
 * foreground. Robolectric makes a new Application for each test but keeps the one process-wide
 * ProcessLifecycleOwner with the observers of earlier tests, so this class runs first (surefire's
 * alphabetical order).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends MainTestBase {

    /**
     * Counts the ad messages that begin with the prefix.
     */
    private static long count(String prefix) {
        return ads().stream().filter(message -> message.startsWith(prefix)).count();
    }

    @Test
    public void appOpenAdShowsOnStartUnlessAdsAreRemoved() throws Exception {
        // Settling lets the load started by the Application's manager reply.
        settle();
        assertEquals("loaded at app start", 1, count("app open ad loaded"));
        // This starts the process lifecycle, so starting the activity sends ON_START to the
        // manager.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.braravo.bestbios.lifecycle-process");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(1, count("app open ad shown"));
        // The lifecycle library caches the kind of callback for each observer class, and the
        // assertion message says the value 2 is the kind that runs through the generated adapter.
        Field cache = Lifecycling.class.getDeclaredField("sCallbackCache");
        cache.setAccessible(true);
        assertEquals("called through AppOpenManager_LifecycleAdapter", 2,
                (int) ((Map<?, ?>) cache.get(null)).get(AppOpenManager.class));
        // Settling lets the shown ad be dismissed and the next load reply, which brings the count
        // of loads to 2.
        settle();
        assertEquals("the next one loads after dismissal", 2, count("app open ad loaded"));

        // Stopping the only activity puts the process in the background, so the next start is a
        // new foreground.
        splash.pause().stop();
        settle();
        new PrefHelper(RuntimeEnvironment.getApplication()).setRemoveAdsStatus(true);
        // This is a new ON_START, but with ads removed the show count stays at 1.
        splash.start();
        settle();
        assertEquals(1, count("app open ad shown"));
        // A manager built with ads removed skips its first load, so the count of loads stays at 2.
        new AppOpenManager(RuntimeEnvironment.getApplication());
        settle();
        assertEquals("none loaded with ads removed", 2, count("app open ad loaded"));
        assertFalse(ads().isEmpty());
        assertTrue(count("interstitial") == 0);
    }
}
