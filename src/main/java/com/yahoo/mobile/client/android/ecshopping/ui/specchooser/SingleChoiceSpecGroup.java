/*
 * Shows one dimension's spec items as a wrapping row of check boxes and keeps at most one of them
 * checked. addSpecView builds and styles a view for each SpecItemUiModel and adds it to the flex
 * container. The container's hierarchy callbacks then make this group the view's checked and
 * disabled-click listener and record the view in mSpecViews. Check changes arrive in
 * onCheckedChanged, which swaps mCheckedSpecView, unchecks the previous view and reports to the
 * spec-checked listener with the group's dimension. Presses on disabled views are passed to the
 * unavailable-spec listener.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.OnDisableClickListener;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

/**
 * Spec group in which at most one spec view is checked at a time.
 */
public class SingleChoiceSpecGroup extends SpecGroup<SingleChoiceSpecView> implements
    CompoundButton.OnCheckedChangeListener, OnDisableClickListener {

    /**
     * The one checked view, or null when none is checked; it changes in onCheckedChanged and is
     * reset by clearCheck and removeAllViewsExceptTitle.
     */
    @Nullable
    private SingleChoiceSpecView mCheckedSpecView;

    public SingleChoiceSpecGroup(Context context) {
        super(context);
    }

    public SingleChoiceSpecGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceSpecGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The title style is applied by setTitle each time a non-empty title is shown.
     */
    public SingleChoiceSpecGroup(Context context, @StyleRes int titleStyleRes) {
        super(context, titleStyleRes);
    }

    @Override
    public void clearCheck() {
        // setChecked(false) re-enters onCheckedChanged, which clears the field and notifies the
        // listener with false before control returns here.
        if (mCheckedSpecView != null) {
            mCheckedSpecView.setChecked(false);
            mCheckedSpecView = null;
        }
    }

    @Nullable
    public SpecItemUiModel getCheckedItem() {
        if (mCheckedSpecView != null) {
            // The tag is the SpecItemUiModel stored by addSpecView.
            return (SpecItemUiModel) mCheckedSpecView.getTag();
        }
        return null;
    }

    @Override
    public SingleChoiceSpecView addSpecView(SpecItemUiModel specItem) {
        SingleChoiceSpecView specView = new SingleChoiceSpecView(getContext());

        specView.setGravity(Gravity.CENTER);
        specView.setTextColor(
                ContextCompat.getColorStateList(getContext(),
                        R.color.shp_spec_chooser_single_choice_text_color));
        specView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        specView.setButtonDrawable(null);
        specView.setBackgroundResource(R.drawable.shp_bg_spec_chooser_single_choice);
        // View.setForeground is only available from API 23, so on older versions the view gets no
        // touch-feedback foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Resolve the theme's selectableItemBackground drawable for the touch feedback
            int[] attrs = new int[] { android.R.attr.selectableItemBackground };
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
            // The drawable is read out before recycle because the TypedArray must not be used
            // afterwards.
            Drawable selectableItemDrawable = typedArray.getDrawable(0);
            typedArray.recycle();
            specView.setForeground(selectableItemDrawable);
        }

        // Padding is 8dp top and bottom and 12dp left and right, converted to pixels for the
        // current density.
        int vPadding = ViewUtils.dpToPx(getContext(), 8f);
        int hPadding = ViewUtils.dpToPx(getContext(), 12f);
        specView.setPadding(hPadding, vPadding, hPadding, vPadding);
        specView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        specView.setText(specItem.specTitle);
        // Only dimension 1 items can be unchecked by tapping them again. In other dimensions a
        // checked view stays checked until another one is chosen, because of
        // SpecChooserCheckBox.toggle.
        specView.setToggleable(specItem.dimension == 1);
        specView.setTag(specItem);
        // Adding the view to the container fires onChildViewAdded, which registers the listeners
        // and appends the view to mSpecViews.
        mSpecViewContainer.addView(specView);

        return specView;
    }

    @Override
    public boolean isChecked() {
        return mCheckedSpecView != null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == null || !(buttonView instanceof SingleChoiceSpecView)) {
            return;
        }

        SingleChoiceSpecView currentSpecView = (SingleChoiceSpecView) buttonView;
        if (isChecked) {
            if (mCheckedSpecView == null) {
                // don't have before
                mCheckedSpecView = currentSpecView;
            } else {
                // save the new one and uncheck the previous one
                SingleChoiceSpecView previousSpecView = mCheckedSpecView;
                // The field is reassigned before the old view is unchecked, so the nested
                // onCheckedChanged(previous, false) sees a different mCheckedSpecView and sends no
                // false callback. For example, if A is checked and the user taps B, the field
                // becomes B, A is unchecked silently and the listener gets only (B, true).
                mCheckedSpecView = currentSpecView;
                previousSpecView.setChecked(false);
            }

            if (mOnSpecCheckedChangeListener != null) {
                mOnSpecCheckedChangeListener.onSpecCheckedChange(currentSpecView, mDimension, true);
            }

        } else {
            // Only the tracked view reports an uncheck, so the previous view that is unchecked
            // during a swap stays silent.
            if (mCheckedSpecView == currentSpecView) {
                mCheckedSpecView = null;
                if (mOnSpecCheckedChangeListener != null) {
                    mOnSpecCheckedChangeListener
                        .onSpecCheckedChange(currentSpecView, mDimension, false);
                }
            }
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof SingleChoiceSpecView) {
            SingleChoiceSpecView singleChoiceSpecView = (SingleChoiceSpecView) child;
            // Views are wired here rather than in addSpecView, so any SingleChoiceSpecView added
            // to the container joins the group. mSpecViews keeps the order in which views were
            // added.
            singleChoiceSpecView.setOnCheckedChangeListener(this);
            singleChoiceSpecView.setOnDisableClickListener(this);
            mSpecViews.add(singleChoiceSpecView);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof SingleChoiceSpecView) {
            SingleChoiceSpecView singleChoiceSpecView = (SingleChoiceSpecView) child;
            // The listeners are detached so a removed view can no longer change this group's
            // state.
            singleChoiceSpecView.setOnCheckedChangeListener(null);
            singleChoiceSpecView.setOnDisableClickListener(null);
            mSpecViews.remove(singleChoiceSpecView);
        }
    }

    @Override
    public void onDisableClick(View v) {
        if (v == null) {
            return;
        }

        if (mOnUnavailableSpecClickListener != null) {
            // This is reached from SpecChooserCheckBox.onTouchEvent when a disabled view is
            // pressed, and the group's dimension tells the listener which group was tapped.
            mOnUnavailableSpecClickListener.onUnavailableSpecClick(v, mDimension);
        }
    }

    public void removeAllViewsExceptTitle() {
        // removeAllViews fires onChildViewRemoved for each child, which empties mSpecViews. The
        // checked view is dropped without being unchecked, so no callback reaches the spec-checked
        // listener.
        mSpecViewContainer.removeAllViews();
        mCheckedSpecView = null;
    }

    @Override
    public void setDefaultChecked() {
        // Checks the first enabled view in insertion order, which goes through onCheckedChanged
        // like a normal check. If no view is enabled, nothing changes.
        for (SingleChoiceSpecView singleChoiceSpecView : mSpecViews) {
            if (singleChoiceSpecView.isEnabled()) {
                // Select the first enabled spec item by default
                singleChoiceSpecView.setChecked(true);
                break;
            }
        }
    }

    @Override
    public void setItemChecked(String specId, boolean checked) {
        // Null or empty ids are ignored. Only the first enabled view whose tagged specId matches
        // is changed, and a matching disabled view is skipped while the search continues.
        if (TextUtils.isEmpty(specId)) {
            return;
        }

        for (SingleChoiceSpecView singleChoiceSpecView : mSpecViews) {
            SpecItemUiModel specItemUiModel = ((SpecItemUiModel) singleChoiceSpecView.getTag());
            // only enabled views can be checked
            if (singleChoiceSpecView.isEnabled() && specItemUiModel != null && specId
                .equals(specItemUiModel.specId)) {
                singleChoiceSpecView.setChecked(checked);
                break;
            }
        }
    }

    @Override
    public void setItemChecked(SingleChoiceSpecView view, boolean isChecked) {
        // only enabled views can be checked
        if (view != null && view.isEnabled()) {
            view.setChecked(isChecked);
        }
    }

    @Override
    void init(Context context) {
        // super.init inflates the layout and assigns mSpecViewContainer, so it must run before the
        // divider setup. This runs from the SpecGroup constructor.
        super.init(context);
        // 7: show dividers at the beginning, in the middle and at the end
        mSpecViewContainer.setDividerDrawableHorizontal(getDrawable(R.drawable.shp_divider_transparent_8dp));
        mSpecViewContainer.setShowDividerHorizontal(7);
        mSpecViewContainer.setDividerDrawableVertical(getDrawable(R.drawable.shp_divider_transparent_12dp));
        mSpecViewContainer.setShowDividerVertical(7);
    }

}
