/*
 * Builds a wrap-content popup menu for one rating row with a show/hide item-info toggle, a reply
 * button and a comment button, chosen from the rating's state. Each visible button sends its view
 * id, the row position and the rating (which may be null) to one listener, then closes the popup.
 * If no listener has been set, a click only closes the popup.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucPopupwindowRatingListMenuMoreBinding;
import com.yahoo.mobile.client.android.ecauction.models.ECRatings;

public class RatingListPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Context mContext;

    private final ECRatings mData; // 可能會是null
    private final int mPosition;
    private final boolean mIsShowItemInfoToggle, mIsShowReply, mIsHideItemInfo;

    private PopupWindowClickListener mOnPopupWindowClickListener;

    public RatingListPopupWindow(Context context, int position, @Nullable ECRatings data) {
        mContext = context;
        mData = data;
        mPosition = position;

        // With null data the toggle and reply are both hidden, so only the comment button remains.
        mIsShowItemInfoToggle = mData != null && mData.getUserMode() == 0;
        mIsShowReply = mData != null && !mData.isReplied();
        mIsHideItemInfo = mData != null && mData.isHidden();

        initUI();
    }

    private void initUI() {
        AucPopupwindowRatingListMenuMoreBinding binding = AucPopupwindowRatingListMenuMoreBinding.inflate(LayoutInflater.from(mContext));
        setContentView(binding.getRoot());

        // show/hide toggle
        if(mIsShowItemInfoToggle) {
            // The label names the action a tap would take: info that is hidden now offers "show",
            // otherwise "hide".
            if(mIsHideItemInfo) {
                binding.btnItemInfoToggle.setText(mContext.getString(R.string.auc_rating_popup_window_item_info_show));
            } else {
                binding.btnItemInfoToggle.setText(mContext.getString(R.string.auc_rating_popup_window_item_info_hide));
            }
            binding.btnItemInfoToggle.setOnClickListener(this);
        } else {
            binding.btnItemInfoToggle.setVisibility(View.GONE);
        }

        // reply
        if(mIsShowReply) {
            binding.btnReply.setOnClickListener(this);
        } else {
            binding.btnReply.setVisibility(View.GONE);
        }

        // comment
        binding.btnComment.setOnClickListener(this);

        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View view) {
        if(mOnPopupWindowClickListener != null) {
            // Hidden buttons never get this listener, so only visible ones reach here, and the
            // view id tells the listener which one was pressed.
            mOnPopupWindowClickListener.onPopupWindowClicked(view.getId(), mPosition, mData);
        }
        dismiss();
    }

    public void setPopupWindowClickListener(PopupWindowClickListener onPopupWindowClickListener) {
        mOnPopupWindowClickListener = onPopupWindowClickListener;
    }

    public interface PopupWindowClickListener {
        void onPopupWindowClicked(int viewId, int position, @Nullable ECRatings data);
    }
}
