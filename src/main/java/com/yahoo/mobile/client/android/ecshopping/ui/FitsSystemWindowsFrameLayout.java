/*
 * Decides, for each side, whether system window insets reach this layout. A bit-flag attribute
 * read in the constructor names the sides to keep. On each insets dispatch, only those sides are
 * passed on to FrameLayout's default handling and every other side is set to zero. The result of
 * that default handling is returned unchanged.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class FitsSystemWindowsFrameLayout extends FrameLayout {

    private static final String TAG = FitsSystemWindowsFrameLayout.class.getSimpleName();

    /**
     * The values are distinct bits, so sides combine. For example, 10 means top plus bottom.
     */
    private static final int FLAG_CONSUME_SYSTEM_WINDOWS_LEFT = 1;
    private static final int FLAG_CONSUME_SYSTEM_WINDOWS_TOP = 2;
    private static final int FLAG_CONSUME_SYSTEM_WINDOWS_RIGHT = 4;
    private static final int FLAG_CONSUME_SYSTEM_WINDOWS_BOTTOM = 8;
    private boolean mConsumeSystemWindowInsetLeft;
    private boolean mConsumeSystemWindowInsetTop;
    private boolean mConsumeSystemWindowInsetRight;
    private boolean mConsumeSystemWindowInsetBottom;

    public FitsSystemWindowsFrameLayout(final Context context) {
        this(context, null);
    }

    public FitsSystemWindowsFrameLayout(final Context context,
                                        final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitsSystemWindowsFrameLayout(final Context context,
                                        final AttributeSet attrs,
                                        final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitsSystemWindowsFrameLayout);
        // With the attribute absent the flags are 0, so all four sides are passed on as zero.
        int flags = typedArray.getInt(R.styleable.FitsSystemWindowsFrameLayout_consume_system_windows, 0);
        mConsumeSystemWindowInsetLeft = (flags & FLAG_CONSUME_SYSTEM_WINDOWS_LEFT) == FLAG_CONSUME_SYSTEM_WINDOWS_LEFT;
        mConsumeSystemWindowInsetTop = (flags & FLAG_CONSUME_SYSTEM_WINDOWS_TOP) == FLAG_CONSUME_SYSTEM_WINDOWS_TOP;
        mConsumeSystemWindowInsetRight = (flags & FLAG_CONSUME_SYSTEM_WINDOWS_RIGHT) == FLAG_CONSUME_SYSTEM_WINDOWS_RIGHT;
        mConsumeSystemWindowInsetBottom = (flags & FLAG_CONSUME_SYSTEM_WINDOWS_BOTTOM) == FLAG_CONSUME_SYSTEM_WINDOWS_BOTTOM;
        typedArray.recycle();
    }

    @Override
    public WindowInsets onApplyWindowInsets(final WindowInsets insets) {
        WindowInsets windowInsets;
        // For example, flags 2 keep only the top inset, so the default handling sees left, right
        // and bottom as 0.
        windowInsets = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(
                mConsumeSystemWindowInsetLeft ? insets.getSystemWindowInsetLeft() : 0,
                mConsumeSystemWindowInsetTop ? insets.getSystemWindowInsetTop() : 0,
                mConsumeSystemWindowInsetRight ? insets.getSystemWindowInsetRight() : 0,
                mConsumeSystemWindowInsetBottom ? insets.getSystemWindowInsetBottom() : 0));
        return windowInsets;
    }

}
