/*
 * Cocos2d-x game activity that stores itself in static fields for AppActivity.GetActivity,
 * SetUmengWin and LongAdSDK. It starts the ad SDK and its pause and resume hooks only when
 * BuildConfig.DEBUG is false.
 */
package com.renrizo.wl.babydinosaurspuzzle;

import android.app.Activity;
import android.os.Bundle;

import com.calberex.mobile.SDK;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	static AppActivity _activity = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        _activity = this;
        // LongAdSDK's methods do nothing while this field is null, so they have no effect until
        // onCreate has run.
        LongAdSDK._activity = this;
		if( !BuildConfig.DEBUG) {
			SDK.InitSDK(this);
			SDK.IsSplashReady(this);
			SDK.IsInterstitialReady(this);
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		if( !BuildConfig.DEBUG)
			SDK.OnResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if( !BuildConfig.DEBUG)
			SDK.OnPause(this);
	}
	
	@Override
	public void onBackPressed(){
		// 屏蔽返回键
	}
	
	static public Activity GetActivity(){
		return _activity;
	}
	public String GetPackageName(){
		return getPackageName();
	}
	public static int SetUmengWin(int nLev,int nType){
		{			
			// Pads the level to three digits: 5 gives "005", 42 gives "042", and 123 gives "123".
			String sLv = "00";
			if( nLev > 9 )
				sLv = "0";
			if( nLev > 99 )
				sLv = "";
			sLv += nLev;
			Map<String, String> numMap = new HashMap<String, String>();
			numMap.put("Name", "PinCar");
			numMap.put("Level", "Level_"+nType+"_"+sLv);
			// Uses the static _activity, so onCreate must have run before this is called.
			MobclickAgent.onEvent(_activity, "win",numMap);
		}
		return 0;
	}
}
