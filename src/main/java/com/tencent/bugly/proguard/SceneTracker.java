/*
 * Tracks the current Activity and an optional named scene that takes precedence over it. Keeps a
 * ring buffer of the last ten scene names and notifies listeners. The Activity is held only
 * weakly. enterScene, exitScene and setActivity record history, call SceneListeners where
 * relevant, then call notifySceneChanged. That method fires SceneChangeListeners only when the
 * effective name (the scene name, else the simple activity name) differs from the last one
 * announced. The listener sets are copy-on-write, so listeners may add or remove themselves during
 * a callback. The other fields are plain and unsynchronized.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

public class SceneTracker {
    public static final SceneTracker INSTANCE = new SceneTracker();
    public static final int MAX_HISTORY = 10;

    public String activityName;
    public WeakReference<Activity> activityRef = null;
    public final String[] sceneHistory;
    public String lastNotifiedScene;
    public final CopyOnWriteArraySet<SceneChangeListener> sceneChangeListeners;
    public final CopyOnWriteArraySet<SceneListener> sceneListeners;
    public String sceneName;
    public String simpleActivityName;
    /**
     * -1 means the history is empty; otherwise this is the slot of the newest entry.
     */
    public int historyIndex = -1;

    public static Activity getCurrentActivity() {
        return INSTANCE.getActivity();
    }

    public static String getCurrentSimpleActivityName() {
        return INSTANCE.getSimpleActivityName();
    }

    public static String getCurrentSceneName() {
        return INSTANCE.getSceneNameOrActivity();
    }

    public static SceneTracker getInstance() {
        return INSTANCE;
    }

    public SceneTracker() {
        this.activityName = "";
        this.sceneName = "";
        this.simpleActivityName = "";
        this.sceneListeners = new CopyOnWriteArraySet<>();
        this.lastNotifiedScene = "";
        this.sceneChangeListeners = new CopyOnWriteArraySet<>();
        // Slots start as "" rather than null, so unfilled ones are skipped when the history text
        // is built.
        this.sceneHistory = new String[MAX_HISTORY];
        Arrays.fill(this.sceneHistory, "");
    }

    public void addSceneListener(SceneListener sl) {
        this.sceneListeners.add(sl);
    }

    public void removeSceneListener(SceneListener sl) {
        this.sceneListeners.remove(sl);
    }

    public String getSceneNameOrActivity() {
        String sn = getSceneName();
        if (TextUtils.isEmpty(sn)) {
            sn = getSimpleActivityName();
        }
        return sn;
    }

    public String getSceneName() {
        return this.sceneName;
    }

    public Activity getActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getSimpleActivityName() {
        return this.simpleActivityName;
    }

    public boolean hasScene() {
        final String sn = getSceneName();
        return !TextUtils.isEmpty(sn);
    }

    public void addSceneChangeListener(SceneChangeListener scl) {
        this.sceneChangeListeners.add(scl);
    }

    public void removeSceneChangeListener(SceneChangeListener scl) {
        this.sceneChangeListeners.remove(scl);
    }

    public void setActivity(Activity activity) {
        Reference<Activity> oldActivityRef = this.activityRef;

        // Passing the same instance again does nothing; one whose reference was collected counts
        // as new.
        if (activity != null && (oldActivityRef == null || oldActivityRef.get() != activity)) {
            this.activityRef = new WeakReference<>(activity);
            this.activityName = activity.getClass().getName();
            this.simpleActivityName = activity.getClass().getSimpleName();

            // While a named scene is active, the activity is not added to history, and
            // notifySceneChanged still sees the scene name, so switching activities raises no
            // change event.
            if (!hasScene()) {
                this.recordScene(this.activityName);
            }
            this.notifySceneChanged();
        }
    }

    public String getSceneHistoryText() {
        final StringBuilder sb = new StringBuilder(10 * 12);

        if (this.historyIndex >= 0) {
            // Walk the ring buffer from newest to oldest
            for (int i = 0; i < MAX_HISTORY; i++) {
                // Newest to oldest: with historyIndex 2 the slots read are 2, 1, 0, 9, 8 … 3.
                // Adding MAX_HISTORY keeps the left operand of % non-negative.
                final int idx = (this.historyIndex - i + MAX_HISTORY) % MAX_HISTORY;
                final String scene = this.sceneHistory[idx];

                if (!TextUtils.isEmpty(scene)) {
                    sb.append(scene);
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    public void exitScene(String name) {
        // A null name exits whatever scene is active, and any other name that doesn't match is
        // ignored. Listeners receive the passed name, which may be null.
        if (name == null || name.equals(this.sceneName)) {
            this.sceneName = "";

            // Recording the current activity makes the history show the return from the scene.
            if (!TextUtils.isEmpty(this.activityName)) {
                this.recordScene(this.activityName);
            }

            for (SceneListener listener: this.sceneListeners) {
                listener.onExitScene(name);
            }
            this.notifySceneChanged();
        }
    }

    public void enterScene(String name) {
        // Null or empty names are ignored. Entering the same scene twice still calls the
        // SceneListeners, but history and change events drop the repeat.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        this.sceneName = name;
        this.recordScene(name);

        for (SceneListener listener: this.sceneListeners) {
            listener.onEnterScene(name);
        }
        this.notifySceneChanged();
    }

    public void recordScene(final String sceneName) {
        // Ring buffer of recent scenes; consecutive duplicates are skipped
        if (this.historyIndex < 0 || !TextUtils.equals(sceneName, this.sceneHistory[this.historyIndex])) {
            this.historyIndex = (this.historyIndex + 1) % MAX_HISTORY;
            this.sceneHistory[this.historyIndex] = sceneName;
        }
    }

    public void notifySceneChanged() {
        final String nowSceneName = getSceneNameOrActivity();

        // lastNotifiedScene starts as "", so the first event fires only once the effective name is
        // non-empty.
        if (!TextUtils.equals(nowSceneName, this.lastNotifiedScene)) {
            this.lastNotifiedScene = nowSceneName;
            for (SceneChangeListener l : this.sceneChangeListeners) {
                l.onSceneChanged(nowSceneName);
            }
        }
    }
}
