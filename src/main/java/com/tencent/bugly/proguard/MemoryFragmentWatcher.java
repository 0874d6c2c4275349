/*
 * Passes destroyed fragments and their destroyed views to ObjectWatcher: start registers this
 * watcher with a shared lifecycle dispatcher, stop unregisters it, and a global settings flag
 * decides whether it may start.
 */
package com.tencent.bugly.proguard;

public class MemoryFragmentWatcher extends BaseWatcher implements FragmentLifecycleCallback {
    public static final String TAG_FRAGMENT_WATCHER = "RMonitor_memory_FragmentWatcher";

    public MemoryFragmentWatcher(MonitorPlugin plugin) {
        super(plugin);
    }

    @Override
    public boolean canStart() {
        return WatcherSettings.getInstance().isEnabled();
    }

    @Override
    public boolean start() {
        // Registering with the singleton dispatcher is what routes fragment callbacks here; start
        // always reports success.
        FragmentLifecycleDispatcher.Holder.INSTANCE.register(this);
        return true;
    }

    @Override
    public void stop() {
        // Removes the same instance that start registered.
        FragmentLifecycleDispatcher.Holder.INSTANCE.unregister(this);
    }

    @Override
    public void onFragmentPreAttached(Object obj) {
    }

    // Destroyed fragment views and fragments are handed to the object watcher.
    @Override
    public void onFragmentViewDestroyed(Object obj) {
        if (obj != null) {
            ObjectWatcher.watch(obj, "");
        }
    }

    @Override
    public void onFragmentDestroyed(Object obj) {
        // Null objects are skipped before reaching the watcher.
        if (obj != null) {
            ObjectWatcher.watch(obj, "");
        }
    }

    @Override
    public void onFragmentResumed(Object obj) {
    }
}
