/*
 * Callback contract a product list uses to report clicks on a product's image, add button, detail
 * view and promotion view to its host, and to ask the host whether a product is selected.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

import android.view.View;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductCouponList;

public interface NSMListListener {
    void onImageViewClicked(ECProduct product);

    boolean isProductSelected(ECProduct product);

    void onAddButtonClicked(View view, ImageView checkMarkView, ECProduct product);

    void onDetailViewClicked();

    void onPromotionViewClicked(ECProductCouponList promotionModel);
}
