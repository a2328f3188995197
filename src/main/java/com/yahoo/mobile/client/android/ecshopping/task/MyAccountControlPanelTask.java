/*
 * Loads the account control panel items and wraps them in one control-panel model, emitted as a
 * one-element list. No counters are applied here, unlike MyAccountControlPanelCounterTask.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountControlPanelUiModel;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyAccountControlPanelTask implements Task<List<DiffAbleUiModel>> {
    private MyAccountRepository mMyAccountRepository;

    public MyAccountControlPanelTask(MyAccountRepository myAccountRepository) {
        mMyAccountRepository = myAccountRepository;
    }

    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        return mMyAccountRepository.getControlPanelItems()
                .subscribeOn(Schedulers.io())
                .map(controlPanels -> {
                    List<DiffAbleUiModel> resultList = new ArrayList<>();
                    resultList.add(MyAccountControlPanelUiModel.fromDataModel(controlPanels));
                    return resultList;
                }).toObservable();
    }
}
