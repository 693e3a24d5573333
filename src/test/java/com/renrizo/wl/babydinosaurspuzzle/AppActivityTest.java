/*
 * Checks AppActivity's startup wiring under Robolectric, mostly by reading ShadowLog output. The
 * tests confirm that settings for every ad type load, push and analytics start, and Back is
 * ignored. They also confirm that analytics events reach MobclickAgent and that the rate call
 * opens the market page without killing its worker thread.
 */
package com.renrizo.wl.babydinosaurspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.calberex.mobile.SDK;
import com.calberex.mobile.SDKSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * True when any log line for the tag contains the text anywhere.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startInitialisesSdkAndIgnoresBack() {
        AppActivity act = Robolectric.buildActivity(AppActivity.class).setup().get();

        for (String adType : new String[]{SDKSettings.DataAppType_BANNER, SDKSettings.DataAppType_LEFTRIGHT,
                SDKSettings.DataAppType_POPUP, SDKSettings.DataAppType_SCREEN, SDKSettings.DataAppType_VIDEO,
                SDKSettings.DataAppType_SPLASH, SDKSettings.DataAppType_UPDATE}) {
            // All seven types must have a setting, so the bundled asset has to cover every one of
            // them.
            assertNotNull(adType, SDKSettings.getSetting(adType));
        }
        // Push start is expected to be logged with the app's package name.
        assertTrue(logged("PushAgent", "onAppStart com.renrizo.wl.babydinosaurspuzzle"));
        assertTrue(logged("MobclickAgent", "onResume"));
        assertSame(act, AppActivity.GetActivity());
        assertEquals("com.renrizo.wl.babydinosaurspuzzle", act.GetPackageName());

        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A full Back press, both down and up, must leave the activity running.
        assertFalse(act.isFinishing());
    }

    @Test
    public void analyticsEventsReachUmeng() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity act = controller.get();

        AppActivity.SetUmengWin(7, 2);
        AppActivity.SetUmengWin(42, 2);
        AppActivity.SetUmengWin(123, 2);
        // SetUmengWin pads the level number to three digits: 7 becomes Level_2_007, 42 becomes
        // Level_2_042, and 123 stays unchanged.
        for (String level : new String[]{"Level_2_007", "Level_2_042", "Level_2_123"}) {
            assertTrue(level, logged("MobclickAgent", "onEvent win {Level=" + level + ", Name=PinCar}"));
        }

        SDK.OnClick(act, "menu", "start");
        // The logged text lists the event id followed by the label.
        assertTrue(logged("MobclickAgent", "onEvent menu start"));
        SDK.OnClickCalculation(act, "buy", Collections.singletonMap("item", "egg"), 3);
        // For onEventValue, the log shows the id, the attribute map and the count.
        assertTrue(logged("MobclickAgent", "onEventValue buy {item=egg} 3"));
        controller.pause();
        // Pausing the controller must log onPause, the counterpart of the onResume logged at
        // setup.
        assertTrue(logged("MobclickAgent", "onPause"));
    }

    @Test
    public void rateOpensMarketPage() throws InterruptedException {
        AppActivity act = Robolectric.buildActivity(AppActivity.class).setup().get();

        LongAdSDK.onRate();
        Intent started = null;
        // onRate starts the activity from another thread, so the test polls for up to about five
        // seconds.
        for (int i = 0; started == null && i < 500; i++) {
            Thread.sleep(10);
            started = shadowOf(act).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.renrizo.wl.babydinosaurspuzzle", started.getDataString());

        // no app store on the device: the worker thread must not die
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Captures any uncaught exception, so a dead worker thread shows up as a recorded
        // throwable instead of going unnoticed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // checkActivities(true) makes Robolectric throw when no activity can handle the
            // started intent.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            LongAdSDK.onRate();
            // Stops waiting once a crash is captured or a Touch log containing "Rate:" appears.
            for (int i = 0; crash[0] == null && !logged("Touch", "Rate:") && i < 500; i++) {
                Thread.sleep(10);
            }
        } finally {
            // Restores the original handler so later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertNull(crash[0]);
    }
}
