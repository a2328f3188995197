package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the promotion trial call: the chosen item lines and the promotions applied to them.
 */
public class PromotionTrialRequest {
    public DeliveryType deliveryType;
    public List<TrialItemLineRequest> itemLines = new ArrayList<>();
    @Nullable
    public List<AppliedPromotionRequest> appliedPromotions;
}
