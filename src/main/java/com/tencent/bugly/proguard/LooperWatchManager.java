/*
 * Holds one process-wide monitor on the main looper and switches its registration with
 * LooperDispatchWatcher on and off. getInstance creates the manager lazily with double-checked
 * locking on sLock. The monitor is built once with the manager, so every register and unregister
 * call passes the same watcher object.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

import com.tencent.bugly.common.looper.LooperDispatchWatcher;

public class LooperWatchManager {

        public static Object sLock = new Object();

        public static LooperWatchManager sInstance;

        public LooperMonitor watcher = new LooperMonitor(Looper.getMainLooper());

        public boolean registered = false;

        public static LooperWatchManager getInstance() {
            if (sInstance == null) {
                synchronized (sLock) {
                    if (sInstance == null) {
                        sInstance = new LooperWatchManager();
                    }
                }
            }
            return sInstance;
        }

        public LooperMonitor getWatcher() {
            return watcher;
        }

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            // The flag records only the last call. It is set after register or unregister returns,
            // so if that call throws, the flag keeps its old value.
            if (registered) {
                LooperDispatchWatcher.Companion.register(Looper.getMainLooper(), watcher);
                this.registered = true;
            } else {
                LooperDispatchWatcher.Companion.unregister(Looper.getMainLooper(), watcher);
                this.registered = false;
            }
        }
    }
