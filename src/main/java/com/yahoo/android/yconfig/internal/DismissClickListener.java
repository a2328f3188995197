/*
 * Closes the dialog that reported a button click, whichever button was pressed.
 */
package com.yahoo.android.yconfig.internal;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when clicked.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
