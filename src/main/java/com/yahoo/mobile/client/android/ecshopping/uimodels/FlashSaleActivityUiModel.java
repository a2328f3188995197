/*
 * Describes one flash-sale session for display. It holds the id, the start and end times, the
 * banner, the start time pre-formatted three ways, a label saying whether the sale is on or
 * upcoming, and the products. fromDataModel builds a session from the server activity, and
 * createEmptyUiModel builds a placeholder with unknown times. switchToAvailable passes the call on
 * to each product.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FlashSaleActivityUiModel {
    /**
     * Used for every time text of the placeholder model.
     */
    public static final String UNDEFINE_TIME_STRING = "??:??";

    public String id;
    public long startTime;
    public String startTimeText;
    public String startTimeHourText;
    public String startTimeI13NText;
    public String startTimeInfo;
    public long endTime;
    public String bannerUrl;
    public ArrayList<FlashSaleProduct> products;

    /**
     * The formatters are shared statics built with the default locale at class load.
     * SimpleDateFormat keeps mutable state, so fromDataModel formats under a lock on this class.
     * For a start at 09:05 they give "09:05", "9", and a yyyyMMddHH stamp ending in "09".
     */
    static final DateFormat sDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    static final DateFormat sDateHourFormat = new SimpleDateFormat("H", Locale.getDefault());

    static final DateFormat sDateI13NFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());

    public static FlashSaleActivityUiModel createEmptyUiModel(Context context){
        FlashSaleActivityUiModel uiModel = new FlashSaleActivityUiModel();

        // Long.MAX_VALUE keeps isStarted false for the placeholder, since the current time never
        // reaches it. id, endTime and bannerUrl stay at their defaults, while products is an empty
        // list.
        uiModel.startTime = Long.MAX_VALUE;
        uiModel.startTimeText = UNDEFINE_TIME_STRING;
        uiModel.startTimeHourText = UNDEFINE_TIME_STRING;
        uiModel.startTimeI13NText = UNDEFINE_TIME_STRING;
        uiModel.startTimeInfo = context.getString(R.string.shp_flash_sale_tab_coming_soon);
        uiModel.products = new ArrayList<>();

        return uiModel;
    }

    @WorkerThread
    public static FlashSaleActivityUiModel fromDataModel(Context context, ECFlashSaleActivities.Activity activity) {

        if (activity == null) {
            return null;
        }

        FlashSaleActivityUiModel flashSaleActivityUiModel = new FlashSaleActivityUiModel();

        flashSaleActivityUiModel.id = activity.id;

        flashSaleActivityUiModel.startTime = activity.startTime.getTime();
        synchronized (FlashSaleActivityUiModel.class) {
            flashSaleActivityUiModel.startTimeText = sDateFormat.format(flashSaleActivityUiModel.startTime);
            flashSaleActivityUiModel.startTimeHourText = sDateHourFormat.format(flashSaleActivityUiModel.startTime);
            flashSaleActivityUiModel.startTimeI13NText = sDateI13NFormat.format(flashSaleActivityUiModel.startTime);
        }

        // Only a start strictly before now selects the current-sale label; a start equal to now or
        // later gets the future-sale label.
        if (Calendar.getInstance().getTimeInMillis() > activity.startTime.getTime()) {
            flashSaleActivityUiModel.startTimeInfo = context.getString(R.string.shp_flash_sale_tab_current_sale);
        } else {
            flashSaleActivityUiModel.startTimeInfo = context.getString(R.string.shp_flash_sale_tab_future_sale);
        }

        flashSaleActivityUiModel.endTime = activity.endTime.getTime();
        flashSaleActivityUiModel.bannerUrl = activity.imageUrl;

        // With no products the list stays null rather than empty, and switchToAvailable returns
        // early in that case.
        if (ArrayUtils.isNotEmpty(activity.products)) {

            flashSaleActivityUiModel.products = new ArrayList<>();

            for (ECFlashSaleActivities.Product productDataModel : activity.products) {
                FlashSaleProduct flashSaleProductUiModel = FlashSaleProduct.from(context, productDataModel);

                flashSaleActivityUiModel.products.add(flashSaleProductUiModel);
            }
        }

        return flashSaleActivityUiModel;
    }

    public boolean isStarted() {

        // Reads the clock on every call, so the answer changes as time passes; a start equal to
        // now counts as started.
        return (System.currentTimeMillis() >= startTime);
    }

    @WorkerThread
    public void switchToAvailable(Context context) {
        if (products == null) {
            return;
        }
        for (int i = 0; i < products.size(); i++) {
            products.get(i).switchToAvailable(context);
        }
    }
}
