/*
 * Stand-in for the Umeng analytics SDK, which is not served: each call is logged with its values under
 * the tag "MobclickAgent". Nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        Log.i(TAG, "onEventValue " + eventId + " " + map + " " + du);
    }
}
