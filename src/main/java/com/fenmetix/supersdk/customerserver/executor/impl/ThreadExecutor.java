/*
 * Runs AbstractInteractor tasks on one shared pool of three threads; further tasks wait in a queue
 * until a thread is free.
 */
package com.fenmetix.supersdk.customerserver.executor.impl;

import com.fenmetix.supersdk.customerserver.interactors.base.AbstractInteractor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在线程池中运行任务
 */
public class ThreadExecutor {

    private static final int POOL_SIZE = 3;
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance; the second
     * check under the lock keeps two threads from each creating one.
     */
    private static volatile ThreadExecutor instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);

    private ThreadExecutor() {
    }

    public static ThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (ThreadExecutor.class) {
                if (instance == null) {
                    instance = new ThreadExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(final AbstractInteractor interactor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                interactor.run();
            }
        });
    }
}
