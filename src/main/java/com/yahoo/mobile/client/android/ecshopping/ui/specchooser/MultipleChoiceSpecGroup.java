/*
 * Lets the user check several spec items, up to mMaxCheckedItem, each shown as a
 * MultipleChoiceSpecView that may carry its own single-choice sub-spec group. addSpecView builds a
 * view from a SpecItemUiModel and adds it to the container. onChildViewAdded then makes this group
 * the view's checkbox listener, so user and programmatic check changes made through the checkbox
 * arrive in onCheckedChanged. That method keeps mCheckedSpecViews in check order, evicts the
 * oldest item when the group is full and reports each change to mOnSpecCheckedChangeListener.
 * getCheckedItems and isChecked read that deque to report the selection.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

public class MultipleChoiceSpecGroup
        extends SpecGroup<MultipleChoiceSpecView> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Zero means nothing can be checked, because onCheckedChanged reverts any check while this is
     * zero or less.
     */
    private int mMaxCheckedItem = 0;
    /**
     * Checked views in the order they were checked; the head is the oldest and is the one evicted
     * when a new item is checked into a full group.
     */
    private Deque<MultipleChoiceSpecView> mCheckedSpecViews = new ArrayDeque<>();

    public MultipleChoiceSpecGroup(Context context) {
        super(context);
    }

    public MultipleChoiceSpecGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChoiceSpecGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultipleChoiceSpecGroup(Context context, @StyleRes int defaultStyleRes) {
        super(context, defaultStyleRes);
    }

    @Override
    public void clearCheck() {
        for (MultipleChoiceSpecView specView : mCheckedSpecViews) {
            specView.setChecked(false);
        }
        mCheckedSpecViews.clear();
    }

    @Override
    public MultipleChoiceSpecView addSpecView(SpecItemUiModel specItemUiModel) {
        MultipleChoiceSpecView specView = new MultipleChoiceSpecView(getContext());
        specView.setLayoutParams(
                new FlexboxLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        specView.setTitle(specItemUiModel.specTitle);

        if (specItemUiModel.hasSubSpec()) {
            specView.setSubSpecGroup(specItemUiModel.subSpecGroup);
        }

        // The model is stored as the tag so getCheckedItems and setItemChecked can map a view back
        // to its item.
        specView.setTag(specItemUiModel);
        mSpecViewContainer.addView(specView);
        return specView;
    }

    @Nullable
    public List<SpecItemUiModel> getCheckedItems() {
        if (mCheckedSpecViews.isEmpty()) {
            return null;
        } else {
            List<SpecItemUiModel> checkedItems = new ArrayList<>();
            for (MultipleChoiceSpecView specView : mCheckedSpecViews) {
                SpecItemUiModel specItem = (SpecItemUiModel) specView.getTag();
                // Writes the current sub-spec choice into the model object held as the tag, so the
                // returned items carry it.
                specItem.subSpecCheckedItem = specView.getSubSpecCheckedItem();
                checkedItems.add(specItem);
            }
            // Sorting uses SpecItemUiModel's own ordering, so the result no longer follows check
            // order.
            Collections.sort(checkedItems);
            return checkedItems;
        }
    }

    @Override
    public boolean isChecked() {
        // The group is complete only when exactly the maximum number of items is checked and each
        // has its sub-spec chosen; with a max of 2, two checked items where one still lacks a
        // sub-spec count as incomplete.
        if (mCheckedSpecViews.size() == mMaxCheckedItem) {
            for (MultipleChoiceSpecView specView : mCheckedSpecViews) {
                if (!specView.isSubSpecChecked()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView != null && buttonView.getParent() instanceof MultipleChoiceSpecView) {
            MultipleChoiceSpecView specView = (MultipleChoiceSpecView) buttonView.getParent();

            if (isChecked) {
                if (mMaxCheckedItem <= 0) {
                    // Reverting the checkbox re-enters this method with isChecked false, and that
                    // call reports an uncheck to the listener.
                    specView.setChecked(false);
                    return;
                }

                specView.setChecked(true);

                // When the group is already full, uncheck the earliest checked item
                if (isChecked()) {
                    // Unchecking the head fires this method again with false, and that call
                    // removes it from the deque; with a max of 2 and A and B checked, checking C
                    // leaves B and C.
                    mCheckedSpecViews.peek().setChecked(false);
                }

                mCheckedSpecViews.add(specView);
                if (mOnSpecCheckedChangeListener != null) {
                    mOnSpecCheckedChangeListener.onSpecCheckedChange(specView, mDimension, true);
                }
            } else {
                specView.setChecked(false);
                mCheckedSpecViews.remove(specView);
                if (mOnSpecCheckedChangeListener != null) {
                    mOnSpecCheckedChangeListener.onSpecCheckedChange(specView, mDimension, false);
                }
            }
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof MultipleChoiceSpecView) {
            MultipleChoiceSpecView specView = (MultipleChoiceSpecView) child;
            specView.setOnCheckedChangeListener(this);
            mSpecViews.add(specView);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof MultipleChoiceSpecView) {
            MultipleChoiceSpecView specView = (MultipleChoiceSpecView) child;
            specView.setOnCheckedChangeListener(null);
            mSpecViews.remove(specView);
        }
    }

    @Override
    public void setDefaultChecked() {
        // Clearing first means the defaults replace any earlier selection.
        clearCheck();

        // Checks enabled views in layout order until the group is full; each check comes back
        // through onCheckedChanged, which fills the deque.
        for (MultipleChoiceSpecView specView : mSpecViews) {
            if (isChecked()) {
                break;
            } else if (specView.isEnabled()) {
                specView.setChecked(true);
            }
        }
    }

    public void setMaxCheckedItem(@IntRange(from = 0) int maxCheckedItem) {
        this.mMaxCheckedItem = maxCheckedItem;
    }

    @Override
    public void setItemChecked(String itemId, boolean checked) {
        // Null or empty ids are ignored; otherwise only the first enabled view whose model has a
        // matching specId changes.
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        for (MultipleChoiceSpecView specView : mSpecViews) {
            SpecItemUiModel specItem = (SpecItemUiModel) specView.getTag();
            if (specView.isEnabled() && specItem != null && itemId.equals(specItem.specId)) {
                specView.setChecked(checked);
                break;
            }
        }
    }

    @Override
    public void setItemChecked(MultipleChoiceSpecView view, boolean checked) {
        // Null and disabled views are ignored.
        if (view != null && view.isEnabled()) {
            view.setChecked(checked);
        }
    }
}
