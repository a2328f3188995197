/*
 * Builds a targeting banner row for one of two placements. A type string picks the placement,
 * which also fixes the row's layout. The factory copies the image links, image URL and targeting
 * tag from the matching module of the user targeting data. The image URL doubles as the diff id.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.StringDef;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TargetingUiModel implements DiffAbleUiModel {
    public boolean hasDisplayLogged;
    private int mLayoutResId;

    /**
     * Restricts the type argument to the two constants below at lint time only; with source
     * retention, any string can still arrive at runtime.
     */
    @StringDef({
            TYPE_DISCOVERY_STREAM,
            TYPE_MY_ACCOUNT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{}

    public static final String TYPE_DISCOVERY_STREAM = "discovery_stream";
    public static final String TYPE_MY_ACCOUNT = "my_account";

    /**
     * Initialised so a missing module leaves an empty list and an empty URL rather than null.
     */
    public List<String> imageLinks = new ArrayList<>();
    public String imageUrl = "";
    public String targetingTag;

    public TargetingUiModel(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    /**
     * userTargeting must not be null. When the matching module is absent, the links and URL stay
     * empty but the tag is still copied. Any type other than the two constants returns null.
     */
    public static TargetingUiModel fromDataModel(UserTargeting userTargeting, @Type String type) {
        TargetingUiModel model;
        switch (type) {
            case TYPE_DISCOVERY_STREAM:
                model = new TargetingUiModel(R.layout.shp_listitem_deals_targeting);
                // addAll needs the module's link list to be non-null.
                if (null != userTargeting.dsModule) {
                    model.imageLinks.addAll(userTargeting.dsModule.imgLinks);
                    model.imageUrl = userTargeting.dsModule.imgUrl;
                }
                model.targetingTag = userTargeting.targetingTag;
                break;

            case TYPE_MY_ACCOUNT:
                model = new TargetingUiModel(R.layout.shp_listitem_myaccount_targeting);
                if (null != userTargeting.myAccountModule) {
                    model.imageLinks.addAll(userTargeting.myAccountModule.imgLinks);
                    model.imageUrl = userTargeting.myAccountModule.imgUrl;
                }
                model.targetingTag = userTargeting.targetingTag;
                break;
            default:
                model = null;
                break;
        }
        return model;

    }

    @Override
    public String getId() {
        // Two models with the same image URL, including two with no module, match as the same item
        // in a diff.
        return imageUrl;
    }

    @Override
    public int getViewType() {
        return mLayoutResId;
    }
}
