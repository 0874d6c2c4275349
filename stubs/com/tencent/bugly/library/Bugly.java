// Stand-in for Bugly Pro's Bugly entry point (com.tencent.bugly.library), written from this app's
// callers: a crash-report service is not rebuilt, so each call only logs what it is given.
package com.tencent.bugly.library;

import android.content.Context;
import android.util.Log;

public class Bugly {
    private static final String TAG = "Bugly";

    public static void updateUserId(Context context, String userId) {
        Log.i(TAG, "userId=" + userId);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i(TAG, "userData " + key + "=" + value);
    }

    public static boolean handleCatchException(Thread thread, Throwable throwable, String extraMessage,
                                               byte[] extraData, boolean enableAllThreadStack) {
        Log.w(TAG, "caught on " + thread.getName() + ": " + extraMessage, throwable);
        return false;
    }
}
