package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label whose lines are justified to both edges (on Android 8 and later, where TextView can).
 */
public class JustifiedTextView extends AppCompatTextView {

    public JustifiedTextView(Context context) {
        super(context);
        justify();
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        justify();
    }

    private void justify() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
