// Stands in for Umeng's AnalyticsConfig: settings are only logged.
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
    public static void enableEncrypt(boolean enable) {
        Log.d("AnalyticsConfig", "enableEncrypt " + enable);
    }
}
