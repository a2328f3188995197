/*
 * Builds a popup showing one message, with a close button that dismisses it. The popup spans the
 * full width and wraps its content height, has a transparent background and slide-down enter and
 * exit animations, and ignores touches outside itself.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecstore.core.R;

public class ECSlideDownMessagePopupWindow extends ECPopupWindow {
    public ECSlideDownMessagePopupWindow(Context context, String message) {
        super(context);

        // The view is inflated without a parent because the popup window hosts it once
        // setContentView runs.
        View view = LayoutInflater.from(context).inflate(R.layout.sto_popupwindow_slide_down_message, null, false);
        ((TextView) view.findViewById(android.R.id.message)).setText(message);
        view.findViewById(android.R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent drawable lets the inflated layout's own background show without any window
        // backing.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setEnterAnimation(R.anim.sto_enter_slidedown_message);
        setExitAnimation(R.anim.sto_exit_slidedown_message);
        // Since outside touches are ignored, the close button and dismiss calls are the ways this
        // popup goes away.
        setIsDismissByTouchOutside(false);
    }
}
