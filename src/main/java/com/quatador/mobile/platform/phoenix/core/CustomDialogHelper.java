/*
 * Builds the sign-in screens' dialogs, mostly on a Dialog the caller supplies; only the spinner is
 * created here. prepare removes the title bar, sets the layout and clears the window background,
 * and each builder then fills that layout's views. prepare has to come first, because findViewById
 * finds the views only after the content is set. Floating notifications are assembled separately
 * through FloatingNotification.Builder and do not use prepare.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The sign-in screens' own dialogs: a progress spinner, a message with one button, and a title and
 * message with two buttons one above the other.
 */
class CustomDialogHelper {
    private CustomDialogHelper() {
    }

    @NonNull
    static Dialog generateProgressDialog(@NonNull Context context) {
        final Dialog dialog = new Dialog(context);
        prepare(dialog, R.layout.phoenix_progress_dialog);
        // Back presses and outside touches cannot close the spinner, so whoever shows it must
        // dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Only views and the click listener are set here; the caller shows the dialog. A button click
     * does not close a Dialog by itself, so the listener must dismiss it when it should close.
     */
    static void generateOneButtonDialog(@NonNull Dialog dialog, @Nullable String message, @NonNull String buttonText,
                                        @NonNull View.OnClickListener listener) {
        prepare(dialog, R.layout.phoenix_custom_dialog_one_button);
        ((TextView) dialog.findViewById(R.id.phoenix_custom_dialog_message)).setText(message);
        final Button button = dialog.findViewById(R.id.phoenix_custom_dialog_button);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        styleButton(button);
    }

    /**
     * Same contract as the one-button dialog. The first button is the positive one, and it alone
     * goes through styleButton.
     */
    static void generateTwoVerticalButtonDialog(@NonNull Dialog dialog, @Nullable String title, @Nullable String message,
                                                @NonNull String positiveText, @NonNull View.OnClickListener positiveListener,
                                                @NonNull String negativeText, @NonNull View.OnClickListener negativeListener) {
        prepare(dialog, R.layout.phoenix_custom_dialog_two_vertical_buttons);
        ((TextView) dialog.findViewById(R.id.phoenix_custom_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.phoenix_custom_dialog_message)).setText(message);
        final Button positive = dialog.findViewById(R.id.phoenix_custom_dialog_button_one);
        positive.setText(positiveText);
        positive.setOnClickListener(positiveListener);
        styleButton(positive);
        // The second button keeps the casing its layout and theme give it.
        final Button negative = dialog.findViewById(R.id.phoenix_custom_dialog_button_two);
        negative.setText(negativeText);
        negative.setOnClickListener(negativeListener);
    }

    /**
     * The main button of a dialog: its text as written (no capitals forced).
     */
    static void styleButton(@NonNull Button button) {
        // Themes can force button text into capitals; this keeps the text exactly as passed.
        button.setAllCaps(false);
    }

    private static void prepare(@NonNull Dialog dialog, int layout) {
        // Android throws if a window feature is requested after content is added, so this call
        // comes first. A dialog passed in must not already have content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        final Window window = dialog.getWindow();
        // getWindow can return null, in which case the theme's background stays.
        if (window != null) {
            // A transparent window background leaves the layout's own views to draw everything
            // that shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * A floating notification with an icon on its coloured left side, a title and a text, and no
     * buttons.
     */
    @NonNull
    static FloatingNotification generateFloatingNotificationDialog(@NonNull String title, @NonNull String content,
                                                                   int iconResId, boolean allowDismiss,
                                                                   int leftBackgroundResId,
                                                                   boolean allowInteractionWithBackground,
                                                                   int bottomOffsetRatio) {
        // Every argument goes to the builder unchanged, including bottomOffsetRatio.
        return FloatingNotification.Builder
                .setTitleText(title)
                .setContentText(content)
                .setIconResource(iconResId)
                .setAllowDismiss(allowDismiss)
                .setLeftBackgroundResource(leftBackgroundResId)
                .setAllowInteractionWithBackground(allowInteractionWithBackground)
                .setBottomOffsetRatio(bottomOffsetRatio)
                .build();
    }
}
