/*
 * A button whose background, optional left icon, label and text color follow its selected state.
 * The constructor reads the on icon and both labels from attributes and applies the look once, and
 * each later selection change passes through dispatchSetSelected to apply it again.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecstore.core.R;

public class StoToggleButton extends AppCompatButton {


    private final Drawable mSelectedLeftDrawable;

    private final String mTextOn;
    private final String mTextOff;

    public StoToggleButton(Context context) {
        this(context, null);
    }

    public StoToggleButton(Context context, AttributeSet attrs) {
        // Defaults to the button style attribute, so the view starts with the theme's button
        // styling.
        this(context, attrs, R.attr.buttonStyle);
    }

    public StoToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoToggleButton);

        Drawable leftDrawable = a.getDrawable(R.styleable.StoToggleButton_toggleOnLeftDrawable);
        if (leftDrawable != null) {
            // Gives the icon its intrinsic size as bounds, since setCompoundDrawables draws with
            // whatever bounds the drawable already has.
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
        }

        mSelectedLeftDrawable = leftDrawable;
        mTextOn = a.getString(R.styleable.StoToggleButton_toggleTextOn);
        mTextOff = a.getString(R.styleable.StoToggleButton_toggleTextOff);

        a.recycle();

        updateButtonAppearance();
    }

    private void updateButtonAppearance() {
        if (isSelected()) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.sto_btn_toggle_selected));
            if (mSelectedLeftDrawable != null) {
                // With no on icon configured, the compound drawables are left as they were.
                setCompoundDrawables(mSelectedLeftDrawable, null, null, null);
            }
            setText(mTextOn);
            setTextColor(ContextCompat.getColor(getContext(), R.color.sto_blue));
        } else {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.sto_btn_toggle_unselected));
            setCompoundDrawables(null, null, null, null);
            setText(mTextOff);
            setTextColor(ContextCompat.getColor(getContext(), R.color.sto_bg_white));
        }
    }

    @Override
    protected void dispatchSetSelected(boolean selected) {
        // Reached from setSelected, so the look is refreshed on each change of selection.
        super.dispatchSetSelected(selected);
        updateButtonAppearance();
    }
}
