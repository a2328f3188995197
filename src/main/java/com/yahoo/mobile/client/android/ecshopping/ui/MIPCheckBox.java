/*
 * A compat check box whose toggle does nothing, so clicks leave the state set through setChecked,
 * and whose button is resized to 20 dp each time it attaches to a window.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.yahoo.mobile.client.android.ecshopping.util.ToastUtils;

/**
 *
 * 點擊不會切換勾選狀態，狀態由外部設定
 */
public class MIPCheckBox extends AppCompatCheckBox {

    public MIPCheckBox(Context context) {
        this(context, null);
    }

    /**
     * Passes 0 as the default style attribute instead of the check box style attribute the
     * superclass would use.
     */
    public MIPCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MIPCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on every attach, after super, so the size is applied again each time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //checkBox大小及padding
        ToastUtils.setButtonSize(this, ToastUtils.dpToPx(getContext(), 20.0F));
    }

    @Override
    public void toggle() {
        //do nothing
    }
}
