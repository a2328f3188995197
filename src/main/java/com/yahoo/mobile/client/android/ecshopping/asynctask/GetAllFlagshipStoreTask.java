/*
 * Loads every locally saved flagship store off the main thread; the list comes back only as a
 * message to the handler given at construction, with the message id as its what field.
 */
package com.yahoo.mobile.client.android.ecshopping.asynctask;

import android.os.Handler;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.sql.ECBrandStoreDataManager;

import java.util.List;

/**
 * Get user local all favorited flagship stores.
 */

public class GetAllFlagshipStoreTask extends ClientAsyncTask<Void, Void, List<ECBrandStore>> {

    public GetAllFlagshipStoreTask(Handler handler, int msgId) {
        super(handler, msgId);
    }

    @Override
    protected List<ECBrandStore> doInBackground(Void... params) {
        return ECBrandStoreDataManager.getInstance().queryAllFlagshipStore();
    }
}
