/*
 * Starts the update download only when the update setting names this gameid and carries a higher
 * versionCode than the installed package. In every other case it returns without doing anything.
 */
package com.calberex.e;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calberex.mobile.SDKSettings;

import org.json.JSONObject;

/**
 * 游戏更新：设置中有该游戏的新版本时，下载并安装
 */
public class a {
    private final Activity b;

    public a(Activity act) {
        b = act;
    }

    public void a(String packageName, String gameid) {
        JSONObject setting = SDKSettings.getSetting(SDKSettings.DataAppType_UPDATE);
        if (setting == null || !setting.optString("gameid").equals(gameid)) {
            return;
        }
        int versionCode;
        try {
            versionCode = b.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FMSD", "a->a 未安装: " + packageName);
            return;
        }
        // For example, versionCode 101 against an installed 100 starts the download, but 100
        // against 100 does not; a missing versionCode reads as 0.
        if (setting.optInt("versionCode") > versionCode) {
            com.calberex.mobile.a.b().a(b, SDKSettings.DataAppType_UPDATE);
        }
    }
}
