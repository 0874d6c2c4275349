/*
 * Tracks worker-thread loopers and runs a sampled LooperTask for each while the "work_thread_lag"
 * plugin counts as running. startMonitor records an entry in the shared monitors list and starts
 * its task only if running is true. setRunning either starts tasks for all recorded entries or
 * stops them and empties the list. Plugin state callbacks drive setRunning, and each start reads
 * its thresholds and sample rate from the plugin's LagConfig for that thread name.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;

public class LooperMonitor2 implements PluginStateListener {
    public static final String LOOPER_TAG = "RMonitor_looper_WorkThread";
    /**
     * Taken from ThreadMonitorController in the constructor when it exists and changed afterwards
     * only through setRunning; startMonitor reads it to decide whether to start now or wait.
     */
    public volatile boolean running = false;
    /**
     * Guarded by its own lock in obtainMonitor, removeMonitor, startAllMonitors and
     * stopAllMonitors; findMonitor takes no lock, so callers must already hold it.
     */
    public final ArrayList<MonitorEntry> monitors = new ArrayList<>();
    
    public static class MonitorEntry {
        public final Looper looper;
        public final String threadName;
        /**
         * Set only after a sampling hit; startLooperMonitor returns early while it is non-null, so
         * an entry is not given a second task.
         */
        public volatile LooperTask task = null;
        public MonitorEntry(Looper looper, String threadName) {
            this.looper = looper;
            this.threadName = threadName;
        }
    }

    /**
     * The instance is built once, when getInstance first loads this holder class.
     */
    public static class InstanceHolder {
        public static final LooperMonitor2 instance = new LooperMonitor2();
    }

    public static LooperMonitor2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Registers for plugin state callbacks first; if no controller exists, running stays false
     * until a callback sets it.
     */
    public LooperMonitor2() {
        ListenerManager.pluginStateListener.addListener(this);
        final ThreadMonitorController controller = ThreadMonitorController.getInstance();
        if (controller != null) {
            running = controller.isRunning();
        }
        Logger.INSTANCE.i(LOOPER_TAG, "init isMonitorRunning: " + running);
    }

    @Override
    public void onStateChanged(String key, int isStart, String pluginState) {
        if ("work_thread_lag".equals(key)) {
            if (isStart == 0) {
                setRunning(false);
            }
        }
    }

    @Override
    public void onStateRecovered(String key, int isStart, String pluginState) {
        if ("work_thread_lag".equals(key)) {
            if (isStart == 0) {
                setRunning(true);
            }
        }
    }

    public void stopMonitor(Looper looper) {
        if (looper == null) {
            return;
        }
        // Removing before stopping keeps a concurrent startAllMonitors from restarting this entry.
        MonitorEntry entry = removeMonitor(looper);
        if (entry != null) {
            stopLooperMonitor(entry);
        }
    }

    public void startMonitor(Looper looper, String threadName) {
        if (looper == null) {
            Logger.INSTANCE.e(LOOPER_TAG, "monitor fail for looper is null");
            return;
        }
        // A thread name without a sample config is rejected here and never recorded.
        LagConfig.LagSampleConfig config = getLagConfig(threadName);
        if (config == null) {
            Logger.INSTANCE.e(LOOPER_TAG, "monitor fail for " + threadName + " invalid.");
            return;
        }
        // The entry is recorded even when not running, so a later setRunning(true) can start it.
        MonitorEntry entry = obtainMonitor(looper, threadName);
        if (running) {
            startLooperMonitor(entry);
        } else {
            Logger.INSTANCE.i(LOOPER_TAG, "startMonitor looper["+looper+"] wait monitor to run.");
        }
    }

    public void setRunning(boolean runningNew) {
        // Returning on an unchanged state keeps repeated callbacks from starting or stopping every
        // monitor again.
        if (running == runningNew) {
            return;
        }
        Logger.INSTANCE.d(LOOPER_TAG, "changeRunningState, from [" + running + "] to [" + runningNew + "]");
        running = runningNew;
        if (running) {
            startAllMonitors();
        } else {
            stopAllMonitors();
        }
    }

    public void startAllMonitors() {
        final ArrayList<MonitorEntry> entries;
        synchronized (monitors) {
            // Tasks start on a copy, so the lock is not held while each task starts.
            entries = new ArrayList<>(monitors);
        }
        for (MonitorEntry entry : entries) {
            startLooperMonitor(entry);
        }
    }

    public void stopAllMonitors() {
        final ArrayList<MonitorEntry> entries;
        synchronized (monitors) {
            entries = new ArrayList<>(monitors);
            // Clearing means that after a stop, a later start finds no entries; loopers must be
            // passed to startMonitor again.
            monitors.clear();
        }
        for (MonitorEntry entry : entries) {
            stopLooperMonitor(entry);
        }
    }

    public void startLooperMonitor(MonitorEntry entry) {
        if (entry == null) {
            return;
        }
        if (entry.task != null) {
            return;
        }
        LagConfig.LagSampleConfig config = getLagConfig(entry.threadName);
        if (config == null) {
            return;
        }
        // only a sampled share of loopers gets monitored
        if (Math.random() < config.sampleRate) {
            final LooperTask task = new LooperTask(entry.looper, toSampleConfig(config));
            task.start();
            entry.task = task;
            Logger.INSTANCE.i(LOOPER_TAG, "start monitor looper["+entry.looper+"]");
        } else {
            Logger.INSTANCE.i(LOOPER_TAG, "start monitor looper[" + entry.looper + "] fail for not hit sampling.");
        }
    }

    public void stopLooperMonitor(MonitorEntry entry) {
        // A null entry or an entry that never got a task is skipped without logging.
        final LooperTask task = entry == null ? null : entry.task;
        if (task != null) {
            task.stop();
            Logger.INSTANCE.i(LOOPER_TAG, "stop monitor looper[" + (entry == null ? "" : entry.looper) + "]");
        }
    }

    public final MonitorEntry obtainMonitor(Looper looper, String threadName) {
        synchronized (monitors) {
            MonitorEntry entry = findMonitor(looper);
            if (entry == null) {
                entry = new MonitorEntry(looper, threadName);
                monitors.add(entry);
            }
            return entry;
        }
    }

    public final MonitorEntry removeMonitor(Looper looper) {
        synchronized (monitors) {
            MonitorEntry entry = findMonitor(looper);
            if (entry != null) {
                monitors.remove(entry);
            }
            return entry;
        }
    }

    public final MonitorEntry findMonitor(Looper looper) {
        for (MonitorEntry entry : monitors) {
            // Matches by looper identity, not equals.
            if (entry.looper == looper) {
                return entry;
            }
        }
        return null;
    }

    public LagConfig.LagSampleConfig getLagConfig(String threadName) {
        // The config is read again on every call, so changes take effect at the next start; a
        // plugin config that is not a LagConfig yields null.
        final MetricConfig metricConfig = ConfigProxy.INSTANCE.getConfig().getPluginConfig("work_thread_lag").config;
        LagConfig config = metricConfig instanceof LagConfig ? (LagConfig) metricConfig : null;
        return config == null ? null : config.getSampleConfig(threadName);
    }

    public LagMonitorParams toSampleConfig(LagConfig.LagSampleConfig source) {
        // Copies the frame, cost and total thresholds and the repeat count into a fresh params
        // object; the sample rate is not copied.
        LagMonitorParams params = new LagMonitorParams();
        params.frameThreshold = source.frameThreshold;
        params.costThreshold = source.costThreshold;
        params.totalThreshold = source.totalThreshold;
        params.repeatCount = source.repeatCount;
        return params;
    }



}
