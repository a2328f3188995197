/*
 * Emits, on subscription, one list holding a single DummyItem and then completes; it uses no
 * repository and no scheduler.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DummyItem;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class LoadCacheTask implements Task<List<DiffAbleUiModel>> {
    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        //Emits a single placeholder item
        return Observable.just(Collections.singletonList(new DummyItem()));
    }
}
