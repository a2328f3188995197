/*
 * Base for tasks that call the shopping and store back ends, giving each subclass instance
 * references to both client singletons, fetched when the instance is built. The handler
 * constructor wires result messages exactly as ECAsyncTask does.
 */
package com.yahoo.mobile.client.android.ecshopping.asynctask;

import android.os.Handler;

import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;

/**
 * Add ECShoppingClient & ECStoreClient member variable.
 */

public abstract class ClientAsyncTask<Params, Progress, Result> extends ECAsyncTask<Params, Progress, Result> {
    protected ECShoppingClient client = ECShoppingClient.getInstance();
    protected ECStoreClient storeClient = ECStoreClient.getInstance();

    public ClientAsyncTask() {
        super();
    }

    public ClientAsyncTask(Handler handler, int msgId) {
        super(handler, msgId);
    }
}
