/*
 * Backs a condition for searching the items a coupon applies to. The hint text comes from a string
 * resource, and keyword reads and writes go to a wrapped MNCSearchConditionData that callers set
 * through setSearchConditionData. Without wrapped data, getKeyword gives an empty string and
 * setKeyword drops its argument. clone gives the copy the result of the wrapped data's own clone,
 * not the same reference.
 */
package com.yahoo.mobile.client.android.ecshopping.search;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

public class CouponApplyItemConditionData extends MNCConditionData implements Cloneable {

    private MNCSearchConditionData mSearchConditionData;

    @Override
    public String getHintText(){
        // Resolved through the application's static context on every call, so a change of locale
        // is reflected the next time this is read.
        return ECShoppingApplication.getContext().getResources().getString(R.string.shp_coupon_apply_item_hint_text);
    }

    @Override
    public String getKeyword() {
        if (mSearchConditionData != null) {
            return mSearchConditionData.getKeyword();
        }
        return "";
    }

    public MNCSearchConditionData getSearchConditionData() {
        return mSearchConditionData;
    }

    @Override
    public void setKeyword(String keyword) {
        // With no wrapped data the keyword is lost, so setSearchConditionData must be called
        // before setKeyword for the value to stick.
        if (mSearchConditionData != null) {
            mSearchConditionData.setKeyword(keyword);
        }
    }

    public void setSearchConditionData(MNCSearchConditionData searchConditionData) {
        mSearchConditionData = searchConditionData;
    }


    @Override
    public MNCConditionData clone() {
        CouponApplyItemConditionData data = new CouponApplyItemConditionData();
        // A null wrapped value stays null in the copy; otherwise the copy gets its own cloned
        // instance.
        data.mSearchConditionData = this.mSearchConditionData == null ? null :
                this.mSearchConditionData.clone();


        return data;
    }
}
