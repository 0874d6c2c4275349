/*
 * Hands out one of two lazily created RecyclablePool instances that share the same element class
 * and capacity. The pool is chosen by whether the calling thread counts as the main thread, which
 * keeps the two groups of callers in separate pools.
 */
package com.tencent.rmonitor.looper.meta;

import android.os.Looper;

import com.tencent.bugly.common.utils.RecyclablePool;
import com.tencent.bugly.proguard.LooperHelper;

class PoolProvider {

    /**
     * Element class and capacity are passed unchanged to whichever pool is created first and to
     * the other one.
     */
    private final Class<? extends RecyclablePool.Recyclable> clz;
    private final int capacity;
    private volatile RecyclablePool mainThreadPool = null;
    private volatile RecyclablePool otherThreadPool = null;

    public PoolProvider(Class<? extends RecyclablePool.Recyclable> clz, int capacity) {
        this.clz = clz;
        this.capacity = capacity;
    }

    private RecyclablePool getMainThreadPool() {
        if (mainThreadPool == null) {
            mainThreadPool = new RecyclablePool(clz, capacity);
        }
        return mainThreadPool;
    }

    private RecyclablePool getOtherThreadPool() {
        if (otherThreadPool == null) {
            otherThreadPool = new RecyclablePool(clz, capacity);
        }
        return otherThreadPool;
    }

    private boolean isMonitoredThreadMainThread() {
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread currentThread = Thread.currentThread();
        // 1. 当前线程是主线程
        if (currentThread == mainThread) {
            return true;
        }
        // 2. 当前线程是被监控线程，并且被监控线程是主线程
        return LooperHelper.getLooper(mainThread).getThread() == currentThread;
    }

    public RecyclablePool getPool() {
        // The current main thread, and the thread LooperHelper reports for the main thread's
        // looper, get the main pool. Every other thread gets the other pool.
        if (isMonitoredThreadMainThread()) {
            return getMainThreadPool();
        }
        return getOtherThreadPool();
    }
}
