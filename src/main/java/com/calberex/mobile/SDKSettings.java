/*
 * Holds all loaded settings as one static JSON object. Its keys are the type names below, and each
 * value is that type's ad object.
 */
package com.calberex.mobile;

import org.json.JSONObject;

/**
 * SDK 设置：按广告类型保存，由 com.calberex.c.i 从 assets/sdk_settings.json 读入
 */
public class SDKSettings {
    public static final String DataAppType_BANNER = "banner";
    public static final String DataAppType_LEFTRIGHT = "leftright";
    public static final String DataAppType_POPUP = "popup";
    public static final String DataAppType_SCREEN = "screen";
    public static final String DataAppType_VIDEO = "video";
    public static final String DataAppType_SPLASH = "splash";
    public static final String DataAppType_UPDATE = "update";

    /**
     * Starts empty, so every type reads as not ready until com.calberex.c.i runs. setSettings
     * replaces the whole object instead of merging into it.
     */
    private static JSONObject settings = new JSONObject();

    public static void setSettings(JSONObject value) {
        settings = value;
    }

    /**
     * @param adType 广告类型
     * @return 该类型的设置，没有时为 null
     */
    public static JSONObject getSetting(String adType) {
        // optJSONObject also returns null when the key exists but its value is not an object.
        return settings.optJSONObject(adType);
    }
}
