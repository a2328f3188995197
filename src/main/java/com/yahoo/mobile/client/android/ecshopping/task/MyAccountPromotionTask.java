/*
 * Turns the account's promotion result into zero or one UI model for the account screen. getResult
 * subscribes to MyAccountRepository.getMyAccountPromotions on the io scheduler and maps each
 * emitted object by its runtime type. A TwentyFu becomes a channel entry, and a UserTargeting
 * other than NOT_FOUND becomes a targeting model tagged with the account screen's source. Anything
 * else gives an empty list.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.models.sas.TwentyFu;
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting;
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ChannelEntryUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TargetingUiModel;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyAccountPromotionTask implements
        Task<List<DiffAbleUiModel>> {

    private MyAccountRepository mMyAccountRepository;

    public MyAccountPromotionTask(MyAccountRepository myAccountRepository) {
        mMyAccountRepository = myAccountRepository;
    }

    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        return mMyAccountRepository.getMyAccountPromotions()
                .subscribeOn(Schedulers.io())
                .map(resultObject -> {
                    List<DiffAbleUiModel> items = new ArrayList<>();
                    if (resultObject instanceof TwentyFu) {
                        ChannelEntryUiModel twentyFuModel = ChannelEntryUiModel.fromDataModel(
                                (TwentyFu) resultObject);
                        items.add(twentyFuModel);
                    } else if (resultObject instanceof UserTargeting
                            && resultObject != UserTargeting.NOT_FOUND) {
                        // This branch is reached only for targeting results other than the
                        // NOT_FOUND object. That object is matched by reference, and an exact
                        // match falls through to an empty list.
                        items.add(TargetingUiModel.fromDataModel(
                                (UserTargeting) resultObject,
                                "my_account"));
                    }
                    return items;
                });
    }
}
