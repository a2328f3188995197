/*
 * Model for the account control panel, a set of entries each keyed by a title string resource.
 * fromDataModel maps every title through three static lookup tables to an icon, a view id and an
 * optional bubble icon. The results are stored in parallel lists that share one index per entry.
 * Bubble counters start at -1 and are later replaced through updateCounters. The diff treats the
 * panel as one fixed item and hands the new counters back as the change payload.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.ArrayList;
import java.util.List;

public class MyAccountControlPanelUiModel implements DiffAbleUiModel {

    /**
     * The five lists are parallel: position i in each describes the same entry, so they must keep
     * the same length and order as titleResIds.
     */
    public List<Integer> iconResIds;
    public List<Integer> viewIds;
    public List<Integer> titleResIds;
    public List<Integer> bubbleCounters;
    public List<Integer> bubbleIconIds;
    /**
     * The lookup tables are static and shared by all instances; they are filled on the first
     * construction.
     */
    private static SparseIntArray sBubbleIconMap;
    private String className = getClass().getName();

    private static SparseIntArray sIconMap;

    private static SparseIntArray sViewIdMap;

    /**
     * Fills each table only while it is still null, so later instances reuse the first ones.
     * fromDataModel relies on this running before its lookups.
     */
    public MyAccountControlPanelUiModel() {
        if (sIconMap == null) {
            sIconMap = new SparseIntArray(6);
            sIconMap.put(R.string.shp_faverite_and_foot_print, R.drawable.shp_ic_myaccount_follow);
            sIconMap.put(R.string.shp_favorite_stores, R.drawable.shp_ic_myaccount_favstore);
            sIconMap.put(R.string.shp_vvip_benift, R.drawable.shp_ic_myaccount_vvip);
            sIconMap.put(R.string.shp_order_list, R.drawable.shp_ic_myaccount_order);
            sIconMap.put(R.string.shp_coupon, R.drawable.shp_ic_myaccount_coupon);
            sIconMap.put(R.string.shp_faq, R.drawable.shp_ic_myaccount_faq);
            sIconMap.put(R.string.shp_credit_card_management, R.drawable.shp_ic_myaccount_creditcard);
            sIconMap.put(R.string.shp_address_management, R.drawable.shp_ic_myaccount_address);
            sIconMap.put(R.string.shp_cobrand_credit_card, R.drawable.shp_ic_myaccount_yahoocard);
        }

        if (sViewIdMap == null) {
            sViewIdMap = new SparseIntArray(6);
            sViewIdMap.put(R.string.shp_faverite_and_foot_print, R.id.shp_myaccount_footprint);
            sViewIdMap.put(R.string.shp_favorite_stores, R.id.shp_myaccount_favstore);
            sViewIdMap.put(R.string.shp_vvip_benift, R.id.shp_myaccount_vip);
            sViewIdMap.put(R.string.shp_order_list, R.id.shp_myaccount_order);
            sViewIdMap.put(R.string.shp_coupon, R.id.shp_myaccount_coupon);
            sViewIdMap.put(R.string.shp_faq, R.id.shp_myaccount_faq);
            sViewIdMap.put(R.string.shp_credit_card_management, R.id.shp_myaccount_creditcard);
            sViewIdMap.put(R.string.shp_address_management, R.id.shp_myaccount_address);
            sViewIdMap.put(R.string.shp_cobrand_credit_card, R.id.shp_myaccount_yahoocard);
        }

        if (sBubbleIconMap == null) {
            sBubbleIconMap = new SparseIntArray(0);
            sBubbleIconMap.put(R.string.shp_cobrand_credit_card, R.drawable.shp_ic_cobrand_card_6_rebate);
        }
    }

    /**
     * Stores the given list reference as is; it should line up with titleResIds by position.
     */
    public void updateCounters(List<Integer> counters) {
        bubbleCounters = counters;
    }

    /**
     * Constructing the model first guarantees the static tables exist. A title missing from a
     * table gets 0, the SparseIntArray default, which is what most entries receive as their bubble
     * icon.
     */
    public static MyAccountControlPanelUiModel fromDataModel(List<Integer> titleResIds) {

        MyAccountControlPanelUiModel myAccountControlPanelUiModel = new MyAccountControlPanelUiModel();
        myAccountControlPanelUiModel.titleResIds = titleResIds;
        myAccountControlPanelUiModel.iconResIds = new ArrayList<>();
        myAccountControlPanelUiModel.viewIds = new ArrayList<>();
        myAccountControlPanelUiModel.bubbleCounters = new ArrayList<>();
        myAccountControlPanelUiModel.bubbleIconIds = new ArrayList<>();

        for (int titleResId : titleResIds) {
            myAccountControlPanelUiModel.iconResIds.add(sIconMap.get(titleResId));
            myAccountControlPanelUiModel.viewIds.add(sViewIdMap.get(titleResId));
            // Every counter starts at -1 until updateCounters supplies real values.
            myAccountControlPanelUiModel.bubbleCounters.add(-1);
            myAccountControlPanelUiModel.bubbleIconIds.add(sBubbleIconMap.get(titleResId));
        }

        return myAccountControlPanelUiModel;
    }

    /**
     * Casts other to this class, so it may only be diffed against another control panel; the other
     * model's counter list is returned unchanged.
     */
    @Override
    public Object getChangePayload(@NonNull DiffAbleUiModel other) {

        // Change partial of the item.
        // The bubble counters are used as the payload.
        return ((MyAccountControlPanelUiModel)other).bubbleCounters;
    }

    /**
     * Constant per class, so successive panels always match as the same item and only their
     * contents are compared.
     */
    @Override
    public String getId() {
        return className;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_myaccount_control_panel;
    }
}
