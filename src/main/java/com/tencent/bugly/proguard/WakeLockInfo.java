/*
 * Extends the JSON built by BaseInfo with the wake lock's flags. The binder token and tag are held
 * but not serialized here.
 */
package com.tencent.bugly.proguard;

import android.os.IBinder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

/**
 * 唤醒锁基本信息的包装类
 */

public final class WakeLockInfo extends BaseInfo {

  public static final String TAG = "WakeLockInfo";
  public IBinder binderToken;
  public String wakeLockTag;
  public int flags;

  @Override
  public JSONObject toJson(long time) {
    JSONObject origin = super.toJson(time);
    try {
      origin.put("flags", flags);
    } catch (Throwable exception) {
      Logger.INSTANCE.exception(TAG, exception);
    }
    return origin;
  }
}
