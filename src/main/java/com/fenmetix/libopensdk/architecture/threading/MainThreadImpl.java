/*
 * Runs posted work on the app's main thread through one process-wide Handler bound to the main
 * looper, whichever thread posts it.
 */
package com.fenmetix.libopensdk.architecture.threading;

import android.os.Handler;
import android.os.Looper;

import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;

/**
 * Posts to the main looper.
 */
public class MainThreadImpl implements MainThread {

    private static MainThread sMainThread;

    private final Handler mHandler;

    private MainThreadImpl() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MainThread getInstance() {
        if (sMainThread == null) {
            sMainThread = new MainThreadImpl();
        }
        return sMainThread;
    }

    @Override
    public void post(Runnable runnable) {
        // Returns at once; the runnable runs later, in the main looper's queue order.
        mHandler.post(runnable);
    }
}
