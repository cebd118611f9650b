package com.fenmetix.libsupersdk.util;

import android.os.Handler;
import android.os.Looper;

import com.fenmetix.libsupersdk.isdk.TaskHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on the UI thread or on a worker thread. A UI task is always posted, even from the UI
 * thread, so it runs after the current task.
 */
public class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    public static void runOnUiThread(final TaskHandler task) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public static void runOnWorkerThread(final TaskHandler task) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }
}
