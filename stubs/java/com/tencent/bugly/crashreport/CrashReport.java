// Stand-in for the crash report SDK; sends nothing anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppVersion(String appVersion) {
        }

        public void setAppPackageName(String appPackageName) {
        }

        public void setAppReportDelay(long delayMillis) {
        }
    }

    /**
     * This does nothing here, while the SDK starts crash reporting from this call.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }
}
