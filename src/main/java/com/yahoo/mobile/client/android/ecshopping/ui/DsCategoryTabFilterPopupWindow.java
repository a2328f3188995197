/*
 * Shows a drop-down popup of tab names laid out in a FlexboxLayout, highlights the selected tab
 * and reports taps on tabs. setTabFilterData inflates one TextView per item, tags each with its
 * index and highlights index 0. updateCurrentTabFilterText then moves the highlight, using
 * mLastTabPosition to know which view to reset. showAsDropDown shows the window and then runs a
 * fade-and-slide enter animation. Tapping a tab, the dim background or the collapse button
 * dismisses the popup.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DsCategoryTabFilter;
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.lang.ref.WeakReference;
import java.util.List;

public class DsCategoryTabFilterPopupWindow extends PopupWindow {

    private Context mContext;
    /**
     * Held weakly, so the popup does not keep the listener alive; once it is collected, a tab tap
     * only dismisses.
     */
    private WeakReference<OnTabFilterItemClickListener> mOnTabFilterItemClickListenerRef;
    private View mPopupWindowLayout;
    private FlexboxLayout mFlexBox;
    private ImageButton mTabCollapseButton;
    private View mDimBackgroundView;
    /**
     * -1 means no tab is highlighted yet; setTabFilterData sets it to 0, and
     * updateCurrentTabFilterText skips resetting while it is negative.
     */
    private int mLastTabPosition = -1;


    public DsCategoryTabFilterPopupWindow(Context context) {
        super(context);
        mContext = context;
        initUIComponents();
    }

    private void onDimBackgroundClick(View view) {
        dismiss();
    }

    private void onCollapseButtonClick(View view) {
        dismiss();
    }
    private void clearAnimations() {
        mPopupWindowLayout.clearAnimation();
    }

    private void initUIComponents() {
        /**
         * 設定外觀與元件
         */
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null root, so the root's XML layout params are not applied; the window
        // size is set explicitly below instead.
        final View childViewLayout = inflater.inflate(R.layout.shp_popupwindow_ds_tab_filter, null);

        mFlexBox = childViewLayout.findViewById(R.id.flexbox_tab_filter);
        mTabCollapseButton = childViewLayout.findViewById(R.id.btn_collapse_tab_filter);
        mPopupWindowLayout = childViewLayout.findViewById(R.id.popupwindow_ds_tab_layout);
        mDimBackgroundView = childViewLayout.findViewById(R.id.view_dim_background);

        mDimBackgroundView.setOnClickListener(this::onDimBackgroundClick);


        /**
         * 設定 WindowManager LayoutParams
         */
        setContentView(childViewLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touches enabled, so a touch outside the window or the back key
        // dismisses it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With the window animation off, only the animators in showEnterAnimation move the
        // content.
        setAnimationStyle(0);  // 避免系統提供的動畫 style 出現


        /**
         * 設定監聽器
         */
        mTabCollapseButton.setOnClickListener(this::onCollapseButtonClick);
    }

    /**
     * The listener is notified before dismiss, and the popup dismisses even when no listener is
     * set or it has been collected.
     */
    private void onTabItemClick(TextView tabItem, View view) {
        if (null != mOnTabFilterItemClickListenerRef) {
            // The tag is the Integer index stored in setTabFilterData, so it matches the item's
            // position in the data list.
            int clickPosition = (int) tabItem.getTag();
            OnTabFilterItemClickListener onTabFilterItemClickListener = mOnTabFilterItemClickListenerRef.get();

            if (null != onTabFilterItemClickListener) {
                onTabFilterItemClickListener.onTabFilterItemClick(clickPosition);
            }
        }

        dismiss();
    }


    /**
     * The colour is resolved from the shpTabTextOnState theme attribute of mContext on each call,
     * paired with a bold face.
     */
    private void setTextHighLight(int position) {
        final TextView textView = (TextView) mFlexBox.getFlexItemAt(position);

        textView.setTextColor(StyledAttrsKt.getStyledAttrs(mContext).getColor(R.attr.shpTabTextOnState));
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    /**
     * Mirror of setTextHighLight, using shpTabTextOffState and a normal face.
     */
    private void setTextNormal(int position) {
        final TextView textView = (TextView) mFlexBox.getFlexItemAt(position);

        textView.setTextColor(StyledAttrsKt.getStyledAttrs(mContext).getColor(R.attr.shpTabTextOffState));
        textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }


    private void showEnterAnimation() {
        // Used so the panel starts half a screen above its final place; with a screen height of
        // 1920 it slides in along Y from -960 to 0 over 500 ms while fading in.
        final int screenHeight = ResourceUtils.getScreenSize().y;

        // 初始動畫
        final AnimatorSet animationIn = new AnimatorSet();
        animationIn.setDuration(500)
                .playTogether(ObjectAnimator.ofFloat(mDimBackgroundView, View.ALPHA, 0.0f, 1.0f),
                        ObjectAnimator.ofFloat(mPopupWindowLayout, View.ALPHA, 0.0f, 1.0f),
                        ObjectAnimator.ofFloat(mPopupWindowLayout, View.Y, -screenHeight / 2f, 0.0f)
                );
        animationIn.setInterpolator(new AccelerateDecelerateInterpolator());
        // 結尾動畫（目前沒有動畫）
        final AnimatorSet animationOut = new AnimatorSet();

        // 依序將初始動畫與結尾動畫組合然後執行
        final AnimatorSet animations = new AnimatorSet();
        animations.playSequentially(animationIn, animationOut);
        animations.start();
    }


    @Override
    public void dismiss() {
        // Reached from tab taps, the dim background and the collapse button, since each of them
        // calls dismiss.
        clearAnimations();

        super.dismiss();
    }

    // ============================================================
    // ========== External Methods
    // ============================================================

    public void setOnTabFilterItemClickListener(OnTabFilterItemClickListener onItemClickListener) {
        mOnTabFilterItemClickListenerRef = new WeakReference<>(onItemClickListener);
    }

    public void setTabFilterData(List<DsCategoryTabFilter.TabFilterItem> tabFilterItems){
        // An empty list returns early and leaves the previous tabs and highlight unchanged.
        if (tabFilterItems.isEmpty()) {
            return;
        }
        // Old tab views are dropped before rebuilding; the addView calls below request layout
        // again.
        mFlexBox.removeAllViewsInLayout();

        for (int i = 0; i < tabFilterItems.size(); i++) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            final TextView tabChild = (TextView) inflater.inflate(R.layout.shp_item_popupwindow_ds_tab, null);
            tabChild.setText(tabFilterItems.get(i).tabName);
            // The loop index becomes the tag that onTabItemClick reports back as the clicked
            // position.
            tabChild.setTag(i);
            tabChild.setOnClickListener((view) -> onTabItemClick(tabChild, view));
            mFlexBox.addView(tabChild);
        }
        // Fresh views start unhighlighted, so the first tab is highlighted; a later
        // updateCurrentTabFilterText(0) then does nothing.
        mLastTabPosition = 0;
        setTextHighLight(mLastTabPosition);
    }

    @Override
    public void showAsDropDown(View anchor, int subAnchorOffset, int verticalOffset) {
        // The window is shown first so the views are attached before the enter animators start.
        super.showAsDropDown(anchor, subAnchorOffset, verticalOffset);

        showEnterAnimation();
    }

    public void updateCurrentTabFilterText(int newTabPosition){
        // Negative or unchanged positions are ignored. For example, with last 0 and new 3, tab 0
        // turns normal, tab 3 turns bold, and last becomes 3.
        if(newTabPosition >= 0 && mLastTabPosition != newTabPosition){
            if(mLastTabPosition >= 0){
                setTextNormal(mLastTabPosition);
            }
            setTextHighLight(newTabPosition);
            mLastTabPosition = newTabPosition;
        }
    }

    // ============================================================
    // ========== Inner Interface & Class
    // ============================================================
    public interface OnTabFilterItemClickListener {
        void onTabFilterItemClick(int position);
    }

}
