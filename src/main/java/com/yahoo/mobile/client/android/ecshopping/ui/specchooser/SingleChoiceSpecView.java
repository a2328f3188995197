/*
 * A check box that serves as one spec option in SingleChoiceSpecGroup; it takes its toggle and
 * disabled-click behaviour from SpecChooserCheckBox and carries the SpecView type.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.util.AttributeSet;

public class SingleChoiceSpecView extends SpecChooserCheckBox implements SpecView {

    public SingleChoiceSpecView(Context context) {
        super(context);
    }

    public SingleChoiceSpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceSpecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
