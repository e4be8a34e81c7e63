/*
 * Integer codes for a detection result: 0 means nothing abnormal was found, 1 means something
 * abnormal was found, and -1 means the state is unknown.
 */
package com.talrobex.superlock.wifi.detect;

public class DetectStatus {
    public static final int STATE_ABNORMAL = 1; // 检测异常
    public static final int STATE_NORMAL = 0; // 没有检测到异常
    public static final int STATE_UNKNOWN = -1; // 未知状态
}
