// Stands in for Umeng's MobclickAgent: every call is only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void openActivityDurationTrack(boolean enable) {
        Log.d(TAG, "openActivityDurationTrack " + enable);
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        Log.d(TAG, "setCatchUncaughtExceptions " + enable);
    }

    /**
     * Here onResume and onPause keep no session state, unlike Umeng's agent, which times each
     * activity's session between the two calls.
     */
    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "onProfileSignIn " + userId);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "onProfileSignOff");
    }
}
