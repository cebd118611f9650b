/*
 * A unit of work that ThreadExecutor runs on one of its pool threads.
 */
package com.fenmetix.supersdk.customerserver.interactors.base;

/**
 * 在工作线程执行的任务，由ThreadExecutor运行
 */
public abstract class AbstractInteractor {

    public abstract void run();
}
