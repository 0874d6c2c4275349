/*
 * Detects main-thread lag from frame callbacks. Each frame closes the detection window that the
 * previous frame opened, passing the gap in uptime milliseconds, and then opens a new one. Frame
 * registration follows the monitor's lifecycle, and moving to the background pauses detection
 * until the app returns to the foreground.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;
import android.os.SystemClock;

import com.tencent.bugly.common.looper.FrameManager;
import com.tencent.bugly.common.looper.IFrame;
import com.tencent.rmonitor.common.logger.Logger;

public class VsyncLagDetector extends BaseMonitor implements IFrame, LagListener {
    public static final String TAG = "RMonitor_lag_vsync";
    public long lastFrameTime;
    public final FrameTask frameTask;

    public VsyncLagDetector(LagMonitorParams params) {
        super(params);
        this.lastFrameTime = 0L;
        this.frameTask = new FrameTask(this);
    }

    // Closes the detection window opened by the previous frame, if any.
    public final void reportFrame(long currentTime) {
        long previousTime = this.lastFrameTime;
        // A lastFrameTime of zero means no window is open, so the first frame or the first frame
        // after a pause reports nothing. For example, frames at 1000 and 1016 ms end detection
        // with (1016, 16).
        if (previousTime != 0) {
            endDetection(currentTime, currentTime - previousTime);
        }
        // Reset so one window is never closed twice, for example by a pause followed by the next
        // frame.
        this.lastFrameTime = 0L;
    }

    @Override
    public Thread getMonitoredThread() {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) {
            return null;
        }
        return mainLooper.getThread();
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void onBackground() {
        pause();
    }

    @Override
    public void onForeground() {
        resume();
    }

    @Override
    public void onStateChange(String scene) {
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Uses uptimeMillis rather than the nanosecond frame timestamp, so gaps share a clock with
        // the time taken in pause.
        long uptimeMillis = SystemClock.uptimeMillis();
        reportFrame(uptimeMillis);
        this.lastFrameTime = uptimeMillis;
        beginDetection(uptimeMillis);
    }

    @Override
    public void pause() {
        super.pause();
        FrameManager.Companion.unRegister(this);
        // Unregistering first stops new frames, and then any open window is closed with the time
        // that passed up to the pause.
        reportFrame(SystemClock.uptimeMillis());
        Logger.INSTANCE.d(TAG, "pause");
    }

    @Override
    public void resume() {
        super.resume();
        FrameManager.Companion.register(this);
        Logger.INSTANCE.d(TAG, "resume");
    }

    @Override
    public void start() {
        super.start();
        this.frameTask.start();
        FrameManager.Companion.register(this);
        Logger.INSTANCE.d(TAG, "start");
    }

    @Override
    public void stop() {
        FrameManager.Companion.unRegister(this);
        this.frameTask.stop();
        super.stop();
        Logger.INSTANCE.d(TAG, "stop");
    }
}
