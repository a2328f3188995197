package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

/**
 * The order that the cart page reports once it is placed ("setReminder"), in the page's own field
 * names. Lists come as comma-separated text.
 */
public class ECPaymentInfo extends GsonDataModel {
    public String bankname;
    public String paysrc;
    public String paytype;
    public int pricesum;
    public int discountsum;
    public String storename;
    public boolean fastDelv;
    public String delivtype;
    public String ordrdate;
    public String paymethod;
    public String store_type_short_desc;
    public String ordrgrp_id_list;
    /** "orderId:title" pairs, comma-separated. */
    public String order_item_title_list;

    /**
     * The order group ids of ordrgrp_id_list; null when it is empty.
     */
    @Nullable
    public String[] getOrderGroupIdList() {
        return TextUtils.isEmpty(ordrgrp_id_list) ? null : ordrgrp_id_list.split(",");
    }
}
