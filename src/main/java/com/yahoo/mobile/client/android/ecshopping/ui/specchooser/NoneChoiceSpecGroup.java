/*
 * Shows spec items that the user does not check directly; each NoneChoiceSpecView is always part
 * of the selection, and only its sub-spec group takes a choice. addSpecView builds a view from a
 * SpecItemUiModel, and onChildViewAdded tracks it in mSpecViews. The group counts as checked once
 * every item's sub-spec is chosen, and getCheckedItems returns every item with its sub-spec choice
 * filled in. Both setItemChecked overloads do nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class NoneChoiceSpecGroup extends SpecGroup<NoneChoiceSpecView> {

    public NoneChoiceSpecGroup(Context context) {
        super(context);
    }

    public NoneChoiceSpecGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoneChoiceSpecGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoneChoiceSpecGroup(Context context, @StyleRes int defaultStyleRes) {
        super(context, defaultStyleRes);
    }

    @Override
    public void clearCheck() {
        for (NoneChoiceSpecView specView : mSpecViews) {
            if (specView.isEnabled()) {
                specView.setChecked(false);
            }
        }
    }

    @Override
    public NoneChoiceSpecView addSpecView(SpecItemUiModel specItemUiModel) {
        NoneChoiceSpecView specView = new NoneChoiceSpecView(getContext());
        specView.setLayoutParams(
                new FlexboxLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        specView.setTitle(specItemUiModel.specTitle);

        if (specItemUiModel.hasSubSpec()) {
            specView.setSubSpecGroup(specItemUiModel.subSpecGroup);
        }

        specView.setTag(specItemUiModel);
        mSpecViewContainer.addView(specView);
        return specView;
    }

    @Nullable
    public List<SpecItemUiModel> getCheckedItems() {
        // Null only when the group has no items; otherwise every item is returned, in the order
        // the views were added.
        if (mSpecViews.isEmpty()) {
            return null;
        } else {
            List<SpecItemUiModel> checkedItems = new ArrayList<>();
            for (NoneChoiceSpecView specView : mSpecViews) {
                SpecItemUiModel specItem = (SpecItemUiModel) specView.getTag();
                // Writes into the model held as the view's tag, so the returned items carry the
                // current sub-spec choice.
                specItem.subSpecCheckedItem = specView.getSubSpecCheckedItem();
                checkedItems.add(specItem);
            }
            return checkedItems;
        }
    }

    @Override
    public boolean isChecked() {
        // An empty group, or one whose items have no sub-spec, counts as checked.
        for (NoneChoiceSpecView specView : mSpecViews) {
            if (!specView.isSubSpecChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Unlike the multiple-choice group, no check listener is attached, since these items have
        // no checkbox.
        if (child instanceof NoneChoiceSpecView) {
            NoneChoiceSpecView specView = (NoneChoiceSpecView) child;
            mSpecViews.add(specView);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof NoneChoiceSpecView) {
            NoneChoiceSpecView specView = (NoneChoiceSpecView) child;
            mSpecViews.remove(specView);
        }
    }

    @Override
    public void setDefaultChecked() {
        for (NoneChoiceSpecView specView : mSpecViews) {
            if (specView.isEnabled()) {
                // Clearing first forces the sub-spec back to its default, because setChecked(true)
                // on its own keeps an existing sub-spec choice.
                specView.setChecked(false);
                specView.setChecked(true);
            }
        }
    }

    @Override
    public void setItemChecked(String itemId, boolean checked) {

    }

    @Override
    public void setItemChecked(NoneChoiceSpecView view, boolean checked) {

    }
}
