/*
 * Static entry points a game calls to reach the ad, analytics, update and logging code; each
 * method passes its arguments to an object obtained from a.b(), e.a(), i.a() or g.a() and returns
 * that call's result unchanged. As the InitSDK doc says, InitSDK runs first. It passes the
 * activity to i.a(), starts the Umeng push agent, and then passes the activity to a.b() and e.a(),
 * in that order. ShowUpdate builds a new com.calberex.e.a for each call.
 */
package com.calberex.mobile;

import android.app.Activity;
import android.content.Context;

import com.calberex.c.e;
import com.calberex.c.i;
import com.calberex.tools.g;
import com.umeng.message.PushAgent;

import java.util.Map;

public class SDK {
    /**
     * 程序启动时必须先调用此sdk初始化
     *
     * @param act 游戏主界面对应的Activity
     */
    public static void InitSDK(Activity act) {
        i.a().a(act);
        // 友盟推送
        PushAgent.getInstance(act).onAppStart();

        // The activity given here is the same one later passed to the Show and Is methods below.
        a.b().a(act);

        e.a().a(act);
    }

    /**
     * 横幅 关闭横幅
     */
    public static void CloseBanner() {
        a.b().d();
    }

    /**
     * 原生 关闭原生广告
     */
    public static void CloseNative() {
        a.b().f();
    }

    /**
     * 插屏 判断插屏是否准备就绪
     *
     * @param act
     * @return
     */
    public static boolean IsInterstitialReady(Activity act) {
        // Unlike IsSplashReady, this readiness check passes the activity on.
        return a.b().c(act);
    }

    /**
     * 开屏 判断开屏是否准备就续
     *
     * @param act
     * @return
     */
    public static boolean IsSplashReady(Activity act) {
        // The act parameter is not passed on; the result comes from a.b().e() alone.
        return a.b().e();
    }

    /**
     * 原生 判断原生广告是否准备就绪
     *
     * @param act
     * @return
     */
    public static boolean IsNativeReady(Activity act) {
        return a.b().d(act);
    }

    /**
     * 视频 判断视频是否准备就绪
     *
     * @param act
     * @return
     */
    public static boolean IsVideoReady(Activity act) {
        return a.b().e(act);
    }

    /**
     * 友盟事件 某按钮被点击
     *
     * @param activity   Activity类
     * @param id         事件ID
     * @param buttonName 事件标签
     */
    public static void OnClick(Activity activity, String id, String buttonName) {
        // OnClick and OnClickCalculation both reach overloads named a on e.a(), told apart by
        // their argument lists.
        e.a().a(activity, id, buttonName);
    }

    /**
     * 友盟事件 某按钮被点击计算次数
     *
     * @param activity 游戏主界面对应的Activity
     * @param id       事件ID
     * @param attrs    事件属性及其值
     * @param num      ACC值（次数或价值）
     */
    public static void OnClickCalculation(Activity activity, String id, Map<String, String> attrs, int num) {
        e.a().a(activity, id, attrs, num);
    }

    /**
     * 友盟事件 当前Activity暂停
     *
     * @param activity
     */
    public static void OnPause(Context activity) {
        // Pause takes a Context rather than an Activity and maps to b on e.a(), while resume maps
        // to a.
        e.a().b(activity);
    }

    /**
     * 友盟事件 当前Activity恢复
     *
     * @param context
     */
    public static void OnResume(Context context) {
        e.a().a(context);
    }

    /**
     * 横幅 显示横幅，自定义位置X、Y、W、H
     *
     * @param act
     * @param X
     * @param Y
     * @param W
     * @param H
     */
    public static void ShowBanner(Activity act, int X, int Y, int W, int H) {
        a.b().a(act, X, Y, W, H);
    }

    /**
     * 横幅 显示横幅
     *
     * @param act
     */
    public static void ShowBanner(Activity act) {
        a.b().b(act);
    }

    /**
     * 横幅 显示横幅，支持屏幕上、下对齐
     *
     * @param act
     * @param align
     */
    public static void ShowBanner(Activity act, AD_BANNER_ALIGN align) {
        a.b().a(act, align);
    }

    /**
     * 退出广告 调用退出广告（不自定义位置）
     *
     * @param act
     * @param defaultExitWhenNoAD 退出游戏，无广告时
     */
    public static void ShowExitAD(Activity act, boolean defaultExitWhenNoAD) {
        // The three ShowExitAD overloads differ in which method of a.b() they reach: b for the
        // plain and aligned forms, c for the custom rectangle.
        a.b().b(act, defaultExitWhenNoAD);
    }

    /**
     * 退出广告【自定义位置】
     *
     * @param act                 游戏主界面对应的Activity
     * @param defaultExitWhenNoAD 退出游戏，无广告时
     * @param x                   退出图标左上角X
     * @param y                   退出图标左上角Y
     * @param w                   退出图标总宽度
     * @param h                   退出图标总高度
     */
    public static void ShowExitAD(Activity act, boolean defaultExitWhenNoAD, int x, int y, int w, int h) {
        a.b().c(act, defaultExitWhenNoAD, x, y, w, h);
    }

    /**
     * 自定义位置，对齐方式
     *
     * @param act
     * @param defaultExitWhenNoAD
     * @param align
     */
    public static void ShowExitAD(Activity act, boolean defaultExitWhenNoAD, AD_BANNER_ALIGN align) {
        a.b().b(act, defaultExitWhenNoAD, align);
    }

    /**
     * 插屏 显示插屏
     *
     * @param act
     * @param onlyShowHalf
     */
    public static void ShowInterstitial(Activity act, boolean onlyShowHalf) {
        a.b().a(act, onlyShowHalf);
    }

    /**
     * 插屏【自定义位置】
     *
     * @param act                  游戏主界面对应的Activity
     * @param onlyShowHalf         true:全屏广告只显示1半，false：完全填充
     * @param area_x               显示区域X
     * @param area_y               显示区域Y
     * @param area_w               显示区域宽度
     * @param area_h               显示区域高度
     */
    public static void ShowInterstitial(Activity act, boolean onlyShowHalf, int area_x, int area_y, int area_w,
                                        int area_h) {
        a.b().a(act, onlyShowHalf, area_x, area_y, area_w, area_h);
    }

    /**
     * 插屏 支持屏幕上、下对齐
     *
     * @param act
     */
    public static void ShowInterstitial(Activity act, boolean onlyShowHalf, AD_BANNER_ALIGN align) {
        a.b().a(act, onlyShowHalf, align);
    }

    /**
     * 原生【自定义位置】
     *
     * @param act                  游戏主界面对应的Activity
     * @param isClickCloseInAdArea 是否在广告区域内点击关闭
     * @param x                    显示区域X
     * @param y                    显示区域Y
     * @param w                    显示区域宽度
     * @param h                    显示区域高度
     */
    public static void ShowNative(Activity act, boolean isClickCloseInAdArea, int x, int y, int w, int h) {
        a.b().b(act, isClickCloseInAdArea, x, y, w, h);
    }

    /**
     * 原生【自定义位置】
     *
     * @param act                    游戏主界面对应的Activity
     * @param isClickCloseInAdArea   是否在广告区域内点击关闭
     * @param area_x                 显示区域X
     * @param area_y                 显示区域Y
     * @param area_w                 显示区域宽度
     * @param area_h                 显示区域高度
     * @param close_area_x           关闭按钮显示区域X
     * @param close_area_y           关闭按钮显示区域Y
     * @param close_area_w           关闭按钮宽度
     * @param close_area_h           关闭按钮高度
     */
    public static void ShowNative(Activity act, boolean isClickCloseInAdArea, int area_x, int area_y, int area_w,
                                  int area_h, int close_area_x, int close_area_y, int close_area_w, int close_area_h) {
        a.b().a(act, isClickCloseInAdArea, area_x, area_y, area_w, area_h, close_area_x, close_area_y, close_area_w,
                close_area_h);
    }

    /**
     * 原生 支持屏幕上、下对齐
     *
     * @param act
     */
    public static void ShowNative(Activity act, boolean isClickCloseInAdArea, int left, int top, int right, int bot,
                                  AD_BANNER_ALIGN align) {
        // left, top, right and bot are passed in the positions where the other overloads pass x,
        // y, w and h; the shown code does not convert them.
        a.b().a(act, isClickCloseInAdArea, left, top, right, bot, align);
    }

    /**
     * 开屏 显示开屏画面
     *
     * @param act
     */
    public static void ShowSplash(Activity act) {
        // The activity argument is not forwarded; this makes the same call as ShowSplash(act,
        // null).
        a.b().a((ADStateCallback) null);
    }

    /**
     * 开屏 显示开屏画面
     *
     * @param cb 开屏广告的回调函数
     */
    public static void ShowSplash(Activity act, ADStateCallback cb) {
        // cb may be null, which is what the overload above passes.
        a.b().a(cb);
    }

    /**
     * 视频 显示视频
     *
     * @param act
     * @param cb
     */
    public static void ShowVideo(Activity act, ADVideoCallback cb) {
        a.b().a(act, cb);
    }

    /**
     * 模块库 启动模块，传入游戏包名和游戏ID
     *
     * @param packageName 游戏包名
     * @param gameid      游戏ID
     */
    public static void ShowUpdate(Activity act, String packageName, String gameid) {
        // A new object is built on every call, so nothing carries over between update requests.
        new com.calberex.e.a(act).a(packageName, gameid);
    }

    /**
     * 模块库 启动日志打印
     *
     * @param enableLog true：开启 false：关闭
     */
    public static void EnableLog(boolean enableLog) {
        g.a().a(enableLog);
    }

    /**
     * 模块库 获取模块库版本
     *
     * @return 模块库版本
     */
    public static String Version() {
        // Returns the static field a of com.calberex.tools.a unchanged.
        return com.calberex.tools.a.a;
    }
}
