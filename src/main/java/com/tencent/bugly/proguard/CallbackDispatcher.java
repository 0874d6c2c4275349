/*
 * Routes JSON messages to named callbacks on one background daemon thread. The static register
 * method creates the shared instance and its worker on first use. enqueue puts messages on an
 * unbounded queue, which processQueue drains, looking up each message's "name" field in the
 * callback map. When unregister removes the last callback, or shutdown is called, the worker is
 * interrupted and the instance is dropped, so a later register starts a fresh thread. Messages
 * enqueued while no instance exists are discarded.
 */
package com.tencent.bugly.proguard;

import com.tencent.bugly.callback.Callback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public final class CallbackDispatcher {
    /**
     * Volatile so that the unsynchronized enqueue and isRegistered see the instance published or
     * cleared by the synchronized methods.
     */
    public static volatile CallbackDispatcher instance;

    public final ConcurrentHashMap<String, Callback> callbacks;
    /**
     * Unbounded, so offer never blocks the caller; only the worker thread takes from it.
     */
    public final LinkedBlockingQueue<JSONObject> pendingMessages;
    public final Thread workerThread;

    public CallbackDispatcher() {
        this.callbacks = new ConcurrentHashMap<>();
        this.pendingMessages = new LinkedBlockingQueue<>();

        this.workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CallbackDispatcher.this.processQueue();
            }
        }, "Bugly-CBM");
        // A daemon thread does not keep the JVM alive; each new instance starts its own worker.
        this.workerThread.setDaemon(true);
        this.workerThread.start();
    }

    public static synchronized void register(String callbackName, Callback callback) {
        if (callbackName == null || callback == null) {
            return;
        }
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        // Registering a name that already exists replaces its callback.
        instance.putCallback(callbackName, callback);
    }

    public static synchronized void unregister(String callbackName) {
        if (instance != null && callbackName != null) {
            instance.removeCallback(callbackName);

            // Once no callbacks remain, the worker is interrupted, so messages still queued are
            // never dispatched.
            if (instance.isIdle()) {
                instance.stop();
                instance = null;
            }
        }
    }

    public static boolean isRegistered(String callbackName) {
        // The volatile field is read once into a local, so a concurrent shutdown that nulls it
        // cannot fail between the check and the call.
        CallbackDispatcher cm = instance;
        if (cm != null && callbackName != null) {
            try {
                return cm.hasCallback(callbackName);
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    public static void enqueue(JSONObject obj) {
        CallbackDispatcher cm = instance;
        if (cm != null && obj != null) {
            try {
                cm.pendingMessages.offer(obj);
            } catch (Throwable e) {
                // ignored
            }
        }
    }

    public static synchronized void shutdown() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    public final void dispatchCallback(JSONObject msg) {
        // A message without "name", or with a name that has no callback, is dropped. Exceptions
        // from the callback are swallowed so the worker loop keeps running.
        String cbId = msg.optString("name", null);
        if (cbId != null) {
            Callback cb = callbacks.get(cbId);
            if (cb != null) {
                try {
                    cb.onCallback(msg);
                } catch (Throwable t) {
                    // ignored
                }
            }
        }
    }

    public final void processQueue() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                JSONObject msg = this.pendingMessages.take();

                this.dispatchCallback(msg);
            } catch (InterruptedException e) {
                // take() clears the interrupt flag when it throws; setting it again makes the
                // while condition false, so the loop ends.
                Thread.currentThread().interrupt();
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    public final void stop() {
        this.workerThread.interrupt();
    }

    public final void putCallback(final String callbackName, Callback callback) {
        this.callbacks.put(callbackName, callback);
    }

    public final void removeCallback(String callbackName) {
        this.callbacks.remove(callbackName);
    }

    public final boolean hasCallback(String callbackName) {
        return this.callbacks.containsKey(callbackName);
    }

    /**
     * Idle means only that no callbacks are registered; pending messages are not considered.
     */
    public final boolean isIdle() {
        return this.callbacks.isEmpty();
    }
}
