/*
 * Answers feature questions for file-descriptor leak monitoring from the "fd_leak" plugin entry in
 * ConfigProxy. Each check fetches the config again through getConfig, which falls back to a
 * default FdLeakConfig when the entry is missing or holds another type. A force switch in
 * RMonitorSwitch makes the enable checks return true and the limit 400, bypassing config; sampling
 * and dumping ignore that switch.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;

public class FdLeakConfigHelper {
    public static final String TAG = "RMonitor_FdLeak_ConfigHelper";

    /**
     * Cached once computed; stays null while FileUtil reports an empty root path.
     */
    public static File fdLeakDir = null;

    public static final String PLUGIN_NAME = "fd_leak";

    public static final int DEFAULT_FD_LIMIT = 400;

    public static boolean isEnabled() {
        if (RMonitorSwitch.isForceEnabled()) {
            return true;
        }
        FdLeakConfig fdOpenTmpConfig = FdLeakConfigHelper.getConfig();
        return fdOpenTmpConfig.enabled;
    }

    public static File getFdLeakDir() {
        String rootPath = FileUtil.getRootPath();

        // Once cached, the directory is returned even if the root path later changes.
        if (fdLeakDir == null && !TextUtils.isEmpty(rootPath)) {
            fdLeakDir = new File(rootPath, PLUGIN_NAME);
        }
        return fdLeakDir;
    }

    public static DefaultPluginConfig getPluginConfig() {
        return ConfigProxy.INSTANCE.getConfig().getPluginConfig(PLUGIN_NAME);
    }

    public static FdLeakConfig getConfig() {
        DefaultPluginConfig config = getPluginConfig();
        // instanceof also rejects a null config, so callers never get null.
        if (config != null && config.config instanceof FdLeakConfig) {
            return (FdLeakConfig) config.config;
        }
        return new FdLeakConfig();
    }

    public static int getFdLimit() {
        if (RMonitorSwitch.isForceEnabled()) {
            return DEFAULT_FD_LIMIT;
        }
        FdLeakConfig fdOpenTmpConfig = FdLeakConfigHelper.getConfig();
        return fdOpenTmpConfig.fdLimit;
    }

    public static boolean isOverOEnabled() {
        if (RMonitorSwitch.isForceEnabled()) {
            return true;
        }
        // Only bit 0 of overOFlags counts: flags 3 enable, flags 2 do not, and isOverO must also
        // hold.
        return AndroidVersion.isOverO() && ((getConfig().overOFlags & 1) != 0);
    }

    public static boolean shouldSample() {
        // Math.random is in [0,1), so a sampleRate of 0 never samples, 1 always does, and 0.25
        // samples about a quarter of calls.
        return Math.random() < getConfig().sampleRate;
    }

    public static boolean isDumpEnabled() {
        // Only bit 0 of dumpFlags is tested.
        return (getConfig().dumpFlags & 1) != 0;
    }

    public static boolean isOverREnabled() {
        if (RMonitorSwitch.isForceEnabled()) {
            return true;
        }
        return AndroidVersion.isOverR() && getConfig().overREnabled;
    }
}
