/*
 * Builds the daily-deals strip. It gathers main and sub products from today's deals, drops those
 * flagged for filtering, caps the total at twenty item rows and ends the list with a watch-more
 * entry. The strip's id is its class name, so every instance diffs as the same row. When deals are
 * missing or unavailable, the strip has no entries at all, not even the watch-more one.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DailyDealProduct;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayDeals;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class DsDailyDealsUiModel implements DiffAbleUiModel {
    private String id;
    private List<UIModel> dealsItemUiModels;

    public DsDailyDealsUiModel() {
        id = this.getClass().getName();
        dealsItemUiModels = new ArrayList<>();
    }

    /**
     * Caps the deal rows only; the trailing watch-more entry is added beyond it, so a full strip
     * holds 21 entries.
     */
    private static final int MAX_DEALS_ITEM_COUNT = 20;

    /**
     * @return a TodayDeals UI model,if the today deals is not available,create a TodayDeals empty UI model,
     * empty UI model has not any items only has an "id". The model is never null.
     */
    public static DsDailyDealsUiModel fromDataModel(TodayDeals todayDeals) {

        DsDailyDealsUiModel todayDealsUiModel = new DsDailyDealsUiModel();
        if (todayDeals == null || !todayDeals.isAvailable()) {
            //empty today deals UI model
            return todayDealsUiModel;
        }

        List<DailyDealProduct> mainProducts = new ArrayList<>();
        List<DailyDealProduct> subDailyDealProducts = new ArrayList<>();

        // Appends the mobile-only deals onto the input object's own list. The caller's TodayDeals
        // is therefore changed, and those deals are walked in the same loop after the regular
        // ones.
        todayDeals.todayDeals.addAll(todayDeals.mobileOnlyDeals);
        for (TodayDeals.TodayDeal todayDeal : todayDeals.todayDeals) {
            if (!todayDeal.mainProduct.isNeedFilterOut()) {
                mainProducts.add(todayDeal.mainProduct);
            }
            if (ArrayUtils.isNotEmpty(todayDeal.subProducts)) {
                for (DailyDealProduct dailyDealProduct : todayDeal.subProducts) {
                    if (!dailyDealProduct.isNeedFilterOut()) {
                        subDailyDealProducts.add(dailyDealProduct);
                    }
                }
            }
        }

        int mainProductLength = ArrayUtils.getLengthSafe(mainProducts);
        int subProductLength = ArrayUtils.getLengthSafe(subDailyDealProducts);
        //mainProduct + subProduct
        int productSize = mainProductLength + subProductLength;
        // All main products come first, then sub products fill the remaining slots. With 15 main
        // and 10 sub, productSize is 25 and the loop runs 20 times: indexes 0 to 14 take main
        // products and 15 to 19 take sub products 0 to 4.
        int realProductSize = Math.min(productSize, MAX_DEALS_ITEM_COUNT);
        for (int i = 0; i < realProductSize; i++) {
            DailyDealProduct dailyDealProduct;
            if (i >= mainProductLength) {
                dailyDealProduct = subDailyDealProducts.get(i - mainProductLength);
            } else {
                dailyDealProduct = mainProducts.get(i);
            }
            DailyDealsItemUiModel itemUiModel = DailyDealsItemUiModel.fromDataModel(ECShoppingApplication.getContext(), dailyDealProduct);
            todayDealsUiModel.dealsItemUiModels.add(itemUiModel);
        }

        todayDealsUiModel.dealsItemUiModels.add(new WatchMoreUiModel());
        return todayDealsUiModel;
    }

    public List<UIModel> getDealsItemUiModels() {
        return dealsItemUiModels;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_daily_deals;
    }
}
