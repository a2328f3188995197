/*
 * Fetches the delivery CMS banner through ApiClient and emits its text only when the announcement
 * should be shown. Each banner that is fetched is cached before filtering. Because of this,
 * setDeliveryAnnounceNotShowAgain records the modified value of the latest banner, and it does
 * nothing until a fetch has succeeded.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;

import io.reactivex.Maybe;

public class DeliveryStore {

    private ECDeliveryCmsBanner mDeliveryBanner;

    private boolean isNeedToShowAnnouncement(ECDeliveryCmsBanner banner){
        // Three conditions must all hold: the stored preference allows this modified value, the
        // end time is still in the future, and the text is not empty. Otherwise the Maybe
        // completes empty.
        return PreferenceUtils.isNeedToShowDeliveryAnnouncement(banner.getModified())
                && banner.getEndTime() > TimesUtils.getCurrentTime()
                && !TextUtils.isEmpty(banner.getText());
    }

    private void setDeliveryBanner(ECDeliveryCmsBanner banner) throws Exception {
        mDeliveryBanner = banner;
    }

    public Maybe<String> getDeliveryAnnounceText() {
        return ApiClient.getInstance()
                .getDeliveryBanners()
                .doOnSuccess(this::setDeliveryBanner)
                .filter(this::isNeedToShowAnnouncement)
                .map(ECDeliveryCmsBanner::getText);
    }

    public void setDeliveryAnnounceNotShowAgain() {
        if(mDeliveryBanner != null) {
            PreferenceUtils.setLastDeliveryAnnouncement(mDeliveryBanner.getModified());
        }
    }
}
