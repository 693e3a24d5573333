/*
 * Exercises the public SDK entry points and LongAdSDK's calls against the overlays that mobile.a
 * adds to the activity content. Each ad is one child of android.R.id.content, and that child's
 * first child is the ad view. Tests count these children and read FrameLayout parameters from the
 * ad view. LongAdSDK calls finish on another thread, so awaitAds polls while idling the main
 * looper. Direct SDK calls from the test thread take effect at once, because runOnUiThread runs
 * the work immediately on the main thread.
 */
package com.calberex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.renrizo.wl.babydinosaurspuzzle.AppActivity;
import com.renrizo.wl.babydinosaurspuzzle.LongAdSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {
    private AppActivity act;
    private ViewGroup content;

    @Before
    public void start() {
        // Each test builds a fresh activity, which loads the settings again.
        act = Robolectric.buildActivity(AppActivity.class).setup().get();
        content = act.findViewById(android.R.id.content);
    }

    /** Waits for LongAdSDK's worker thread until the content holds that many ads. */
    private void awaitAds(int count) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // posted view changes run.
        for (int i = 0; content.getChildCount() != count && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, content.getChildCount());
    }

    /** The ad view of the last ad shown. */
    private View ad() {
        // The last child is the newest overlay. Its child 0 is the ad view, because close buttons
        // are added inside the ad or after it in root.
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    private static FrameLayout.LayoutParams place(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    private Button button(String word) {
        List<View> views = new ArrayList<View>();
        // Takes the first view whose text contains the word, so only one overlay with that word
        // should be showing.
        content.findViewsWithText((ArrayList<View>) views, word, View.FIND_VIEWS_WITH_TEXT);
        return (Button) views.get(0);
    }

    private Intent startedService() {
        return shadowOf(act.getApplication()).getNextStartedService();
    }

    private static void noAds() {
        // An empty object makes every type read as not ready until the next activity setup.
        SDKSettings.setSettings(new JSONObject());
    }

    @Test
    public void bannerShowsWhereAskedAndCloses() throws InterruptedException {
        // Argument 1 is expected to show a full-width top banner, and 2 to close it.
        LongAdSDK.onShowBanner(1);
        awaitAds(1);
        assertEquals(Gravity.TOP, place(ad()).gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, place(ad()).width);

        SDK.ShowBanner(act, 10, 20, 300, 50);
        // The second banner replaces the first, so the child count stays at 1.
        assertEquals(1, content.getChildCount());
        assertEquals(10, place(ad()).leftMargin);
        assertEquals(20, place(ad()).topMargin);
        assertEquals(300, place(ad()).width);

        LongAdSDK.onShowBanner(2);
        awaitAds(0);
    }

    @Test
    public void interstitialShowsHalfAndCloses() throws InterruptedException {
        assertTrue(SDK.IsInterstitialReady(act));
        LongAdSDK.onShowGameAd0();
        awaitAds(1);
        // LongAdSDK's interstitial is expected to be full height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, place(ad()).height);

        SDK.ShowInterstitial(act, true, AD_BANNER_ALIGN.BOTTOM);
        assertEquals(act.getResources().getDisplayMetrics().heightPixels / 2, place(ad()).height);
        assertEquals(Gravity.BOTTOM, place(ad()).gravity);
        SDK.ShowInterstitial(act, true, 0, 100, 400, 200);
        // Half of the 200-pixel area, centred: top is 100+200/4=150 and height is 100.
        assertEquals(150, place(ad()).topMargin);
        assertEquals(100, place(ad()).height);

        button("关闭").performClick();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void nativeClosesWhereAsked() {
        assertTrue(SDK.IsNativeReady(act));
        SDK.ShowNative(act, false, 0, 0, 200, 100, 180, 0, 20, 20);
        // The close button sits in root at its own rectangle, x 180 and width 20.
        FrameLayout.LayoutParams close = place(button("关闭"));
        assertEquals(180, close.leftMargin);
        assertEquals(20, close.width);
        // With isClickCloseInAdArea false, a click starts the download but leaves the ad showing.
        ad().performClick();
        assertEquals(1, content.getChildCount());

        // Replaces the previous native ad with margins of 5 on the left and right. true makes the
        // next click remove it.
        SDK.ShowNative(act, true, 5, 0, 5, 0, AD_BANNER_ALIGN.TOP);
        assertEquals(1, content.getChildCount());
        assertEquals(5, place(ad()).rightMargin);
        ad().performClick();
        assertEquals(0, content.getChildCount());

        SDK.ShowNative(act, false, 0, 0, 200, 100);
        // Closes through the saved activity, which here is the same activity.
        SDK.CloseNative();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void splashTellsHowItEnded() throws InterruptedException {
        final List<Boolean> heard = new ArrayList<Boolean>();
        ADStateCallback cb = new ADStateCallback() {
            @Override
            public void OnSplashFinished(boolean isShown) {
                heard.add(isShown);
            }
        };
        assertTrue(SDK.IsSplashReady(act));
        SDK.ShowSplash(act, cb);
        // The splash stays up and the callback stays silent until the close button is tapped.
        assertTrue(heard.isEmpty());
        button("关闭").performClick();
        assertEquals(0, content.getChildCount());
        assertEquals(true, heard.get(0));

        // LongAdSDK's full-screen call is expected to add exactly one overlay.
        LongAdSDK.onFullScreen();
        awaitAds(1);

        noAds();
        SDK.ShowSplash(act, cb);
        // With no settings, false comes back at once.
        assertEquals(false, heard.get(1));
    }

    @Test
    public void videoTellsHowItEnded() {
        final List<Boolean> heard = new ArrayList<Boolean>();
        ADVideoCallback cb = new ADVideoCallback() {
            @Override
            public void OnVideoFinished(boolean isWatched) {
                heard.add(isWatched);
            }
        };
        assertTrue(SDK.IsVideoReady(act));
        SDK.ShowVideo(act, cb);
        // The video overlay fills the screen height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, place(ad()).height);
        button("关闭").performClick();
        assertEquals(true, heard.get(0));

        noAds();
        assertFalse(SDK.IsVideoReady(act));
        SDK.ShowVideo(act, cb);
        assertEquals(false, heard.get(1));
        // When no video setting exists, nothing is drawn.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void exitAdExitsOrCancels() throws InterruptedException {
        LongAdSDK.onExit();
        awaitAds(1);
        // LongAdSDK's exit ad is expected at the top edge.
        assertEquals(Gravity.TOP, place(ad()).gravity);
        button("取消").performClick();
        assertEquals(0, content.getChildCount());
        // Cancel removes the overlay and keeps the activity running.
        assertFalse(act.isFinishing());

        SDK.ShowExitAD(act, true, 0, 0, 300, 200);
        button("退出").performClick();
        // The exit button finishes the activity the ad was shown on.
        assertTrue(act.isFinishing());
    }

    @Test
    public void noExitAdFinishesOnlyWhenAsked() {
        noAds();
        // With no popup setting, the flag alone decides; false leaves the activity running.
        SDK.ShowExitAD(act, false);
        assertFalse(act.isFinishing());
        SDK.ShowExitAD(act, true);
        assertTrue(act.isFinishing());
        // Neither call adds an overlay.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void adClickDownloadsItsAppWithLogSwitch() {
        // The switch is process-wide, so it is turned off again at the end of the test.
        SDK.EnableLog(true);
        SDK.ShowBanner(act);
        assertEquals(Gravity.BOTTOM, place(ad()).gravity);
        ad().performClick();

        Intent intent = startedService();
        assertEquals(MyDownloadService.class.getName(), intent.getComponent().getClassName());
        JSONObject setting = SDKSettings.getSetting(SDKSettings.DataAppType_BANNER);
        assertEquals(setting.optString("packageName"), intent.getStringExtra("packageName"));
        assertEquals(setting.optString("url"), intent.getStringExtra("url"));
        assertEquals(setting.optString("appName"), intent.getStringExtra("appName"));
        assertEquals(SDKSettings.DataAppType_BANNER, intent.getStringExtra("adType"));
        // The log flag set before the click must arrive as the intent's log extra.
        assertTrue(intent.getBooleanExtra("log", false));
        SDK.EnableLog(false);
        assertEquals(com.calberex.tools.a.a, SDK.Version());
    }

    @Test
    public void updateDownloadsNewerVersionOfThisGameOnly() throws Exception {
        // A gameid that differs from the update setting's starts nothing; getNextStartedService
        // returns null when no service was started.
        SDK.ShowUpdate(act, act.getPackageName(), "9999");
        assertNull(startedService());
        SDKSettings.getSetting(SDKSettings.DataAppType_UPDATE).put("versionCode", 100);
        // With versionCode 100 nothing starts, so by these results the installed versionCode is
        // 100.
        SDK.ShowUpdate(act, act.getPackageName(), "1001");
        assertNull(startedService());
        SDKSettings.getSetting(SDKSettings.DataAppType_UPDATE).put("versionCode", 101);

        // 101 is newer and the gameid matches, so the update download starts for this package.
        SDK.ShowUpdate(act, act.getPackageName(), "1001");
        Intent intent = startedService();
        assertEquals(SDKSettings.DataAppType_UPDATE, intent.getStringExtra("adType"));
        assertEquals(act.getPackageName(), intent.getStringExtra("packageName"));
    }
}
