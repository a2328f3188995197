/*
 * A spec item shown as a plain title with an optional nested single-choice sub-spec group, both
 * taken from the inflated layout. It has no checked state of its own: isChecked reports whether
 * the sub-spec is chosen. setChecked only forwards to the sub-spec group, choosing its default
 * when checked and clearing it when unchecked. Items without a sub-spec therefore always read as
 * checked.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class NoneChoiceSpecView extends NestedSingleChoiceSpecView {
    private SingleChoiceSpecGroup mSubSpecGroup;
    private AppCompatTextView mTitleTextView;

    public NoneChoiceSpecView(Context context) {
        super(context);
        init(context);
    }

    public NoneChoiceSpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoneChoiceSpecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewGroup.inflate(context, R.layout.shp_spec_none_choice_view, this);
        mTitleTextView = findViewById(R.id.title);
        mSubSpecGroup = findViewById(R.id.single_choice_spec_group);
    }

    @NonNull
    @Override
    public SingleChoiceSpecGroup getSubSpecGroup() {
        return mSubSpecGroup;
    }

    @Override
    public boolean isChecked() {
        return isSubSpecChecked();
    }

    @Override
    public void toggle() {
        // Nothing to toggle: this item has no checked state of its own.
    }

    @Override
    public void setChecked(boolean checked) {
        if (hasSubSpec()) {
            if (checked) {
                // An existing sub-spec choice is kept; the default is applied only when nothing is
                // chosen yet.
                if (!mSubSpecGroup.isChecked()) {
                    mSubSpecGroup.setDefaultChecked();
                }
            } else {
                mSubSpecGroup.clearCheck();
            }
        }
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }
}
