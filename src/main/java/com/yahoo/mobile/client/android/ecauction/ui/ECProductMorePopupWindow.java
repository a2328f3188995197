/*
 * Builds a product "more" menu whose entries are the seller actions ECProductHelper allows for one
 * product detail. Each allowed action's view is made visible and wired to this popup's click
 * handler. Views for other actions are left as the layout defines them and receive no clicks. A
 * tap passes the tapped view's id, not the SellerAction, to the event listener together with the
 * product, then dismisses the popup.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper;

import java.util.Set;

public class ECProductMorePopupWindow extends PopupWindow implements View.OnClickListener {

    public interface EventListener {
        void onMenuItemClicked(int action, @NonNull ECProductDetail detail);
    }

    @NonNull
    private final ECProductDetail mProductDetail;

    private EventListener mEventListener;

    public ECProductMorePopupWindow(@NonNull Context context, @NonNull ECProductDetail detail) {
        mProductDetail = detail;
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.auc_popupwindow_product_menu_more, null);

        Set<ECProductHelper.SellerAction> actions = ECProductHelper.getSellerActions(mProductDetail);
        // A null set leaves every item untouched and unwired, and the popup is still built.
        if (actions != null) {
            for (ECProductHelper.SellerAction action: actions) {
                View actionView = null;
                switch (action) {
                case ON_SHELF:
                    actionView = layout.findViewById(R.id.product_item_more_on_shelf);
                    break;
                case OFF_SHELF:
                    actionView = layout.findViewById(R.id.product_item_more_off_shelf);
                    break;
                case EDIT:
                    actionView = layout.findViewById(R.id.product_item_more_edit);
                    break;
                case COPY:
                    actionView = layout.findViewById(R.id.product_item_more_copy);
                    break;
                case REPOST:
                    actionView = layout.findViewById(R.id.product_item_more_reopen);
                    break;
                case DELETE:
                    actionView = layout.findViewById(R.id.product_item_more_delete);
                    break;
                default:
                    break;
                }
                // Stays null in the default branch, that is, for any SellerAction with no mapped
                // view, which is then skipped.
                if (actionView != null) {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setOnClickListener(this);
                }
            }
        }

        setContentView(layout);
        // Measures the content at its natural size with the visibility changes above applied, so
        // the popup height fits exactly the shown items; the height is fixed here and not
        // recomputed later.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setHeight(layout.getMeasuredHeight());
        setWidth(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onClick(View v) {
        if (mEventListener != null) {
            // The action int is the view id, for example R.id.product_item_more_edit, so listeners
            // compare against those ids.
            mEventListener.onMenuItemClicked(v.getId(), mProductDetail);
        }
        dismiss();
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }
}
