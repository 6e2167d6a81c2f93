/*
 * Stand-in for Bugly's crash-report SDK. Crash reporting is an outside service and is not
 * rebuilt: the real SDK uploads to its servers as soon as it starts, so this one reports and
 * sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
