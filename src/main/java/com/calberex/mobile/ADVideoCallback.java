package com.calberex.mobile;

/**
 * 视频广告的回调
 */
public interface ADVideoCallback {
    /**
     * 视频广告结束
     *
     * @param isWatched true：视频已看完，false：没有视频
     */
    void OnVideoFinished(boolean isWatched);
}
