/*
 * Draws simple in-house ads over the host activity and downloads the advertised app when an ad is
 * clicked. Each public show method turns a position request into FrameLayout parameters through k,
 * l or m, then passes them to i. i reads the type's setting, builds the overlay on the UI thread
 * and records it in q by type. Because showing a type first removes its previous overlay, at most
 * one overlay per type is on screen. a(Activity) must run before the splash and the close methods
 * d and f, which all use the saved activity p.
 */
package com.calberex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calberex.tools.g;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 广告管理：广告为 SDKSettings 中各类型的应用，显示在游戏界面上，点击后下载该应用
 */
public class a {
    private static final a o = new a();

    // 广告底色
    private static final int AD_COLOR = 0xFF1565C0;

    // 初始化时保存的游戏主界面
    private Activity p;

    // 正在显示的广告视图，按广告类型（只在 UI 线程中访问）
    private final HashMap<String, View> q = new HashMap<String, View>();

    /**
     * All callers share p and q through this one instance.
     */
    public static a b() {
        return o;
    }

    /**
     * 初始化
     */
    public void a(Activity act) {
        // Splash display and the close methods use this saved activity, so they must not be called
        // before it is set.
        p = act;
    }

    /**
     * 初始化时保存的游戏主界面
     */
    public Activity g() {
        return p;
    }

    /**
     * 插屏是否准备就绪
     */
    public boolean c(Activity act) {
        // Readiness means only that the type's setting object exists; the act argument is not
        // consulted.
        return SDKSettings.getSetting(SDKSettings.DataAppType_SCREEN) != null;
    }

    /**
     * 开屏是否准备就绪
     */
    public boolean e() {
        return SDKSettings.getSetting(SDKSettings.DataAppType_SPLASH) != null;
    }

    /**
     * 原生广告是否准备就绪
     */
    public boolean d(Activity act) {
        return SDKSettings.getSetting(SDKSettings.DataAppType_LEFTRIGHT) != null;
    }

    /**
     * 视频是否准备就绪
     */
    public boolean e(Activity act) {
        return SDKSettings.getSetting(SDKSettings.DataAppType_VIDEO) != null;
    }

    /**
     * 横幅：屏幕底部
     */
    public void b(Activity act) {
        a(act, AD_BANNER_ALIGN.BOTTOM);
    }

    /**
     * 横幅：屏幕上、下对齐，全宽
     */
    public void a(Activity act, AD_BANNER_ALIGN align) {
        // Converts 50 dp to pixels; for example, density 2.0 gives a full-width strip 100 pixels
        // tall.
        int height = (int) (50 * act.getResources().getDisplayMetrics().density);
        i(act, SDKSettings.DataAppType_BANNER,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, l(align)), null, false, null);
    }

    /**
     * 横幅：自定义位置
     */
    public void a(Activity act, int X, int Y, int W, int H) {
        // Width and height are taken as pixels, and the ad is placed X,Y from the top-left corner.
        i(act, SDKSettings.DataAppType_BANNER, m(X, Y, W, H), null, false, null);
    }

    /**
     * 关闭横幅
     */
    public void d() {
        // Removal is posted to the saved activity's UI thread.
        r(SDKSettings.DataAppType_BANNER);
    }

    /**
     * 插屏：全屏，或居中显示一半高度
     */
    public void a(Activity act, boolean onlyShowHalf) {
        i(act, SDKSettings.DataAppType_SCREEN, k(act, onlyShowHalf, Gravity.CENTER), null, false, null);
    }

    /**
     * 插屏：显示在区域内，或居中显示区域的一半高度
     */
    public void a(Activity act, boolean onlyShowHalf, int x, int y, int w, int h) {
        // Half mode keeps the area's width and centres a half-height band inside it. For example,
        // y=100 and h=200 give top 100+200/4=150 and height 100.
        i(act, SDKSettings.DataAppType_SCREEN,
                onlyShowHalf ? m(x, y + h / 4, w, h / 2) : m(x, y, w, h), null, false, null);
    }

    /**
     * 插屏：屏幕上、下对齐
     */
    public void a(Activity act, boolean onlyShowHalf, AD_BANNER_ALIGN align) {
        i(act, SDKSettings.DataAppType_SCREEN, k(act, onlyShowHalf, l(align)), null, false, null);
    }

    /**
     * 原生：显示在区域内，关闭按钮在右上角
     */
    public void b(Activity act, boolean isClickCloseInAdArea, int x, int y, int w, int h) {
        // closeLp is null, so the close button sits in the ad's top-right corner.
        // isClickCloseInAdArea makes a click on the ad also remove it after the download starts.
        i(act, SDKSettings.DataAppType_LEFTRIGHT, m(x, y, w, h), null, isClickCloseInAdArea, null);
    }

    /**
     * 原生：显示在区域内，关闭按钮在关闭区域
     */
    public void a(Activity act, boolean isClickCloseInAdArea, int area_x, int area_y, int area_w, int area_h,
                  int close_area_x, int close_area_y, int close_area_w, int close_area_h) {
        // The close button gets its own rectangle in the overlay instead of sitting inside the ad.
        i(act, SDKSettings.DataAppType_LEFTRIGHT, m(area_x, area_y, area_w, area_h),
                m(close_area_x, close_area_y, close_area_w, close_area_h), isClickCloseInAdArea, null);
    }

    /**
     * 原生：屏幕上、下对齐，留出边距
     */
    public void a(Activity act, boolean isClickCloseInAdArea, int left, int top, int right, int bot,
                  AD_BANNER_ALIGN align) {
        // The ad spans the full width minus the margins, wraps its content's height, and sits
        // against the top or bottom edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, l(align));
        lp.setMargins(left, top, right, bot);
        i(act, SDKSettings.DataAppType_LEFTRIGHT, lp, null, isClickCloseInAdArea, null);
    }

    /**
     * 关闭原生广告
     */
    public void f() {
        r(SDKSettings.DataAppType_LEFTRIGHT);
    }

    /**
     * 开屏：全屏显示在初始化时的界面上，关闭后回调；没有广告时立即回调
     */
    public void a(final ADStateCallback cb) {
        // With no splash setting, nothing is drawn and the callback fires at once with false.
        if (!e()) {
            if (cb != null) {
                cb.OnSplashFinished(false);
            }
            return;
        }
        // Draws on the saved activity p. The true callback runs only when the close button is
        // tapped.
        i(p, SDKSettings.DataAppType_SPLASH, k(p, false, Gravity.CENTER), null, false, new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.OnSplashFinished(true);
                }
            }
        });
    }

    /**
     * 视频：全屏，关闭后回调；没有视频时立即回调
     */
    public void a(Activity act, final ADVideoCallback cb) {
        // Reports false immediately when there is no video setting.
        if (!e(act)) {
            cb.OnVideoFinished(false);
            return;
        }
        // The true callback is tied to the close button, so it fires when the viewer closes the
        // full-screen overlay.
        i(act, SDKSettings.DataAppType_VIDEO, k(act, false, Gravity.CENTER), null, false, new Runnable() {
            @Override
            public void run() {
                cb.OnVideoFinished(true);
            }
        });
    }

    /**
     * 退出广告：居中
     */
    public void b(Activity act, boolean defaultExitWhenNoAD) {
        j(act, defaultExitWhenNoAD, k(act, true, Gravity.CENTER));
    }

    /**
     * 退出广告：自定义位置
     */
    public void c(Activity act, boolean defaultExitWhenNoAD, int x, int y, int w, int h) {
        j(act, defaultExitWhenNoAD, m(x, y, w, h));
    }

    /**
     * 退出广告：屏幕上、下对齐
     */
    public void b(Activity act, boolean defaultExitWhenNoAD, AD_BANNER_ALIGN align) {
        j(act, defaultExitWhenNoAD, k(act, true, l(align)));
    }

    /**
     * 启动下载服务，下载该类型设置中的应用
     */
    public void a(Context context, String adType) {
        // Expects a setting for adType. Its packageName, url and appName are copied into the
        // service intent, together with the type itself.
        JSONObject setting = SDKSettings.getSetting(adType);
        Intent intent = new Intent(context, MyDownloadService.class);
        intent.putExtra("packageName", setting.optString("packageName"));
        intent.putExtra("adType", adType);
        intent.putExtra("url", setting.optString("url"));
        intent.putExtra("appName", setting.optString("appName"));
        // Carries the log switch as it stands at click time.
        intent.putExtra("log", g.a().b());
        context.startService(intent);
    }

    /**
     * 有退出广告时显示它，没有时按 defaultExitWhenNoAD 退出游戏
     */
    private void j(final Activity act, boolean defaultExitWhenNoAD, FrameLayout.LayoutParams lp) {
        // With an exit setting, the popup is shown with its cancel and exit buttons. Without one,
        // finish is posted only when defaultExitWhenNoAD is true; otherwise nothing happens.
        if (SDKSettings.getSetting(SDKSettings.DataAppType_POPUP) != null) {
            i(act, SDKSettings.DataAppType_POPUP, lp, null, false, null);
        } else if (defaultExitWhenNoAD) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.finish();
                }
            });
        }
    }

    /**
     * 在游戏界面上放置广告（在 UI 线程中）：应用名在纯色底上，点击后下载该应用；横幅以外都有关闭按钮，
     * 退出广告另有退出按钮
     *
     * @param adLp       广告的位置
     * @param closeLp    关闭按钮的位置，为 null 时在广告右上角
     * @param clickClose 点击广告后是否关闭
     * @param onClose    关闭后执行，可为 null
     */
    private void i(final Activity act, final String adType, final FrameLayout.LayoutParams adLp,
                   final FrameLayout.LayoutParams closeLp, final boolean clickClose, final Runnable onClose) {
        // The setting is checked before posting, so a missing type returns without touching the UI
        // thread.
        final JSONObject setting = SDKSettings.getSetting(adType);
        if (setting == null) {
            return;
        }
        // All view work is posted, so callers on any thread are served. q is read and written only
        // inside these posted runnables.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes any earlier overlay of the same type, so showing a type twice replaces
                // the old overlay rather than stacking a new one.
                h(adType);

                // root is a full-screen overlay. ad sits inside it at adLp, and the close button
                // goes either inside ad or directly in root at closeLp.
                FrameLayout root = new FrameLayout(act);
                FrameLayout ad = new FrameLayout(act);
                TextView name = new TextView(act);
                name.setText(setting.optString("appName"));
                name.setTextColor(Color.WHITE);
                name.setBackgroundColor(AD_COLOR);
                name.setGravity(Gravity.CENTER);
                ad.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every click starts the download. With clickClose the overlay is also
                        // removed, but onClose is not run on this path.
                        a(act, adType);
                        if (clickClose) {
                            h(adType);
                        }
                    }
                });
                root.addView(ad, adLp);

                // Banners get no close button and are removed only through d.
                if (!SDKSettings.DataAppType_BANNER.equals(adType)) {
                    boolean exit = SDKSettings.DataAppType_POPUP.equals(adType);
                    Button close = new Button(act);
                    close.setText(exit ? "取消" : "关闭");
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the overlay first and then runs onClose, so the callback
                            // finds the overlay already gone.
                            h(adType);
                            if (onClose != null) {
                                onClose.run();
                            }
                        }
                    });
                    // TOP|END puts the default close button in the ad's top-right corner.
                    if (closeLp == null) {
                        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                    } else {
                        root.addView(close, closeLp);
                    }
                    if (exit) {
                        Button exitButton = new Button(act);
                        exitButton.setText("退出");
                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                act.finish();
                            }
                        });
                        ad.addView(exitButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
                    }
                }

                // addContentView places the overlay above the activity's existing content, inside
                // android.R.id.content.
                act.addContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Recorded after it is added, so h removes exactly this root later.
                q.put(adType, root);
            }
        });
    }

    /**
     * 移除该类型的广告（在 UI 线程中）
     */
    private void h(String adType) {
        // remove both forgets and returns the view, so a type with nothing shown does nothing.
        View view = q.remove(adType);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 在初始化时的界面上移除该类型的广告
     */
    private void r(final String adType) {
        // Needs p, so a(Activity) must have run.
        p.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                h(adType);
            }
        });
    }

    /**
     * 全宽，全屏高度或一半高度
     */
    private static FrameLayout.LayoutParams k(Activity act, boolean half, int gravity) {
        // Half height is heightPixels/2, so 1920 becomes 960; otherwise the height is
        // MATCH_PARENT.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                half ? act.getResources().getDisplayMetrics().heightPixels / 2 : ViewGroup.LayoutParams.MATCH_PARENT,
                gravity);
    }

    private static int l(AD_BANNER_ALIGN align) {
        // Any value other than TOP, including null, maps to BOTTOM.
        return align == AD_BANNER_ALIGN.TOP ? Gravity.TOP : Gravity.BOTTOM;
    }

    /**
     * 界面上的矩形区域
     */
    private static FrameLayout.LayoutParams m(int x, int y, int w, int h) {
        // TOP|START gravity makes the margins an absolute offset from the top-left corner. For
        // example, m(10,20,300,50) gives leftMargin 10, topMargin 20, width 300 and height 50.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.START);
        lp.leftMargin = x;
        lp.topMargin = y;
        return lp;
    }
}
