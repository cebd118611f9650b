package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs {@link #o()} on a worker thread and delivers its result to
 * {@link #onPostExecute(Object)} on the main thread.
 */
@SuppressWarnings("unchecked")
public abstract class c<Params, Progress, Result> {
    Params[] P;

    // task status, one of the b constants
    volatile int L = b.U;

    // priority applied to the worker thread
    int O = 5;

    /**
     * This handler is bound to the main looper, so onPostExecute runs on the UI thread whichever
     * thread posts the message.
     */
    Handler x = new Handler(Looper.getMainLooper()) {
        // unpacks the result holder and hands the result to onPostExecute
        @Override
        public final void handleMessage(Message message) {
            a holder = (a) message.obj;

            // Only what == 1 is handled. The status becomes W only after onPostExecute returns,
            // and clearing obj drops the reference to the holder.
            if (message.what == 1) {
                // Only the first element of the result array is delivered.
                holder.S.onPostExecute(holder.T[0]);
                holder.S.L = b.W;
                message.obj = null;
            }
        }
    };

    final d<Params, Result> M =
            new d<Params, Result>((byte) 0) {

                @Override
                public final Result call() {
                    // setThreadPriority applies to the calling thread, i.e. the worker running
                    // call(). The default O is 5.
                    android.os.Process.setThreadPriority(c.this.O);
                    return c.this.o();
                }
            };

    /**
     * When the worker is done, its result goes to the main-thread handler as message 1, which hands
     * it to onPostExecute.
     */
    final FutureTask<Result> N =
            new FutureTask<Result>(M) {

                @Override
                protected void done() {
                    Result result;
                    try {
                        result = get();
                    } catch (Exception e) {
                        result = null;
                    }
                    x.obtainMessage(1, new a<>(c.this, result)).sendToTarget();
                }
            };

    /**
     * Computation performed on the worker thread.
     */
    protected abstract Result o();

    /**
     * Runs on the main thread with the result of {@link #o()}.
     */
    protected void onPostExecute(Result o) {

    }

    /**
     * Holds the task and its results while they are passed to the main thread.
     */
    static final class a<Data> {
        final c S;
        final Data[] T;

        a(c task, Data... results) {
            S = task;
            T = results;
        }
    }

    /**
     * FutureTask carrying the priority of its callable.
     */
    abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public c_2(d worker) {
            super(worker);
            // The callable's priority (default 10) is copied once at construction. Later changes
            // to the worker's priority are not seen here.
            priority = worker.priority;
        }
    }

    /**
     * Callable holding the params and a priority.
     */
    abstract static class d<Params, Result> implements Callable<Result> {
        Params[] Y;
        int priority = 10;

        private d() {}

        /**
         * The byte argument is ignored. This constructor only delegates to the private one.
         */
        d(byte unused) {
            this();
        }
    }

    /**
     * Task status constants.
     */
    public static final class b {
        public static final int U;
        public static final int V;
        public static final int W;
        private static final int[] X;

        static {
            U = 1;
            V = 2;
            W = 3;
            X = new int[]{1, 2, 3};
        }

        public static int[] p() {
            // A copy is returned, so callers cannot alter X.
            return (int[]) X.clone();
        }

        protected b() {}
    }
}
