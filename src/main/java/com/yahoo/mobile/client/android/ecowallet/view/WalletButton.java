/*
 * An AppCompat button that, on API 21 and later, copies the framework background tint list into
 * AppCompat's support tint, so both tint paths agree. Every constructor applies this after super.
 */
package com.yahoo.mobile.client.android.ecowallet.view;

import android.content.Context;
import android.os.Build;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Custom button that applies its background tint through the support tint list.
 */
public class WalletButton extends AppCompatButton {

    public WalletButton(Context context) {
        super(context);
        applyBackgroundTint();
    }

    public WalletButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackgroundTint();
    }

    public WalletButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackgroundTint();
    }

    private void applyBackgroundTint() {
        // getBackgroundTintList exists only from Lollipop on. Older versions skip the copy and
        // keep AppCompat's own tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSupportBackgroundTintList(getBackgroundTintList());
        }
    }
}
