/*
 * Gives activity watchers one step that applies three leak workarounds to an activity in turn:
 * input method manager, audio manager, then a general fixer. Only the general fixer's exceptions
 * are caught and logged rather than passed to the caller.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.memory.leakdetect.ActivityLeakSolution;

public abstract class BaseActivityWatcher extends BaseWatcher {
    public static final String LOG_TAG = "RMonitor_MemoryLeak_BaseActivityWatcher";

    public BaseActivityWatcher(WatcherConfig config) {
        super(config);
    }

    public void fixLeaks(final Activity activity) {
        // fix InputMethodManager leak
        ActivityLeakSolution.fixInputMethodManagerLeak(activity);

        //fix audioManager leak
        ActivityLeakSolution.fixAudioManagerLeak(activity);
        try {
            ActivityLeakFixer.fixLeak(activity, "");
        } catch (Exception e) {
            Logger.INSTANCE.exception(LOG_TAG, e);
        }
    }
}
