/*
 * Base for spec item views that can hold a nested single-choice sub-spec group, which subclasses
 * supply through getSubSpecGroup. Whether a sub-spec exists is read from that group's visibility.
 * setSubSpecGroup sets that visibility from the model: hidden when the model has no items, shown
 * and filled with one view per item otherwise. An item without a sub-spec counts as having its
 * sub-spec chosen.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

public abstract class NestedSingleChoiceSpecView extends ConstraintLayout implements SpecView {

    public NestedSingleChoiceSpecView(Context context) {
        super(context);
    }

    public NestedSingleChoiceSpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedSingleChoiceSpecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    public abstract SingleChoiceSpecGroup getSubSpecGroup();

    public boolean hasSubSpec() {
        return getSubSpecGroup().getVisibility() == VISIBLE;
    }

    public void setSubSpecGroup(@NonNull SpecGroupUiModel subSpecGroup) {
        if (ArrayUtils.isEmpty(subSpecGroup.specItems)) {
            getSubSpecGroup().setVisibility(GONE);
        } else {
            getSubSpecGroup().setVisibility(VISIBLE);
            for (SpecItemUiModel specItem : subSpecGroup.specItems) {
                // Views are appended to those the group already holds; nothing is removed first.
                getSubSpecGroup().addSpecView(specItem);
            }
        }
    }

    public boolean isSubSpecChecked() {
        return !hasSubSpec() || getSubSpecCheckedItem() != null;
    }

    @Nullable
    public SpecItemUiModel getSubSpecCheckedItem() {
        return getSubSpecGroup().getCheckedItem();
    }
}
