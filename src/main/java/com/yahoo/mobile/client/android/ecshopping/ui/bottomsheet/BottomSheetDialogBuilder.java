package com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yahoo.mobile.client.android.ecshopping.util.BottomSheetUtil;

/**
 * Puts a content view into a bottom sheet dialog, optionally at a fixed height, at which the sheet
 * also opens.
 */
public class BottomSheetDialogBuilder {
    private View mContentView;
    private BottomSheetDialog mDialog;
    private int mFixedHeight;

    public BottomSheetDialogBuilder setContentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    public BottomSheetDialogBuilder setDialog(BottomSheetDialog dialog) {
        mDialog = dialog;
        return this;
    }

    /** The sheet's height in pixels; 0 (the default) keeps the height of the content. */
    public BottomSheetDialogBuilder setFixedHeight(int fixedHeight) {
        mFixedHeight = fixedHeight;
        return this;
    }

    public Dialog build() {
        mDialog.setContentView(mContentView);
        if (mFixedHeight > 0) {
            BottomSheetUtil.setBottomSheetFixHeight(mContentView, mFixedHeight);
            mDialog.getBehavior().setPeekHeight(mFixedHeight);
        }
        return mDialog;
    }
}
