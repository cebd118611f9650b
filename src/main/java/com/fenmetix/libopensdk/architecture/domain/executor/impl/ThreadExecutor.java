/*
 * Runs interactors in the background on one thread pool shared by the whole process, created on
 * the first getInstance() call. execute() wraps the interactor's run() in a Runnable and queues
 * it, so the caller gets control back at once.
 */
package com.fenmetix.libopensdk.architecture.domain.executor.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One thread pool for every interactor of the process.
 */
public class ThreadExecutor implements Executor {

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    /**
     * Seconds an idle thread above the core count waits for new work before it ends; the unit is
     * set in the constructor.
     */
    private static final int KEEP_ALIVE_TIME = 120;

    /**
     * volatile so that a thread which sees a non-null value in the unlocked check also sees the
     * fully built pool.
     */
    private static volatile ThreadExecutor sThreadExecutor;

    private final ThreadPoolExecutor mThreadPoolExecutor;

    private ThreadExecutor() {
        // The queue has no bound, so tasks that arrive while the three core threads are busy wait
        // in the queue and do not start extra threads.
        mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static Executor getInstance() {
        if (sThreadExecutor == null) {
            synchronized (ThreadExecutor.class) {
                // This second null check, inside the lock, stops two threads that both passed the
                // first check from creating two pools.
                if (sThreadExecutor == null) {
                    sThreadExecutor = new ThreadExecutor();
                }
            }
        }
        return sThreadExecutor;
    }

    @Override
    public void execute(final AbstractInteractor interactor) {
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                interactor.run();
            }
        });
    }
}
