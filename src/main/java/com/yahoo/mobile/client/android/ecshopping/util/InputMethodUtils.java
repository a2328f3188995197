package com.yahoo.mobile.client.android.ecshopping.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

/**
 * A utility class for keyboard handling.
 */

public class InputMethodUtils {

    /**
     * This method hides keyboard in the given view's context window.
     *
     * @param view may be null
     */
    public static void hideIME(@Nullable final View view) {
        if (view == null) {
            return;
        }

        // Posting defers the work until the view's queued work runs, so the window token is read
        // at that point.
        view.post(() -> {
            Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    /**
     * This method shows keyboard.
     *
     * @param view may be null, must have already request focus
     */
    public static void showIME(@Nullable final View view) {
        if (view == null) {
            return;
        }

        view.post(() -> {
            Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is checked when the posted task runs, not when it is posted. A view that has
            // lost focus by then gets no keyboard.
            if (imm != null && view.isFocused()) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
