/*
 * Variant of a flash-sale session that holds its products as FlashSaleNowItemUiModel entries in
 * productUiModels. The inherited products list stays null. Times, labels and banner are filled as
 * in the parent, and switchToAvailable is overridden to walk the new list.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlashSaleNowActivityUiModel extends FlashSaleActivityUiModel {
    public List<FlashSaleNowItemUiModel> productUiModels;

    @WorkerThread
    public static FlashSaleNowActivityUiModel fromDataModel(Context context, ECFlashSaleActivities.Activity activity) {

        if (activity == null) {
            return null;
        }

        FlashSaleNowActivityUiModel uiModel = new FlashSaleNowActivityUiModel();

        uiModel.id = activity.id;

        uiModel.startTime = activity.startTime.getTime();
        // Uses the parent's shared formatters on the same start time, so for any instant the three
        // texts match what the parent produces.
        uiModel.startTimeText = sDateFormat.format(uiModel.startTime);
        uiModel.startTimeHourText = sDateHourFormat.format(uiModel.startTime);
        uiModel.startTimeI13NText = sDateI13NFormat.format(uiModel.startTime);

        if (Calendar.getInstance().getTimeInMillis() > activity.startTime.getTime()) {
            uiModel.startTimeInfo = context.getString(R.string.shp_flash_sale_tab_current_sale);
        } else {
            uiModel.startTimeInfo = context.getString(R.string.shp_flash_sale_tab_future_sale);
        }

        uiModel.endTime = activity.endTime.getTime();
        uiModel.bannerUrl = activity.imageUrl;

        // With no products, productUiModels stays null.
        if (ArrayUtils.isNotEmpty(activity.products)) {

            uiModel.productUiModels = new ArrayList<>();

            for (ECFlashSaleActivities.Product productDataModel : activity.products) {
                FlashSaleNowItemUiModel itemUiModel = FlashSaleNowItemUiModel.from(context, productDataModel);

                uiModel.productUiModels.add(itemUiModel);
            }
        }

        return uiModel;
    }

    @Override
    @WorkerThread
    public void switchToAvailable(Context context) {
        // The null check sits in the loop condition, so a null list ends the loop at once. Each
        // entry is cast to FlashSaleProduct to reach its switchToAvailable.
        for (int i = 0; productUiModels != null && i < productUiModels.size(); i++) {
            ((FlashSaleProduct) productUiModels.get(i)).switchToAvailable(context);
        }
    }
}
