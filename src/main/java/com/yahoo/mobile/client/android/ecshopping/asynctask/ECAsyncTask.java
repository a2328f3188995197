/*
 * Extends AsyncTask so a finished task can post its result as a Message to an optional Handler,
 * and lets callers choose the shared serial or thread-pool executor. onPostExecute runs on the
 * main thread and forwards the result through sendResultToTarget. That method posts only when both
 * a handler and a real message id were given. Tasks built with the no-argument constructor just
 * log a warning.
 */
package com.yahoo.mobile.client.android.ecshopping.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.concurrent.Executor;

/**
 * The base async task by ecshopping module.
 */

public abstract class ECAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {
    private static final String TAG = "ECAsyncTask";

    protected static final int INVALID_MSG_ID = -5566;

    /**
     * Static and non-final so setExecutor can route both serial and parallel runs of every task to
     * one executor.
     */
    private static Executor SERIAL_EXECUTOR = AsyncTask.SERIAL_EXECUTOR;
    private static Executor PARALLEL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    private Handler mHandler = null;
    private int     mNotifyMsgId = INVALID_MSG_ID;

    @VisibleForTesting
    public static void setExecutor(Executor executor) {
        SERIAL_EXECUTOR = executor;
        PARALLEL_EXECUTOR = executor;
    }

    public ECAsyncTask() {
    }

    public ECAsyncTask(Handler h, int msgId) {
        mHandler = h;
        mNotifyMsgId = msgId;
    }

    public boolean cancelAndRemoveMessage(boolean mayInterruptIfRunning) {
        // Cancelling and clearing the handler together drops any result message already queued
        // under this id. No later one is posted, because sendResultToTarget then sees a null
        // handler.
        boolean bRet = super.cancel(mayInterruptIfRunning);

        if (mHandler != null) {
            mHandler.removeMessages(mNotifyMsgId);
            mHandler = null;
        }

        return bRet;
    }

    /*
     * Execute task on its own (internal) parallel threads.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        return executeOnExecutor(PARALLEL_EXECUTOR, params);
    }

    /*
     * Execute task on its own one background processing thread for Serial execution in that
     * thread.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeSerial(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    @Override
    protected void onPostExecute(Result obj) {
        super.onPostExecute(obj);

        sendResultToTarget(obj);
    }

    protected void sendResultToTarget(Result result) {
        sendResultToTarget(result, 0, 0);
    }

    protected void sendResultToTarget(Result result, int xArg, int yArg) {

        if (mHandler == null || mNotifyMsgId == ECAsyncTask.INVALID_MSG_ID) {
            Log.w(TAG, "sendResultToTarget; mHandler has not been set.");
            return;
        }

        Message.obtain(mHandler, mNotifyMsgId, xArg, yArg, result).sendToTarget();
    }
}
