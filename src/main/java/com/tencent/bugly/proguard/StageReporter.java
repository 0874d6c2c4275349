/*
 * Forwards scene stage changes to the native crash handler with a delay: the first change
 * schedules a task on the main thread ten seconds later, and that task reads the stage field only
 * when it runs.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

public class StageReporter implements SceneChangeListener {

    public static final long DELAY_MILLIS = 10 * 1000L;

    public StageTask task = null;
    public boolean scheduled = false;

    public String stage = null;

    public StageReporter() {
    }

    // Changes arriving while a push is pending are merged; the task sends the latest stage.
    @Override
    public void setStage(String stage) {
        // Setting the current stage again, including null twice, does nothing and schedules
        // nothing.
        if (TextUtils.equals(this.stage, stage)) {
            return;
        }

        this.stage = stage;

        if (!scheduled) {
            if (null == task) {
                task = new StageTask();
            }
            scheduled = true;
            ThreadManager.runInMainThread(task, DELAY_MILLIS);
        }
    }

    public class StageTask implements Runnable {
        @Override
        public void run() {
            NativeCrashHandler nativeCrashHandler = NativeCrashHandler.getInstance();
            if (null != nativeCrashHandler) {
                nativeCrashHandler.setStage(stage);
            }
            // Cleared only after sending, so the next distinct stage schedules a fresh ten-second
            // push using the same reused task.
            scheduled = false;
        }
    }
}
