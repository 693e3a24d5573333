/*
 * Mapped by mobile.a.l to Gravity.TOP or Gravity.BOTTOM.
 */
package com.calberex.mobile;

/**
 * 广告对齐方式：屏幕上、下
 */
public enum AD_BANNER_ALIGN {
    TOP, BOTTOM
}
