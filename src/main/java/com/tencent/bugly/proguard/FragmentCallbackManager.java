/*
 * Keeps one process-wide set of fragment lifecycle adapters and the listeners given to them,
 * reached through getInstance. Adding the first listener starts the manager. Starting adds each
 * adapter that can be obtained without error and registers an activity callback. That callback
 * forwards activity create and destroy events to each adapter that supports the activity. Each
 * added listener is handed to every adapter in the set. Removing the last listener while started
 * unregisters the callback and drops the adapters.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class FragmentCallbackManager {
    public static final String TAG = "FragmentCallbackManager";
    public ActivityLifecycleAdapter activityCallback;
    /**
     * Copy-on-write set, so the activity callback and the listener loops iterate a snapshot while
     * start or stop change it; adding an adapter already present has no effect.
     */
    public CopyOnWriteArraySet<FragmentLifecycleAdapter> fragmentAdapters;
    public final CopyOnWriteArraySet<FragmentLifecycleListener> listeners;
    /**
     * True between start and stop; start and stop return at once when it already holds the state
     * they would set.
     */
    public final AtomicBoolean started;

    public static final class SingletonHolder {
        public static final FragmentCallbackManager instance = new FragmentCallbackManager();
    }

    // Forwards activity create/destroy events to every fragment adapter that supports the activity.
    public static class ActivityLifecycleAdapter extends ActivityLifecycleListener {
        @Override
        public void onCreate(Activity activity) {
            // Reads the singleton's adapter set, not an outer instance, since this class is
            // static.
            for (FragmentLifecycleAdapter adapter : SingletonHolder.instance.fragmentAdapters) {
                if (adapter.isSupported(activity)) {
                    adapter.onActivityCreated(activity);
                }
            }
        }

        @Override
        public void onDestroy(Activity activity) {
            for (FragmentLifecycleAdapter adapter : SingletonHolder.instance.fragmentAdapters) {
                if (adapter.isSupported(activity)) {
                    adapter.onActivityDestroyed(activity);
                }
            }
        }
    }

    public static FragmentCallbackManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A null listener is ignored. The first listener calls start before the loop, so the adapters
     * exist when they receive it.
     */
    public void addListener(FragmentLifecycleListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
            if (!this.started.get()) {
                start();
            }
            Iterator<FragmentLifecycleAdapter> it = this.fragmentAdapters.iterator();
            while (it.hasNext()) {
                it.next().addListener(listener);
            }
        }
    }

    public void removeListener(FragmentLifecycleListener listener) {
        // Before start no adapter holds any listener, so there is nothing to detach.
        if (listener == null || !this.started.get()) {
            return;
        }
        this.listeners.remove(listener);
        Iterator<FragmentLifecycleAdapter> it = this.fragmentAdapters.iterator();
        while (it.hasNext()) {
            it.next().removeListener(listener);
        }
        // Stops once no listeners remain, so no events are forwarded with nobody to receive them.
        if (this.listeners.size() == 0) {
            stop();
        }
    }

    public void start() {
        if (this.started.get()) {
            return;
        }
        this.started.compareAndSet(false, true);
        try {
            // The Android O adapter is added only on Android O or later. Each adapter sits in its
            // own try, so a Throwable from one is logged and the rest are still added.
            if (AndroidVersion.isOverO()) {
                this.fragmentAdapters.add(AndroidOFragmentLifecycleAdapter.getInstance());
            }
        } catch (Throwable unused) {
            Logger.INSTANCE.w(TAG, "AndroidOFragmentLifecycleAdapter start failed");
        }
        try {
            this.fragmentAdapters.add(AndroidXFragmentLifecycleAdapter.getInstance());
        } catch (Throwable unused2) {
            Logger.INSTANCE.w(TAG, "AndroidXFragmentLifecycleAdapter start failed");
        }
        try {
            this.fragmentAdapters.add(FragmentLifecycleRegistry.getInstance());
        } catch (Throwable unused3) {
            Logger.INSTANCE.w(TAG, "AndroidV4FragmentLifecycleAdapter start failed");
        }
        // Registered after the adapters are added, so the first forwarded activity event already
        // finds them.
        LifecycleCallback.register(this.activityCallback);
        Logger.INSTANCE.i(TAG, "start success");
    }

    public final void stop() {
        if (!this.started.get()) {
            return;
        }
        this.started.compareAndSet(true, false);
        // Unregistered before the adapters are removed, so no activity event is forwarded while
        // the set is being emptied.
        LifecycleCallback.unRegister(this.activityCallback);
        try {
            this.fragmentAdapters.remove(AndroidOFragmentLifecycleAdapter.getInstance());
        } catch (Throwable unused) {
            Logger.INSTANCE.w(TAG, "AndroidOFragmentLifecycleAdapter stop failed");
        }
        try {
            this.fragmentAdapters.remove(AndroidXFragmentLifecycleAdapter.getInstance());
        } catch (Throwable unused2) {
            Logger.INSTANCE.w(TAG, "AndroidXFragmentLifecycleAdapter stop failed");
        }
        try {
            this.fragmentAdapters.remove(FragmentLifecycleRegistry.getInstance());
        } catch (Throwable unused3) {
            Logger.INSTANCE.w(TAG, "AndroidV4FragmentLifecycleAdapter stop failed");
        }
        Logger.INSTANCE.i(TAG, "stop success");
    }

    /**
     * Starts unstarted with empty sets; nothing is registered until start runs.
     */
    public FragmentCallbackManager() {
        this.activityCallback = new ActivityLifecycleAdapter();
        this.fragmentAdapters = new CopyOnWriteArraySet<>();
        this.listeners = new CopyOnWriteArraySet<>();
        this.started = new AtomicBoolean(false);
    }
}
