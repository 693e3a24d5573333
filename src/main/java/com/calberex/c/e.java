/*
 * Forwards analytics calls to Umeng's MobclickAgent through one shared instance. a(Context) marks
 * an activity resumed and b(Context) marks it paused. The two event methods record a labelled
 * click, or a counted event with attributes.
 */
package com.calberex.c;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟统计
 */
public class e {
    private static final e b = new e();

    public static e a() {
        return b;
    }

    public void a(Context context) {
        MobclickAgent.onResume(context);
    }

    public void b(Context context) {
        MobclickAgent.onPause(context);
    }

    public void a(Activity activity, String id, String buttonName) {
        MobclickAgent.onEvent(activity, id, buttonName);
    }

    public void a(Activity activity, String id, Map<String, String> attrs, int num) {
        MobclickAgent.onEventValue(activity, id, attrs, num);
    }
}
