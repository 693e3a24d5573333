package com.calberex.mobile;

/**
 * 开屏广告的回调
 */
public interface ADStateCallback {
    /**
     * 开屏广告结束
     *
     * @param isShown true：广告已显示，false：没有广告
     */
    void OnSplashFinished(boolean isShown);
}
