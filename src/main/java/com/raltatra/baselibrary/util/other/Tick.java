/*
 * Calls every registered OnTickListener about once a second from one shared instance. A background
 * thread sleeps one second and sends an empty message; mHandler's handleMessage then runs
 * notifyUpdate, which calls each listener and afterwards drops those queued by unregister. The
 * first register starts the thread, and the loop ends once the listener map is empty.
 */
package com.raltatra.baselibrary.util.other;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个心跳类，用于每秒调用接口
 */
public class Tick implements Runnable {
    private Thread mThread;
    /**
     * Keyed by the registering object's class name, so two objects of the same class share one
     * slot and the later listener replaces the earlier one.
     */
    private HashMap<String, OnTickListener> mObservers = new HashMap<>();
    /**
     * Class names waiting to be removed after the next tick; unregister also locks on this list.
     */
    private ArrayList<String> mRemoveList = new ArrayList<>();
    private boolean isRunning = false;

    private static Tick instance = new Tick();

    public static Tick getInstance() {
        return instance;
    }

    private Tick() {

    }

    /**
     * 注册接口
     */
    public synchronized void register(Object object, OnTickListener listener) {
        mObservers.put(object.getClass().getName(), listener);
        // mThread is non-null while a loop thread exists, so a second register does not start
        // another; run clears it under the same lock.
        if (mThread == null) start();
    }

    /**
     * 移除接口，在下一次心跳通知后生效
     */
    public void unregister(Object object) {
        synchronized (mRemoveList) {
            // While isRunning is false, such as just after the first register before the loop
            // begins, the name is not queued and the listener stays.
            if (isRunning) {
                mRemoveList.add(object.getClass().getName());
            }
        }
    }

    @Override
    public void run() {
        // The loop ends once no observers remain; the next register starts a new thread, and one
        // that came while the loop was ending starts it here. An interrupt just makes a tick come
        // early.
        while (mObservers.size() > 0) {
            isRunning = true;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The message carries no data; it only moves the notification onto the handler's
            // thread, where notifyUpdate reads and changes the map.
            mHandler.sendMessage(mHandler.obtainMessage());
        }
        synchronized (this) {
            isRunning = false;
            mThread = null;
            mRemoveList.clear();
            if (mObservers.size() > 0) start();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyUpdate();
        }
    };

    private void start() {
        L.i("Tick", "create Thread!");
        mThread = new Thread(this);
        mThread.start();
    }

    private void notifyUpdate() {
        L.i("TickNotify", mObservers.size() + " : " + mRemoveList.size());
        for (OnTickListener listener : mObservers.values()) {
            listener.onTick();
        }
        // Removal waits until after the loop over values, and a listener queued for removal is
        // still called on this tick.
        if (mRemoveList.size() > 0) {
            for (String string : mRemoveList) {
                mObservers.remove(string);
            }
            mRemoveList.clear();
        }
    }


    public interface OnTickListener {
        void onTick();
    }

}
