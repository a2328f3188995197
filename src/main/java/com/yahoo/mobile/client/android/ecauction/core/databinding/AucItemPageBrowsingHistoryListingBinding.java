/*
 * Binds a browsing-history listing item made of a product image, a price and a title under a
 * ConstraintLayout root. The inflate overloads build the view tree and pass its root to bind. bind
 * looks up the three children by id in the order image, price, title. It either returns a holder
 * of final references or throws a NullPointerException naming the first missing id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucItemPageBrowsingHistoryListingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final UriImageView pagerItemProductImg;

    @NonNull
    public final TextView pagerItemProductPrice;

    @NonNull
    public final TextView pagerItemProductTitle;

    private AucItemPageBrowsingHistoryListingBinding(@NonNull ConstraintLayout rootView,
            @NonNull UriImageView pagerItemProductImg,
            @NonNull TextView pagerItemProductPrice,
            @NonNull TextView pagerItemProductTitle) {
        this.rootView = rootView;
        this.pagerItemProductImg = pagerItemProductImg;
        this.pagerItemProductPrice = pagerItemProductPrice;
        this.pagerItemProductTitle = pagerItemProductTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AucItemPageBrowsingHistoryListingBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Detached inflation: no parent for layout params and nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AucItemPageBrowsingHistoryListingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is fixed to false here, so the inflater returns the item root rather than the
        // parent and bind receives the item. The addView below then attaches it.
        View root = inflater.inflate(R.layout.auc_item_page_browsing_history_listing, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent then throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AucItemPageBrowsingHistoryListingBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the error.
        int id;
        missingId: {
            id = R.id.pager_item_product_img;
            // findViewById searches rootView and its descendants. A view of another class under
            // this id fails the assignment with ClassCastException.
            UriImageView pagerItemProductImg = rootView.findViewById(id);
            if (pagerItemProductImg == null) {
                break missingId;
            }

            id = R.id.pager_item_product_price;
            TextView pagerItemProductPrice = rootView.findViewById(id);
            if (pagerItemProductPrice == null) {
                break missingId;
            }

            id = R.id.pager_item_product_title;
            TextView pagerItemProductTitle = rootView.findViewById(id);
            if (pagerItemProductTitle == null) {
                break missingId;
            }

            return new AucItemPageBrowsingHistoryListingBinding((ConstraintLayout) rootView,
                    pagerItemProductImg, pagerItemProductPrice, pagerItemProductTitle);
        }
        // If the image is found but the price is not, id holds the price id here, so the message
        // names pager_item_product_price.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
