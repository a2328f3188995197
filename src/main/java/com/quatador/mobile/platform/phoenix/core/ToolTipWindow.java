/*
 * Shows a bubble tooltip in a popup just below an anchor view, at most once per key. showToolTip
 * checks a per-key counter in "phoenix_preferences", remembers the key and posts the layout work
 * to the anchor. Closing the popup with the X button or an outside touch triggers onDismiss, which
 * raises the counter for the remembered key. tooltipKey is one shared field, so a second
 * showToolTip before dismissal changes which key gets counted.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

/**
 * This is the tooltip view window as popup window
 */
public class ToolTipWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    public static final String EDIT = "Edit";
    public static final String REMOVE = "Remove";
    final PopupWindow popupWindow;
    private final BubbleLayout bubble;
    private final TextView text;
    private final ImageButton dismissButton;
    /**
     * Key from the most recent showToolTip call that passed the count check; onDismiss counts it.
     */
    private String tooltipKey;

    ToolTipWindow(Context context) {
        // Tooltip view
        bubble = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.phoenix_tooltip_layout, null);
        TypedValue bgColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.phoenixToolTipColor, bgColor, true);
        bubble.setBubbleColor(bgColor.data);

        // Message text
        text = bubble.findViewById(R.id.tooltip_text);

        // Dismiss button X
        dismissButton = bubble.findViewById(R.id.tooltip_dismiss);
        dismissButton.setOnClickListener(this);

        popupWindow = BubblePopupHelper.create(context, bubble);
        // Outside touches dismiss the popup, which reaches onDismiss just like the X button.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    private int getShownCount(@NonNull Context context, @NonNull String key) {
        SharedPreferences pref = context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
        // Stored under the prefix plus the key; a key never shown reads 0.
        return pref.getInt("YAHOO_ACCOUNT_SHARED_PREF_ToolTipWindow" + key, 0);
    }

    private void incrementShownCount(@NonNull Context context, @NonNull String key) {
        SharedPreferences pref = context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
        int count = pref.getInt("YAHOO_ACCOUNT_SHARED_PREF_ToolTipWindow" + key, 0);
        // Display onboarding tooltip content once
        if (count < 1) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("YAHOO_ACCOUNT_SHARED_PREF_ToolTipWindow" + key, count + 1);
            editor.apply();
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isAnchorViewVisible(@NonNull View anchorView) {
        // Visible only when the anchor is attached to a window and that window is VISIBLE.
        return anchorView.getWindowToken() != null // Anchor view is attached to a window
                && anchorView.getWindowVisibility() == View.VISIBLE; // anchorView's visibility is VISIBLE

    }


    @Override
    public void onClick(View v) {
        if (v == dismissButton) {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // A tooltip is counted when it is dismissed, not when it is shown, so one that is never
        // dismissed can appear again later.
        incrementShownCount(popupWindow.getContentView().getContext(), tooltipKey);
    }

    public void showToolTip(@NonNull final View anchorView, @NonNull String key, @NonNull Spanned msg) {
        showToolTip(anchorView, key, msg, 0);
    }

    public void showToolTip(@NonNull final View anchorView, @NonNull String key, @NonNull Spanned msg, final int xOffset /*in dp*/) {
        // Once a key's counter reaches 1, the call does nothing.
        if (getShownCount(anchorView.getContext(), key) < 1) {
            tooltipKey = key;

            // Deferred to the anchor's message queue so its size and screen position are read
            // after layout.
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);

                    bubble.setArrowDirection(ArrowDirection.TOP);
                    DisplayMetrics displayMetrics = anchorView.getContext().getResources().getDisplayMetrics();
                    // Bubble width in pixels: tooltip width plus dismiss button size plus padding
                    // on both sides.
                    int width = anchorView.getContext().getResources().getDimensionPixelSize(R.dimen.phoenix_tooltip_width)
                            + anchorView.getContext().getResources().getDimensionPixelSize(R.dimen.phoenix_tooltip_dismiss_button_size)
                            + 2 * anchorView.getContext().getResources().getDimensionPixelSize(R.dimen.phoenix_tooltip_padding);
                    // A positive offset is taken in dp, e.g. 10 at density 2 puts the arrow at
                    // width - 20 px. Otherwise the arrow sits at width minus half of the anchor
                    // width less its left padding, e.g. anchor 100 with padding 20 gives width -
                    // 40.
                    if (xOffset > 0) {
                        bubble.setArrowPosition(width - (int)((float)xOffset * displayMetrics.density));
                    }
                    else {
                        bubble.setArrowPosition(width - (anchorView.getWidth() - anchorView.getPaddingLeft()) / 2);
                    }

                    text.setText(msg);
                    final int popupOffsetRight
                            = anchorView.getContext().getResources().getDimensionPixelSize(R.dimen.phoenix_tooltip_margin_right);
                    // If the anchor has gone out of view, nothing is shown and nothing is counted,
                    // since onDismiss never fires.
                    if (isAnchorViewVisible(anchorView)) {
                        // Centers the popup horizontally, shifted left by the right margin, and
                        // places its top at three quarters of the anchor's height below the
                        // anchor's top, e.g. an anchor 80 px high at y 200 gives y 260.
                        popupWindow.showAtLocation(anchorView,
                                Gravity.TOP,
                                (displayMetrics.widthPixels - width) / 2 - popupOffsetRight,
                                (anchorView.getHeight() * 3 / 4) + location[1]);
                    }
                }
            });
        }
    }
}
