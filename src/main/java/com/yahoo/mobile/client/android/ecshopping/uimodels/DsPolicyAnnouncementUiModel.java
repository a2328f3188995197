/*
 * Holds the image and link of a policy announcement row. A row counts as available only once
 * setAvailable has been called and its image URL is non-empty. fromDataModel never calls
 * setAvailable, so a freshly built row reports unavailable until a caller marks it. All instances
 * share one id.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.PolicyAnnouncement;

public class DsPolicyAnnouncementUiModel implements DiffAbleUiModel {

    private static final String ID = DsPolicyAnnouncementUiModel.class.getName();

    /**
     * Starts false and can only be switched on; nothing here turns it back off.
     */
    private boolean mIsAvailable = false;

    public String imageUrl;
    public String url;

    /**
     * Null input gives null, not an empty row.
     */
    @Nullable
    public static DsPolicyAnnouncementUiModel fromDataModel(PolicyAnnouncement policyAnnouncement) {
        if (policyAnnouncement == null) {
            return null;
        }
        DsPolicyAnnouncementUiModel uiModel = new DsPolicyAnnouncementUiModel();
        uiModel.imageUrl = policyAnnouncement.imgUrl;
        uiModel.url = policyAnnouncement.url;

        return uiModel;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_policy_announcement;
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(imageUrl) && mIsAvailable;
    }

    public void setAvailable(){
        mIsAvailable = true;
    }
}
