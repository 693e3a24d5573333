/*
 * Loads the bundled sdk_settings.json asset into SDKSettings by reading the whole stream into
 * memory and parsing it as UTF-8 JSON. Every readiness check and ad in com.calberex.mobile.a then
 * sees only what this load found.
 */
package com.calberex.c;

import android.app.Activity;
import android.util.Log;

import com.calberex.mobile.SDKSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读入随应用发布的 SDK 设置 assets/sdk_settings.json
 */
public class i {
    private static final i b = new i();

    public static i a() {
        return b;
    }

    public void a(Activity act) {
        JSONObject settings = new JSONObject();
        try {
            InputStream in = act.getAssets().open("sdk_settings.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in 4096-byte chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            settings = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // 设置为空：没有可用的广告
            Log.e("FMSD", "i->a 读取设置失败: " + e);
        }
        // Runs on both success and failure. After a failed read or parse, the empty object
        // replaces any earlier settings, so getSetting returns null for every type.
        SDKSettings.setSettings(settings);
    }
}
