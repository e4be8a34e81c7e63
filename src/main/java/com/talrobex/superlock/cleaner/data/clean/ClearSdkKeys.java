/*
 * Holds two fixed key strings for the clean SDK; ClearSdkInitializer passes sdkEnvKey to
 * setClearSDKEnv.
 */
package com.talrobex.superlock.cleaner.data.clean;

public class ClearSdkKeys {

    public static final String authCode = "#4#200003##gSqxUsZT3pHt2N2gXlqoX2Or4Qa+LwzOUyC9EzWi4nC/uDgEReERkk4NCyAq6GlABLStui3xN6vl9lVqXP1ytQ==";

    /**
     * 传给 ClearSDKUtils.setClearSDKEnv 的参数
     */
    public static final String sdkEnvKey = "#4#200003##gIIaMZuwwqFPW9u9qvC6kE9oDNfxlAJtIv91XUuOdYdJk3pdCt5h5nVGVj2z3qfIo0//uCDBz+KOw0khklWyHg==";
}
