/*
 * A wrap-content popup offering two actions, QA and BID, for a listing at a given position. The
 * constructor inflates the button layout and registers the popup itself as the click handler for
 * both buttons. onClick maps the clicked id to a PopupWindowAction, reports it with the stored
 * position to a weakly held listener, then dismisses.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.yahoo.mobile.client.android.ecauction.core.R;

import java.lang.ref.WeakReference;

public class ECBiddedListingListPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Held weakly so the popup does not keep the listener alive; once the listener is collected,
     * clicks only dismiss.
     */
    private WeakReference<ECBiddedListingListPopupWindowClickListener> mOnECBiddedListingListPopupWindowClickListner;

    private Context mContext;
    private int mPosition;

    public enum PopupWindowAction {
        QA,
        BID
    }

    public ECBiddedListingListPopupWindow(Context context, int position) {
        mContext = context;
        mPosition = position;
        initUI();
    }

    private void initUI() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent; the popup's size comes from the width and height set below.
        View rootView = inflater.inflate(R.layout.auc_popupwindow_bidded_listing_more, null);
        ((Button) rootView.findViewById(R.id.btn_bidded_listing_qa)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.btn_bidded_listing_bid)).setOnClickListener(this);

        setContentView(rootView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent drawable gives the popup a background without drawing anything behind the
        // buttons.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.btn_bidded_listing_qa) {
            if (mOnECBiddedListingListPopupWindowClickListner != null && mOnECBiddedListingListPopupWindowClickListner.get() != null) {
                mOnECBiddedListingListPopupWindowClickListner.get().onPopupWindowItemClick(PopupWindowAction.QA, mPosition);
            }
        } else if (id == R.id.btn_bidded_listing_bid) {
            if (mOnECBiddedListingListPopupWindowClickListner != null && mOnECBiddedListingListPopupWindowClickListner.get() != null) {
                mOnECBiddedListingListPopupWindowClickListner.get().onPopupWindowItemClick(PopupWindowAction.BID, mPosition);
            }
        }
        // Dismisses on every click, whether or not a listener was notified.
        dismiss();
    }

    public void setOnECBiddedListingListPopupWindowClickListner(ECBiddedListingListPopupWindowClickListener onECBiddedListingListPopupWindowClickListner) {
        // Passing null still stores a reference whose get() returns null, so clicks then reach no
        // listener.
        mOnECBiddedListingListPopupWindowClickListner = new WeakReference<>(onECBiddedListingListPopupWindowClickListner);
    }

    public interface ECBiddedListingListPopupWindowClickListener {
        void onPopupWindowItemClick(PopupWindowAction action, int position);
    }
}
