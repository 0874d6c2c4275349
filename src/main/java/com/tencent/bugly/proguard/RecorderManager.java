/*
 * Routes key/value writes and lookups for the current session to a ReportStorage backend that may
 * arrive only after writes start. A write made with no backend returns false and sets pending.
 * When a backend is later supplied and a recorder already exists, the recorder is flushed. The
 * backend's initialize is run lazily on the first successful write, and every write is tagged with
 * the session id captured at construction.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import java.util.Map;

public class RecorderManager implements DataSink {

    public final String sessionId;
    public ReportStorage backend = null;
    public Recorder recorder = null;
    // Set when a write arrives before a backend is available.
    public boolean pending = false;
    public boolean initialized = false;

    public RecorderManager() {
        this.sessionId = AppInfoProvider.getSessionId();
    }

    public static RecorderManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setBackend(ReportStorage db) {
        // A null argument is ignored, so an existing backend is never cleared this way.
        if (null != db) {
            this.backend = db;
            Recorder recorder = this.recorder;
            // The backend is assigned before flushing, so any put or putAll reached from the flush
            // finds it.
            if (null != recorder && pending) {
                recorder.flush();
                pending = false;
            }
        }
    }

    public void initBackend() {
        ReportStorage backend = getBackend();
        if (null != backend) {
            backend.initialize();
        }
    }

    public Recorder getRecorder() {
        // Checked again under the lock so two threads racing here create a single DefaultRecorder.
        if (null == recorder) {
            synchronized (this) {
                if (null == recorder) {
                    this.recorder = new DefaultRecorder(this);
                }
            }
        }
        return recorder;
    }

    public final ReportStorage getBackend() {
        return backend;
    }

    public QueryResult queryWithBackend(String s, ReportStorage db) {

        // The supplied db is used only when no backend is set yet; an existing backend takes
        // precedence.
        if (null == getBackend()) {
            setBackend(db);
        }
        return query(s);

    }

    public QueryResult query(String s) {
        // A null or empty key, or a missing backend, yields null rather than an empty result.
        if (!TextUtils.isEmpty(s)) {

            ReportStorage backend = getBackend();

            if (null == backend) {
                return null;
            } else {
                Map<String, String> m = backend.query(s);
                return new MapQueryResult(m);
            }

        } else {
            return null;
        }
    }

    public boolean put(String s1, String s2) {

        ReportStorage backend = getBackend();

        if (null == backend) {
            // The data is not kept here; pending only tells setBackend to flush the recorder once
            // storage exists.
            pending = true;
            return false;
        } else {
            initOnce();
            backend.put(sessionId, s1, s2);
            return true;
        }

    }

    @Override
    public boolean putAll(Map<String, String> data) {
        ReportStorage backend = getBackend();

        if (null == backend) {
            pending = true;
            return false;
        } else {
            initOnce();
            backend.putAll(sessionId, data);
            return true;
        }
    }

    /**
     * The flag is set after initBackend, so initialize runs on the first write that finds a
     * backend.
     */
    public void initOnce() {
        if (!initialized) {
            initBackend();
            initialized = true;
        }
    }

    public static class InstanceHolder {

        public static final RecorderManager instance = new RecorderManager();

        public static RecorderManager getInstance() {
            return instance;
        }
    }

}
