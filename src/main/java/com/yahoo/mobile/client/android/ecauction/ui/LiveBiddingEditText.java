/*
 * Keeps the caret from sitting before a leading "$": when the text starts with "$" and the
 * selection touches index 0, the caret is moved to index 1 and the platform's own selection
 * handling is skipped for that change.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An {@link android.widget.EditText} to ensure the cursor always stays behind the "$" sign.
 */
public class LiveBiddingEditText extends AppCompatEditText {
    public LiveBiddingEditText(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Editable str = getText();

        // Only text that begins with "$" is guarded, so empty text or text without the sign keeps
        // normal selection handling.
        if (str.toString().startsWith("$")) {
            if (selStart == 0 || selEnd == 0) {
                // The jump to index 1 also collapses any range selection that started at 0.
                setSelection(1);
                return;
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }

    public LiveBiddingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBiddingEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
