/*
 * An AlertDialog builder whose show creates and displays the dialog, then restyles its positive
 * and negative buttons with the app's dialog text appearance before returning it.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.android.ecauction.core.R;

public class ECDialogBuilder extends AlertDialog.Builder {

    public ECDialogBuilder(@NonNull final Context context) {
        super(context);
    }

    public ECDialogBuilder(@NonNull final Context context, @StyleRes final int themeResId) {
        super(context, themeResId);
    }

    @Override
    public AlertDialog show() {
        final AlertDialog alertDialog = create();

        // Buttons are only available after the dialog is shown.
        alertDialog.show();

        // Either button is null when the dialog has no button of that kind.
        final Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // Setting button text appearance.
        if (okButton != null && cancelButton != null) {
            // Below API 23 only the Context overload of setTextAppearance is available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                okButton.setTextAppearance(getContext(), R.style.Widget_ECAuction_Text_Dialog);
                cancelButton.setTextAppearance(getContext(), R.style.Widget_ECAuction_Text_Dialog);
            } else {
                okButton.setTextAppearance(R.style.Widget_ECAuction_Text_Dialog);
                cancelButton.setTextAppearance(R.style.Widget_ECAuction_Text_Dialog);
            }
        }

        return alertDialog;
    }
}
