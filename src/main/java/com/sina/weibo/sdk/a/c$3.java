package com.sina.weibo.sdk.a;

import java.util.concurrent.FutureTask;

/**
 * The task's future ({@code c.N}): when the worker is done, its result goes to the task's
 * main-thread handler as message 1, which hands it to onPostExecute.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class c$3 extends FutureTask {

    private final c task;

    c$3(c task, c.d worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        Object result;
        try {
            result = get();
        } catch (Exception e) {
            result = null;
        }
        task.x.obtainMessage(1, new c.a(task, result)).sendToTarget();
    }
}
