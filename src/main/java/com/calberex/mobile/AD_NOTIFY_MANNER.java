package com.calberex.mobile;

/**
 * 下载完成后的安装方式
 */
public class AD_NOTIFY_MANNER {
    // 用户确认
    public static final int USER = 1;
    // 消息通知
    public static final int NOTIFY = 2;
    // 直接安装
    public static final int AUTO = 3;
}
