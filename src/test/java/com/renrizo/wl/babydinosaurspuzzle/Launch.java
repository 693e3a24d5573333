/*
 * Builds AppActivity under Robolectric through create, start and resume, and lets queued
 * main-thread work run. It then prints the window's view tree and every captured log line. Nothing
 * is asserted: the test fails only if launching throws.
 */
package com.renrizo.wl.babydinosaurspuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launching AppActivity, played by Robolectric. Run with mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        AppActivity act = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Without this idle, runnables posted to the main looper during setup would not have run
        // yet, so their views or log lines could be missing.
        shadowOf(Looper.getMainLooper()).idle();
        print(act.getWindow().getDecorView(), "");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    /**
     * Walks depth-first and prints each parent before its children, adding two spaces of indent
     * per level.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
