/*
 * One process-wide logging flag, off by default. It is set by a(boolean) and read by b(), which
 * mobile.a copies into download intents.
 */
package com.calberex.tools;

/**
 * 日志开关
 */
public class g {
    private static final g c = new g();

    private boolean d = false;

    public static g a() {
        return c;
    }

    public void a(boolean enableLog) {
        d = enableLog;
    }

    public boolean b() {
        return d;
    }
}
