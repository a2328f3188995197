/*
 * Wraps a list of flagship store item models into one strip row, copying the items and appending a
 * watch-more entry when there is at least one item. The strip's id is its class name. A null or
 * empty input yields a strip with no entries, not even the watch-more one.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class DsFlagshipUiModel implements DiffAbleUiModel {

    private String id;
    private List<UIModel> flagShipItemUiModels;

    public DsFlagshipUiModel() {
        id = this.getClass().getName();
        flagShipItemUiModels = new ArrayList<>();
    }

    public static DsFlagshipUiModel fromDataModel(List<FlagshipItemUiModel> flagshipItemUiModels) {

        DsFlagshipUiModel flagshipUiModel = new DsFlagshipUiModel();

        // make sure that input list is not empty
        if (ArrayUtils.isEmpty(flagshipItemUiModels)) {
            return flagshipUiModel;
        }
        // Only the element references are copied into the strip's own list, so later adds or
        // removals on the caller's list do not change the strip.
        flagshipUiModel.flagShipItemUiModels.addAll(flagshipItemUiModels);

        flagshipUiModel.flagShipItemUiModels.add(new WatchMoreUiModel());

        return flagshipUiModel;
    }

    public List<UIModel> getFlagShipItemUiModels() {
        return flagShipItemUiModels;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_flagship_store;
    }
}
