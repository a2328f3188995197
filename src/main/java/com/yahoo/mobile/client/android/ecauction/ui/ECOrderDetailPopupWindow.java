/*
 * Shows a small drop-down menu of up to three order actions (advanced, order action, rating) and
 * forwards the tapped one to a listener as a PopupWindowAction. The constructor inflates the menu
 * and hides the order-action and rating buttons when the OrderManager says they do not apply. It
 * also sets the rating button's label from the same manager. Each tap reports to the listener, if
 * one is still reachable, and then closes the popup.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.OrderManager;

import java.lang.ref.WeakReference;

public class ECOrderDetailPopupWindow extends PopupWindow implements View.OnClickListener {

    private Button mAdvancedOperationBtn;

    private Button mOrderActionBtn;

    private Button mRatingBtn;
    private Context mContext;

    private OrderManager mOrderManager;

    /**
     * Held weakly, so a listener with no other strong reference may be collected; taps then go
     * unreported while the popup still dismisses.
     */
    private WeakReference<ECOrderDetailPopupWindowClickListener> mOnECOrderDetailPopupWindowClickListner;

    public ECOrderDetailPopupWindow(Context context,
            OrderManager orderManager) {
        mContext = context;
        mOrderManager = orderManager;
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.auc_popupwindow_order_detail_menu_more, null);

        // advanced option
        mAdvancedOperationBtn = layout.findViewById(R.id.btn_order_detail_advanced);
        mAdvancedOperationBtn.setOnClickListener(this);

        // order option
        mOrderActionBtn = layout.findViewById(R.id.btn_order_detail_order_action);
        mOrderActionBtn.setOnClickListener(this);
        // Visibility is decided once here from the manager passed to the constructor;
        // setOrderManager later refreshes only the rating label, not these visibility choices.
        mOrderActionBtn.setVisibility(mOrderManager.canOrderAction() ? View.VISIBLE : View.GONE);

        // rating option
        mRatingBtn = layout.findViewById(R.id.btn_order_detail_rating);
        mRatingBtn.setOnClickListener(this);
        mRatingBtn.setVisibility(mOrderManager.canRating() ? View.VISIBLE : View.GONE);

        setContentView(layout);

        setHeight(LayoutParams.WRAP_CONTENT);
        setWidth(LayoutParams.WRAP_CONTENT);
        // A fully transparent background, so only the inflated layout's own drawing is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        setContent();
    }

    private void setContent() {
         mRatingBtn.setText(mOrderManager.getRatingTitle());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_order_detail_advanced) {
            // The null check covers a listener that was never set, and the get() check covers one
            // that has already been collected.
            if (mOnECOrderDetailPopupWindowClickListner != null && mOnECOrderDetailPopupWindowClickListner.get() != null) {
                mOnECOrderDetailPopupWindowClickListner.get().onECOrderDetailPopupWindowClick(PopupWindowAction.ADVENCED_OPERATION);
            }
        } else if (id == R.id.btn_order_detail_order_action) {
            if (mOnECOrderDetailPopupWindowClickListner != null && mOnECOrderDetailPopupWindowClickListner.get() != null) {
                mOnECOrderDetailPopupWindowClickListner.get().onECOrderDetailPopupWindowClick(PopupWindowAction.ORDER_ACTION);
            }
        } else if (id == R.id.btn_order_detail_rating) {
            if (mOnECOrderDetailPopupWindowClickListner != null && mOnECOrderDetailPopupWindowClickListner.get() != null) {
                mOnECOrderDetailPopupWindowClickListner.get().onECOrderDetailPopupWindowClick(PopupWindowAction.RATING);
            }
        }
        // Runs for every tap, including when no listener is set or it has been collected.
        dismiss();
    }

    public void setECOrderDetailPopupWindowClickListner(ECOrderDetailPopupWindowClickListener onBnClickListner) {
        mOnECOrderDetailPopupWindowClickListner = new WeakReference<>(onBnClickListner);
    }

    /**
     * Replaces the manager and re-reads only the rating title from it.
     */
    public void setOrderManager(OrderManager orderManager) {
        mOrderManager = orderManager;
        setContent();
    }

    public enum PopupWindowAction {
        ADVENCED_OPERATION,
        ORDER_ACTION,
        RATING
    }

    public interface ECOrderDetailPopupWindowClickListener {
        void onECOrderDetailPopupWindowClick(PopupWindowAction action);
    }
}
