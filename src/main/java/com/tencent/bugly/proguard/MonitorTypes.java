/*
 * Links monitor type names to integer flags through one static map, filled once when the class
 * loads. Lookups go three ways: flag to name, bit mask to every name whose flag shares a bit with
 * it, and name to flag. All three scan or query the same shared map, so any entry added to it
 * later is visible to every lookup.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MonitorTypes {

    /**
     * Public and mutable. Because it is a HashMap, its iteration order (and so the order of names
     * from getNamesByMask) does not follow the order of the puts below.
     */
    public static final HashMap<String, Integer> flagsByName = new HashMap<>();

    /**
     * All values are distinct, and every one except launchMetric is a single bit. launchMetric is
     * 0, so no mask can select it.
     */
    public interface MonitorFlags {

        int launchMetric = 0x0;             // 启动耗时统计
        int looperStack = 0x4;              // 卡顿堆栈
        int looperMetric = 0x8;             // 卡顿指标
        int workThreadLag = 0x20;           // 子线程卡顿
        int io = 0x1;                       // IO
        int db = 0x2;                       // Sqlite
        int activityLeak = 0x40;            // Activity 泄露
        int javaMemoryCeilingHprof = 0x80;  // Java 内存超过阈值导出 Hprof
        int memoryQuantile = 0x100;         // APP 内存统计
        int subMemoryQuantile = 0x800;      // 分进程内存统计
        int battery = 0x10000;              // 电量监控
        int bigBitmap = 0x20000;            // 大 Bitmap 分析
        int fdLeak = 0x100000;              // FD 泄露
        int nativeMemory = 0x200000;        // Native 内存
        int device = 0x400000;              // 设备信息
        int traffic = 0x800000;             // 流量使用
        int trafficDetail = 0x1000000;      // 流量明细
    }

    /**
     * Linear scan that returns the first entry whose value equals flag, or null if none does.
     * Since values are distinct, at most one entry can match, and getNameByFlag(0) returns
     * "launch_metric".
     */
    public static String getNameByFlag(int flag) {
        for (Iterator<Map.Entry<String, Integer>> it = flagsByName.entrySet().iterator();
             it.hasNext(); ) {
            final Map.Entry<String, Integer> entry = it.next();
            Integer normalFlag = entry.getValue();
            // The null check comes first because the == comparison unboxes the Integer.
            if (normalFlag != null && normalFlag == flag) {
                String monitorType = entry.getKey();
                return monitorType;
            }
        }
        return null;
    }

    public static List<String> getNamesByMask(int mask) {
        // A zero mask gives null, while a non-zero mask that matches nothing gives an empty list.
        if (mask == 0) {
            return null;
        }

        ArrayList<String> monitorTypes = new ArrayList<>();
        for (Iterator<Map.Entry<String, Integer>> it = flagsByName.entrySet().iterator();
             it.hasNext(); ) {
            final Map.Entry<String, Integer> entry = it.next();
            String eventCode = entry.getKey();
            Integer normalFlag = entry.getValue();
            if (TextUtils.isEmpty(eventCode) || normalFlag == null) {
                continue;
            }
            // For example, mask 0xC (0x4 | 0x8) collects "looper_stack" and "looper_metric".
            // "launch_metric" is never added, because 0 & mask is always 0.
            if ((normalFlag & mask) != 0) {
                monitorTypes.add(eventCode);
            }
        }
        return monitorTypes;
    }

    public static int getFlagByName(String ev) {
        if (!TextUtils.isEmpty(ev)) {
            Integer flag = flagsByName.get(ev);
            if (flag != null) {
                return flag;
            }
        }
        // Returned for a null, empty or unknown name, and identical to the flag of
        // "launch_metric", so callers cannot tell those cases apart.
        return 0;
    }

    static {
        flagsByName.put("looper_stack", MonitorFlags.looperStack);
        flagsByName.put("looper_metric", MonitorFlags.looperMetric);
        flagsByName.put("db", MonitorFlags.db);
        flagsByName.put("io", MonitorFlags.io);
        flagsByName.put("battery", MonitorFlags.battery);
        flagsByName.put("device", MonitorFlags.device);
        flagsByName.put("java_memory_ceiling_hprof", MonitorFlags.javaMemoryCeilingHprof);
        flagsByName.put("memory_quantile", MonitorFlags.memoryQuantile);
        flagsByName.put("sub_memory_quantile", MonitorFlags.subMemoryQuantile);
        flagsByName.put("big_bitmap", MonitorFlags.bigBitmap);
        flagsByName.put("activity_leak", MonitorFlags.activityLeak);
        flagsByName.put("fd_leak", MonitorFlags.fdLeak);
        flagsByName.put("native_memory", MonitorFlags.nativeMemory);
        flagsByName.put("launch_metric", MonitorFlags.launchMetric);
        flagsByName.put("work_thread_lag", MonitorFlags.workThreadLag);
        flagsByName.put("traffic", MonitorFlags.traffic);
        flagsByName.put("traffic_detail", MonitorFlags.trafficDetail);
    }
}
