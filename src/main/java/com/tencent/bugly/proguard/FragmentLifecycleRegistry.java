/*
 * Forwards AndroidX fragment lifecycle events to a set of listeners. One shared instance registers
 * itself with the support FragmentManager of each FragmentActivity it is given. Each lifecycle
 * callback passes the event on to every listener currently in the set. Listeners can be added or
 * removed at any time, even while an event is being dispatched.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.bugly.common.util.ClassUtil;

import java.util.concurrent.CopyOnWriteArraySet;

public class FragmentLifecycleRegistry extends FragmentManager.FragmentLifecycleCallbacks implements ActivityFragmentCallback {

    public static final String FRAGMENT_ACTIVITY_CLASS_NAME = "androidx.fragment.app.FragmentActivity";

    /**
     * The copy-on-write set ignores duplicate adds, and each loop iterates over a snapshot, so
     * changing the set during a callback neither throws nor affects the loop in progress.
     */
    public final CopyOnWriteArraySet<FragmentListener> listeners = new CopyOnWriteArraySet<>();

    public static FragmentLifecycleRegistry getInstance() {
        return FragmentLifecycleHolder.instance;
    }

    @Override
    public void addListener(FragmentListener listener) {

        // Null is skipped so the dispatch loops never call a method on a null element.
        if (null != listener) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(FragmentListener listener) {

        listeners.remove(listener);
    }

    @Override
    public void registerToActivity(Activity activity) {
        // Other activities have no support FragmentManager, so for them registration and
        // unregistration do nothing.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // Passing true also delivers callbacks for fragments nested in child fragment
            // managers, not just top-level ones.
            fragmentManager.registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public void unregisterFromActivity(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            fragmentManager.unregisterFragmentLifecycleCallbacks(this);
        }
    }

    @Override
    public boolean isFragmentActivity(Activity activity) {
        return ClassUtil.objectIsInstanceClass(activity, FRAGMENT_ACTIVITY_CLASS_NAME);
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDestroyed(fm, f);
        for (FragmentListener listener : listeners) {
            listener.onFragmentDestroyed(f);
        }
    }

    @Override
    public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        super.onFragmentPreAttached(fm, f, context);
        for (FragmentListener listener : listeners) {
            listener.onFragmentPreAttached(f);
        }
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentResumed(fm, f);
        for (FragmentListener listener : listeners) {
            listener.onFragmentResumed(f);
        }
    }

    @Override
    public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
        // Listeners get the fragment's view rather than the fragment; if getView returns null
        // here, no listener is notified of this event.
        View view = f.getView();
        if (null != view) {
            for (FragmentListener listener : listeners) {
                listener.onFragmentViewDestroyed(view);
            }
        }
    }

    public FragmentLifecycleRegistry() {

    }

    /**
     * The instance is built when this holder class is first initialized, which the JVM does once
     * and thread-safely on the first getInstance call.
     */
    public static final class FragmentLifecycleHolder {
        public static final FragmentLifecycleRegistry instance = new FragmentLifecycleRegistry();
    }

}
