/*
 * Delivers named notifications to java.util.Observer instances within the process, through one
 * shared instance. The three getters return that instance. register, unregister and post only
 * forward to the add, remove and post methods. Registration and snapshots lock on the center
 * itself. Delivery always happens on the main thread. A post made on the main thread calls the
 * observers synchronously, in the order they registered. A post made from another thread is queued
 * and delivered later.
 */
package com.welbetia.store.utility;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * 应用内唯一的通知中心：按名字登记观察者，发出通知时在主线程调用每个观察者的 update(null, data)。
 */
public class NotificationCenter {

    private static NotificationCenter instance;

    /**
     * Maps a notification name to its observers in registration order. Guarded by this object's
     * lock.
     */
    private final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();
    /**
     * Bound to the main looper, so posts from background threads run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized NotificationCenter defaultCenter() {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    public static NotificationCenter getInstance() {
        return defaultCenter();
    }

    public static NotificationCenter getDefault() {
        return defaultCenter();
    }

    public void register(String name, Observer observer) {
        addObserver(name, observer);
    }

    public void unregister(String name, Observer observer) {
        removeObserver(name, observer);
    }

    public void post(String name, Object data) {
        postNotification(name, data);
    }

    public synchronized void addObserver(String name, Observer observer) {
        List<Observer> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<Observer>();
            observers.put(name, list);
        }
        // Adding the same observer twice under one name has no effect, so it is notified once.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(String name, Observer observer) {
        List<Observer> list = observers.get(name);
        if (list != null) {
            // The list is left in the map even when it becomes empty.
            list.remove(observer);
        }
    }

    public void postNotification(final String name, final Object data) {
        // Off the main thread, the method re-posts itself and returns. The second call then passes
        // this check and delivers.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    postNotification(name, data);
                }
            });
            return;
        }
        List<Observer> list;
        synchronized (this) {
            // Observers are copied under the lock, so one that unregisters or registers during
            // delivery does not disturb this loop.
            list = observers.get(name) == null ? null : new ArrayList<Observer>(observers.get(name));
        }
        if (list != null) {
            for (Observer observer : list) {
                // No Observable is passed, so observers must not depend on the first argument.
                observer.update(null, data);
            }
        }
    }
}
