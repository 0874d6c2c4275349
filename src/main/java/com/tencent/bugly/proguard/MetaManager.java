/*
 * Holds process-wide monitoring metadata in static fields: a shared UserMeta, the SDK-enabled
 * flag, app launch timestamps, the cache interval and whether sub-processes fetch config. Most
 * setters check their input and return whether userMeta was changed, logging each accepted change.
 * The init methods hand this same userMeta to the ConfigFetcher singleton and give it the monitor
 * thread's looper. The launch-time getters mark the launch on demand, so the first read fixes the
 * launch time.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.rmonitor.base.config.ConfigFetcher;
import com.tencent.rmonitor.base.config.ConfigUpdater;
import com.tencent.rmonitor.common.logger.Logger;

public class MetaManager {

  public static final String MODE_DEBUG = "Debug";

  public static final String MODE_GRAY = "Gray";

  public static final String MODE_RELEASE = "Release";

  public static final String MODE_UNKNOWN = "Unknown";

  /**
   * Only stored and returned here; nothing in this class reads it to change behaviour.
   */
  public static boolean sdkEnabled;

  public static final String LOG_TAG = "RMonitor_meta";

  /**
   * A single instance shared by every setter below and passed to ConfigFetcher in
   * initConfigFetcher.
   */
  public static final UserMeta userMeta = new UserMeta();

  // 子进程是否拉取配置
  public static boolean subProcessFetchConfig = false;

  // App启动时间
  public static volatile long appLaunchTime = 0L;

  // App启动 elapsedRealTime
  public static volatile long appLaunchElapsedTime = 0L;

  // 缓存过期时间
  public static long cacheDataInterval = 1800000L;

  /**
   * Returns milliseconds since markAppLaunch on the elapsed-realtime clock, or 0 if the launch was
   * never marked. For example, a launch at 5000 and a current value of 12000 give 7000. A negative
   * difference is clamped to 0.
   */
  public static long getAppLaunchElapsedTime() {
    long elapsedTime =
        appLaunchElapsedTime != 0L ? SystemClock.elapsedRealtime() - appLaunchElapsedTime : 0L;
    if (elapsedTime < 0) {
      return 0L;
    }
    return elapsedTime;
  }

  // sdk是否启用
  public static boolean isSdkEnabled() {
    return sdkEnabled;
  }

  public static void setSdkEnabled(boolean enabled) {
    sdkEnabled = enabled;
  }

  public static UserMeta getUserMeta() {
    return userMeta;
  }

  public static long getAppLaunchTime() {
    // Marks the launch if it has not been marked yet, so this getter never returns 0.
    markAppLaunch();
    return appLaunchTime;
  }

  /** 重复调用该接口，启动时间只会以第一次为准 */
  public static void markAppLaunch() {
    if (appLaunchTime == 0) {
      appLaunchTime = System.currentTimeMillis();
      appLaunchElapsedTime = SystemClock.elapsedRealtime();
      Logger.INSTANCE.w(LOG_TAG, "markAppLaunch");
    }
  }

  // 平台的 COMMON SP
  public static SharedPreferences getCommonPreferences() {
    Context context = ContextProvider.getContext();
    if (context == null) {
      return null;
    }
    return SharedPrefsProvider.getInstance().getSharedPreferences(context, "BUGLY_COMMON_VALUES", true);
  }

  /**
   * A null ID is stored as "". The method returns false when the ID equals the current uin, so
   * setUserId(null) on a "" uin changes nothing.
   */
  public static boolean setUserId(String userID) {
    if (userID == null) {
      userID = "";
    }
    if (TextUtils.equals(userID, userMeta.uin)) {
      return false;
    }
    userMeta.uin = userID;
    Logger.INSTANCE.d(LOG_TAG, "setUserID, userID: " + userID);
    return true;
  }

  /**
   * Empty or null IDs are rejected, but an unchanged value is still written and reported as true.
   */
  public static boolean setAppId(String appID) {
    if (TextUtils.isEmpty(appID)) {
      return false;
    }
    userMeta.appId = appID;
    Logger.INSTANCE.d(LOG_TAG, MessageUtil.concat("setAppID, appID: ", appID));
    return true;
  }

  public static boolean setAppKey(String appKey) {
    if (TextUtils.isEmpty(appKey)) {
      return false;
    }
    userMeta.appKey = appKey;
    Logger.INSTANCE.d(LOG_TAG, MessageUtil.concat("setAppKey, appKey: ", appKey));
    return true;
  }

  public static void setProductVersion(String pkgVersion) {
    // A null version is stored as "", while the log line shows the raw argument.
    userMeta.appVersion = pkgVersion == null ? "" : pkgVersion;
    Logger.INSTANCE.d(LOG_TAG, MessageUtil.concat("setProductVersion, productVersion: ", pkgVersion));
  }

  public static boolean setAppVersionMode(String appVersionMode) {
    // Matching is exact and case-sensitive against these four values, so "debug" is rejected and
    // leaves the current mode unchanged. It is still logged either way.
    String[] modeSet = new String[] {MODE_UNKNOWN, MODE_DEBUG, MODE_GRAY, MODE_RELEASE};

    boolean isValidMode = false;
    for (String mode : modeSet) {
      if (TextUtils.equals(mode, appVersionMode)) {
        userMeta.setAppVersionMode(appVersionMode);
        isValidMode = true;
        break;
      }
    }
    Logger.INSTANCE.d(LOG_TAG, MessageUtil.concat("setAppVersionMode, appVersionMode: ", appVersionMode));
    return isValidMode;
  }

  public static boolean setDeviceId(String deviceID) {
    // Compared with the user-set unique ID, so resending the same ID returns false.
    if (TextUtils.isEmpty(deviceID)
        || TextUtils.equals(deviceID, userMeta.getUserSetUniqueID())) {
      return false;
    }
    userMeta.setUniqueID(deviceID);
    Logger.INSTANCE.d(LOG_TAG, MessageUtil.concat("setDeviceID, deviceID: ", deviceID));
    return true;
  }

  public static boolean setDeviceModel(final String deviceModel) {
    if (TextUtils.isEmpty(deviceModel)
        || TextUtils.equals(deviceModel, userMeta.getModel())) {
      return false;
    }

    userMeta.setModel(deviceModel);

    // Also pushed to DeviceInfoManager so both places hold the new model.
    DeviceInfoManager.getInstance().setDeviceModel(deviceModel);

    Logger.INSTANCE.d(LOG_TAG, MessageUtil.concat("setDeviceModel, deviceModel: ", deviceModel));
    return true;
  }

  public static void setSubProcessFetchConfig(boolean fetchConfig) {
    subProcessFetchConfig = fetchConfig;

    Logger.INSTANCE.i(LOG_TAG, "enable sub process fetch config from server: " + fetchConfig);
  }

  public static void setCacheDataInterval(long interval) {
    // Zero or negative values are ignored, so the default of 1800000 remains until a positive
    // value is set.
    if (interval <= 0) {
      return;
    }
    cacheDataInterval = interval;

    Logger.INSTANCE.i(
        LOG_TAG, "setCacheDataInterval, interval: " + interval);
  }

  public static long getCacheDataInterval() {
    return cacheDataInterval;
  }

  public static void initConfigFetcher(String from) {
    UserMeta userMeta = MetaManager.userMeta;

    ConfigFetcher configFetcher =
        ConfigFetcher.Companion.getInstance();
    configFetcher.setUserMeta(userMeta);
    configFetcher.setLooper(ThreadManager.getMonitorThreadLooper());

    Logger.INSTANCE.d(LOG_TAG, "init ConfigFetcher, from: " + from + ", userMeta: " + userMeta);
  }

  public static void initConfigWithListener(String from, ConfigUpdater.Listener listener) {
    // The fetcher gets its userMeta and looper before the listener is registered.
    initConfigFetcher(from);
    ConfigFetcher.Companion.getInstance().addListener(listener);
  }

  public static boolean shouldSkipSubProcessFetch() {
    // The main process never skips. A sub-process skips unless setSubProcessFetchConfig(true) was
    // called.
    if (ProcessUtil.isMainProcess(ContextProvider.getContext())) {
      return false;
    }

    return !subProcessFetchConfig;
  }
}
