/*
 * Stand-in for the Umeng push SDK, which is not served: each call is logged under the tag "PushAgent".
 * Nothing is sent anywhere.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static PushAgent getInstance(Context context) {
        // This stub builds a new agent on every call, while Umeng's getInstance returns one shared
        // instance.
        return new PushAgent(context);
    }

    public void onAppStart() {
        Log.i("PushAgent", "onAppStart " + context.getPackageName());
    }
}
