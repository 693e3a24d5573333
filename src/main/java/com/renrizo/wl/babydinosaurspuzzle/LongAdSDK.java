/*
 * Static bridge through which the game's ad, banner, exit and rating requests reach the SDK, plus
 * the native buyOK declaration. Every method does nothing until AppActivity.onCreate sets
 * _activity. Most requests run on a new background thread; only the splash request is posted to
 * the UI thread.
 */
package com.renrizo.wl.babydinosaurspuzzle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calberex.mobile.AD_BANNER_ALIGN;
import com.calberex.mobile.SDK;

public class LongAdSDK {
    static public Activity _activity = null;
    static public void onShowGameAd0() {
        if( _activity != null ) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            SDK.ShowInterstitial(_activity, false);
                        }
                    }
            ).start();
        }
    }

    static public void onShowBanner(final int n) {
        if( _activity != null ) {
            Log.d("Touch","BannerType:"+n);
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Example: n = 1 aligns the banner to the top, 0 aligns it to the
                            // bottom, and any other value, such as 2, closes it.
                            if( n == 1 ) {//top
                                SDK.ShowBanner(_activity, AD_BANNER_ALIGN.TOP);
                            }else if( n == 0 ){//Bottom
                                SDK.ShowBanner(_activity, AD_BANNER_ALIGN.BOTTOM);
                            }else{//HIDE
                                SDK.CloseBanner();
                            }
                        }
                    }
            ).start();
        }
    }

    static public void onFullScreen() {
        if( _activity != null ) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDK.ShowSplash(_activity);
                }
            });
        }
    }

    static public void onExit() {
        if( _activity != null ) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Passing true as defaultExitWhenNoAD and TOP as the alignment selects
                            // the aligned ShowExitAD overload.
                            SDK.ShowExitAD(_activity, true, AD_BANNER_ALIGN.TOP);
                        }
                    }
            ).start();
        }
    }

    static public void onRate() {
        if( _activity != null ) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Uri uri = Uri.parse("market://details?id=" + AppActivity.getContext().getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                AppActivity.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {// 设备上没有应用商店
                                Log.d("Touch", "Rate:" + e.getMessage());
                            }
                        }
                    }
            ).start();
        }
    }

    /**
     * The native keyword means its body comes from a native library; nothing in these Java files
     * calls it.
     */
    static public native void buyOK();

}
