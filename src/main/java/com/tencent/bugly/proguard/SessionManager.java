/*
 * Tracks user sessions by comparing the time of the last activity pause, stored in shared
 * preferences, with a threshold, and starts a new session when the gap is larger. A new id is
 * generated, stored, and passed to the registered listeners. setEnabled registers this object for
 * activity lifecycle callbacks, reads the stored id, notifies listeners once, and starts a checker
 * that re-runs itself on the monitor thread. onPause writes the pause time and activity name, and
 * onResume and checkColdStart read them back. Listeners are called on the monitor thread from
 * onResume and the checker, and on the caller's thread from setEnabled and checkColdStart.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SessionManager implements IActivityStateCallback {
    public List<SessionListener> listeners;
    /**
     * Milliseconds of pause after which a resume starts a new session. It is also the checker's
     * polling period, and only setSessionThreshold changes it.
     */
    public long sessionThreshold = 30000;
    public boolean enabled = false;
    public final SharedPreferences prefs;
    /**
     * Makes checkColdStart do its work at most once per manager object.
     */
    public boolean coldStartChecked = false;
    public SessionChecker checker;
    public String sessionId;
    public static final String KEY_BUGLY_SESSION_ID = "bugly_session_id";
    public static final String SESSION_PREFS_NAME = "SessionPrefs";
    public static final String KEY_LAST_PAUSE_TIME = "last_pause_time";
    public static final String KEY_LAST_PAUSE_ACTIVITY_NAME = "last_pause_activity_name";
    public static final String KEY_CUR_SESSION_ID = "cur_session_id";
    public static final long DEFAULT_THRESHOLD_MILLIS = 30000;
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    public static final String TAG = "RMonitor_SessionManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public SessionManager() {
        listeners = new ArrayList<>();
        enabled = false;
        coldStartChecked = false;
        sessionId = "";
        checker = new SessionChecker();
        prefs = SharedPreferencesProvider.getInstance().getSharedPreferences(ContextUtil.getContext(),
                SESSION_PREFS_NAME,
                true);
        Logger.INSTANCE.i(TAG, "create new session manager object");
    }

    /**
     * Periodically re-reads the stored session id and notifies listeners when it has changed.
     */
    public class SessionChecker implements Runnable {
        @Override
        public void run() {
            String newSession = readSessionId();
            // The first comparison is against the id read in setEnabled, so listeners hear only
            // later changes to the stored value.
            if (!sessionId.equals(newSession)) {
                notifyListeners(newSession, false);
                sessionId = newSession;
            }
            // Reschedules itself every sessionThreshold milliseconds until setEnabled(false)
            // cancels it.
            ThreadManager.runInMonitorThread(this, sessionThreshold);
        }
    }

    public String readSessionId() {
        // Returns "default_session_id" until generateSessionId has stored an id.
        return prefs.getString(KEY_CUR_SESSION_ID, "default_session_id");
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * session detect logic
     */
    @Override
    public void onResume(Activity activity) {
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                long lastPauseTime = prefs.getLong(KEY_LAST_PAUSE_TIME, 0);
                String lastPauseActivityName = prefs.getString(KEY_LAST_PAUSE_ACTIVITY_NAME, "");
                long now = System.currentTimeMillis();
                // Example with a threshold of 30000: a pause at 1000000 and a resume at 1025000
                // give a gap of 25000, so the session continues. A resume at 1031000 gives 31000
                // and starts a new one. With no stored pause the default 0 gives a huge gap, so a
                // new session starts.
                if (lastPauseTime < 0 || now - lastPauseTime <= sessionThreshold) {
                    return;
                }
                String newSession = generateSessionId();
                notifyListeners(newSession, true);
                Logger.INSTANCE.i(TAG, "new session, session_id: " + newSession + ", threshold: " + sessionThreshold + ", currentTime: " + now + ", lastPauseTime: " + lastPauseTime + ", lastPauseActName: " + lastPauseActivityName);
            }
        }, 0);
    }

    @Override
    public void onPause(Activity activity) {
        // The class name is read on the calling thread, so the queued task keeps only a string and
        // not the activity.
        String activityName = activity.getClass()
                .getName();
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(KEY_LAST_PAUSE_TIME, System.currentTimeMillis());
                editor.putString(KEY_LAST_PAUSE_ACTIVITY_NAME, activityName);
                editor.apply();
            }
        }, 0);
    }

    /**
     * generate session id
     */
    public final String generateSessionId() {
        String sessionId = IdGenerator.generateId();
        // apply writes asynchronously, but later reads through the same prefs object already see
        // the new id.
        prefs.edit()
                .putString(KEY_CUR_SESSION_ID, sessionId)
                .apply();
        return sessionId;
    }

    public final void notifyListeners(String sessionId, boolean isSwitchSession) {
        for (SessionListener listener : listeners) {
            // The flag is true only on the onResume path; the checker, setEnabled and
            // checkColdStart pass false.
            listener.onSessionChanged(sessionId, isSwitchSession);
        }
    }

    public void setEnabled(boolean toEnable) {
        enabled = toEnable;
        if (enabled) {
            LifecycleCallback.register(this);
            // The cached id becomes the baseline that SessionChecker compares against.
            sessionId = readSessionId();
            notifyListeners(sessionId, false);
            ThreadManager.runInMonitorThread(checker, sessionThreshold);
        } else {
            LifecycleCallback.unRegister(this);
            ThreadManager.cancelFromMonitorThread(checker);
        }
    }

    public void addListener(SessionListener listener) {
        // Duplicate listeners, judged by equals, are ignored so none is notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void checkColdStart() {
        if (!enabled || coldStartChecked) {
            return;
        }
        coldStartChecked = true;
        long lastPauseTime = prefs.getLong(KEY_LAST_PAUSE_TIME, 0);
        long currentTime = System.currentTimeMillis();
        // Same gap rule as onResume. On first launch the stored pause time defaults to 0, so a new
        // session is created.
        if (lastPauseTime < 0 || currentTime - lastPauseTime <= sessionThreshold) {
            return;
        }
        String newSession = generateSessionId();
        notifyListeners(newSession, false);
        SharedPreferences.Editor editor = prefs.edit();
        // Recording the cold start as a pause makes an onResume within the threshold see a small
        // gap, so it does not start a second session.
        editor.putLong(KEY_LAST_PAUSE_TIME, currentTime);
        editor.putString(KEY_LAST_PAUSE_ACTIVITY_NAME, "cold_start");
        editor.apply();
        Logger.INSTANCE.i(TAG, "cold_start, new session, session_id: " + newSession + ", threshold: " + sessionThreshold + ", currentTime: " + currentTime + ", lastPauseTime: " + lastPauseTime + ", lastPauseActName: " + "cold_start");

    }

    public void setSessionThreshold(long sessionThreshold) {
        // Rejects values at or beyond the bounds and keeps the old one. For example, 0 or 86400000
        // is ignored, while 60000 is accepted. A checker already queued still fires after its old
        // delay.
        if (sessionThreshold <= 0 || sessionThreshold >= ONE_DAY_MILLIS) {
            return;
        }
        this.sessionThreshold = sessionThreshold;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPostCreate(Activity activity) {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    /**
     * Receives the new id and whether it came from a resume after a long pause.
     */
    public interface SessionListener {
        void onSessionChanged(String sessionId, boolean isSwitchSession);
    }
}
