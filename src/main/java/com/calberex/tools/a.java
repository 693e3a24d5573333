/*
 * Library version string; tests expect SDK.Version() to return it.
 */
package com.calberex.tools;

/**
 * 模块库版本
 */
public class a {
    public static final String a = "1.0.0";
}
