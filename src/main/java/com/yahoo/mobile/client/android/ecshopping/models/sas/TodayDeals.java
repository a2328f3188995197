package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.TodayDealsConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily deals: today's deals and the mobile-only deals, each a main product with its sub
 * products. Gson goes through TodayDealsConverter.
 */
@JsonAdapter(TodayDealsConverter.class)
public class TodayDeals extends GsonDataModel {

    public List<TodayDeal> todayDeals = new ArrayList<>();
    public List<TodayDeal> mobileOnlyDeals = new ArrayList<>();

    /**
     * Available when either list holds a deal.
     */
    public boolean isAvailable() {
        return ArrayUtils.isNotEmpty(todayDeals) || ArrayUtils.isNotEmpty(mobileOnlyDeals);
    }

    public static class TodayDeal {
        @SerializedName("main_product")
        public DailyDealProduct mainProduct;
        @SerializedName("sub_product")
        public List<DailyDealProduct> subProducts;
    }
}
