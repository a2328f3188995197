/*
 * Builds the account control panel from its items and then applies the item counters to it. The
 * result is emitted as a one-element list. Both sources are subscribed on the io scheduler.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountControlPanelUiModel;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyAccountControlPanelCounterTask implements Task<List<DiffAbleUiModel>> {
    private MyAccountRepository mMyAccountRepository;

    public MyAccountControlPanelCounterTask(MyAccountRepository myAccountRepository) {
        mMyAccountRepository = myAccountRepository;
    }

    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        // zip pairs emissions one by one and stops when either source completes. The counters
        // therefore yield a panel only for as many emissions as the items source provides.
        return Observable.zip(mMyAccountRepository.getControlPanelItems().toObservable(),
             mMyAccountRepository.getControlPanelItemCounters(),
            (controlPanelItems, counters) -> {
                List<DiffAbleUiModel> resultList = new ArrayList<>();
                MyAccountControlPanelUiModel controlPanelUiModel = MyAccountControlPanelUiModel.fromDataModel(controlPanelItems);
                // Counters are applied only after the panel is built, so they update the items
                // that fromDataModel created.
                controlPanelUiModel.updateCounters(counters);
                resultList.add(controlPanelUiModel);
                return resultList;
            })
                .subscribeOn(Schedulers.io());
    }
}
