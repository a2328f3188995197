package com.yahoo.mobile.client.android.libs.ecmix.compat;

import android.os.AsyncTask;

/**
 * AsyncTask's executors and Status under the name the app uses; the tasks themselves extend AsyncTask.
 */
public abstract class AsyncTaskCompat<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
