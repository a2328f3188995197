/*
 * A spec item drawn as a checkbox with an optional nested single-choice sub-spec group, both found
 * in the inflated layout. setChecked keeps the two in step: checking the box picks the sub-spec
 * default if none is chosen, and unchecking clears the sub-spec. In the other direction, choosing
 * a sub-spec ticks the box through syncCheckedWithSubSpec. The item reads as checked only when the
 * box is ticked and any visible sub-spec has a choice.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class MultipleChoiceSpecView extends NestedSingleChoiceSpecView {
    private SingleChoiceSpecGroup mSubSpecGroup;
    private CheckBox mCheckBox;

    public MultipleChoiceSpecView(Context context) {
        super(context);
        init(context);
    }

    public MultipleChoiceSpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultipleChoiceSpecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void syncCheckedWithSubSpec(View view, int dimension, boolean isChecked) {
        if (view == null) {
            return;
        }

        // Ticking the box here fires the checkbox's change listener, which in a
        // MultipleChoiceSpecGroup adds this item to the group's selection.
        if (!isChecked() && isChecked) {
            // Checking a sub spec also checks this item
            mCheckBox.setChecked(true);
        }
    }

    private void init(Context context) {
        ViewGroup.inflate(context, R.layout.shp_spec_multiple_choice_view, this);
        mCheckBox = findViewById(R.id.checkbox);
        mSubSpecGroup = findViewById(R.id.single_choice_spec_group);
        mSubSpecGroup.setOnSpecCheckedChangeListener(
                (view, dimension, isChecked) -> syncCheckedWithSubSpec(view, dimension, isChecked));
    }

    @NonNull
    @Override
    public SingleChoiceSpecGroup getSubSpecGroup() {
        return mSubSpecGroup;
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked() && isSubSpecChecked();
    }

    @Override
    public void toggle() {
        mCheckBox.toggle();
        // toggle flips only the box, so setChecked is then called to bring the sub-spec in line
        // with it.
        setChecked(mCheckBox.isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);

        if (hasSubSpec()) {
            if (checked) {
                if (!mSubSpecGroup.isChecked()) {
                    mSubSpecGroup.setDefaultChecked();
                }
            } else {
                mSubSpecGroup.clearCheck();
            }
        }
    }

    public void setTitle(String title) {
        mCheckBox.setText(title);
    }

    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        // This listener sees only checkbox changes, not sub-spec changes.
        mCheckBox.setOnCheckedChangeListener(listener);
    }
}
