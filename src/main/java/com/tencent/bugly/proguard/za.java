package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;
import com.tencent.rmonitor.base.plugin.listener.MonitorListenerMng;

/**
 * Forwards listeners of a given type to a {@link MonitorListenerMng}.
 */
public class za<T extends IBaseListener> implements w9 {

    /**
     * Only listeners for which this class reports isInstance are forwarded; a null listener never
     * matches, so it is rejected.
     */
    public final Class<T> a;
    public final MonitorListenerMng<T> b;

    public za(Class<T> type, MonitorListenerMng<T> manager) {
        a = type;
        b = manager;
    }

    /**
     * Adds the listener if it is of the handled type.
     */
    @Override
    public boolean a(Object listener) {
        if (a.isInstance(listener)) {
            // The cast cannot fail after the isInstance check, and it gives the manager its typed
            // listener.
            b.addListener(a.cast(listener));
            return true;
        }
        return false;
    }

    /**
     * Removes the listener if it is of the handled type.
     */
    @Override
    public boolean b(Object listener) {
        if (a.isInstance(listener)) {
            b.removeListener(a.cast(listener));
            return true;
        }
        return false;
    }

}
