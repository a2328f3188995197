package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.yahoo.mobile.client.android.ecshopping.listener.OnDisableClickListener;

/**
 * A check box that reports touches while disabled and can be made to stay checked once it is
 * checked.
 */
public class SpecChooserCheckBox extends MaterialCheckBox {

    /**
     * Off by default, so a click never unchecks the box until setToggleable(true) is called.
     */
    private boolean isToggleable = false;
    private OnDisableClickListener onDisableClickListener;

    public SpecChooserCheckBox(Context context) {
        super(context);
    }

    public SpecChooserCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecChooserCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Check it is toggleable
     *
     * @return toggle is toggleable
     */
    public boolean isToggleable() {
        return isToggleable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still receives onTouchEvent. Reacting only to ACTION_DOWN gives one
        // callback per gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isEnabled()) {
            if (onDisableClickListener != null) {
                onDisableClickListener.onDisableClick(this);
            }
        }
        // Super still handles the event, so a disabled box consumes the touch without changing
        // state.
        return super.onTouchEvent(event);
    }

    /**
     * Sets the listener to be called when the user clicks the disabled view.
     *
     * @param onDisableClickListener The listener to use.
     */
    public void setOnDisableClickListener(OnDisableClickListener onDisableClickListener) {
        this.onDisableClickListener = onDisableClickListener;
    }

    /**
     * On a toggleable button every click flips the state
     * UNCHECKED -> CHECKED
     * CHECKED -> UNCHECKED
     *
     * Otherwise the button stays checked once checked
     * UNCHECKED -> CHECKED
     * CHECKED -> CHECKED
     *
     * @param isToggleable is toggleable
     */
    public void setToggleable(boolean isToggleable) {
        this.isToggleable = isToggleable;
    }

    @Override
    public void toggle() {
        // A click reaches toggle(). When not toggleable only a click is blocked from unchecking;
        // setChecked(false) from code still works.
        if (isToggleable) {
            setChecked(!isChecked());
        } else {
            if (!isChecked()) {
                setChecked(!isChecked());
            }
        }
    }
}
