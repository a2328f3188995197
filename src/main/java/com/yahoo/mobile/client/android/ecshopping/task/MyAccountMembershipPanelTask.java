/*
 * Builds the membership panel for the account screen from the terms-of-service status and the
 * loyalty banner, both fetched from MyAccountRepository, and yields at most one UI model.
 * getResult zips the two Singles, so nothing is emitted until both succeed. Any error from either
 * source or from the combiner becomes an empty list rather than an error. The single result is
 * emitted as an Observable to match the Task contract.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRepository;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountMembershipPanelUiModel;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

public class MyAccountMembershipPanelTask implements
        Task<List<DiffAbleUiModel>> {

    private MyAccountRepository mMyAccountRepository;

    public MyAccountMembershipPanelTask(MyAccountRepository myAccountRepository) {
        mMyAccountRepository = myAccountRepository;
    }

    @Override
    public Observable<List<DiffAbleUiModel>> getResult() {
        return Single.zip(
                mMyAccountRepository.getATos(),
                mMyAccountRepository.getLoyaltyBanner(),
                (aTos, loyaltyBanner) -> {
                    // The panel is dropped when the terms were refused or have no URL; either
                    // condition alone yields an empty list.
                    if (aTos.isDisagreed() || !aTos.isUrlAvailable()) {
                        // we will remove the tos panel if "DISAGREE"
                        return Collections.<DiffAbleUiModel> emptyList();
                    } else {
                        int descRes;
                        // The description is the upgrade prompt when the terms need upgrading, and
                        // the check-in text otherwise.
                        if (aTos.isUpgradeRequired()) {
                            descRes = R.string.shp_membership_featurecue_desc_upgrade_atos;
                        } else {
                            descRes = R.string.shp_membership_featurecue_desc_checkin;
                        }
                        // Members already in the program get no loyalty banner, so null is passed
                        // in its place.
                        return Collections
                                .<DiffAbleUiModel> singletonList(MyAccountMembershipPanelUiModel.fromDataModel(
                                        descRes,
                                        aTos.isInMembershipProgram() ? null : loyaltyBanner));
                    }
                })
                .onErrorReturnItem(Collections.<DiffAbleUiModel> emptyList())
                .toObservable();
    }
}
