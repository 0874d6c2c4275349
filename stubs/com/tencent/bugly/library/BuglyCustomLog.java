// Stand-in for Bugly Pro's BuglyCustomLog (com.tencent.bugly.library), written from this app's
// callers: writes to the Android log instead of the crash-report log area.
package com.tencent.bugly.library;

import android.util.Log;

public class BuglyCustomLog {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
