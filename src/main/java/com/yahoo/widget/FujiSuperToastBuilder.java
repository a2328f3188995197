/*
 * Builds the view and settings of one toast, which FujiSuperToast reads when showing it. The
 * constructor inflates the layout and keeps its message, button and icon views. Each setter
 * changes those views directly or stores a setting, and returns the builder so calls can be
 * chained. The icon and button show only when they have content. The background kind is stored as
 * a number and resolved to a drawable only when getBackgroundDrawable is called.
 */
package com.yahoo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.fuji.R;
import com.yahoo.mobile.client.share.animatedview.AnimatedView;

/** A toast for {@link FujiSuperToast#show(FujiSuperToastBuilder)}: message, optional icon and button, background and duration. */
public class FujiSuperToastBuilder {
    /** The background kind that shows success (green); any other kind shows an error (red). */
    public static final int BACKGROUND_SUCCESS = 2;
    /** How long a toast shows unless set otherwise, in milliseconds. */
    static final int DEFAULT_DURATION_MS = 3000;

    /**
     * Kept so the background drawable can be resolved later from the right resources.
     */
    private final Context context;
    private final View view;
    private final TextView messageView;
    private final TextView buttonView;
    private final ImageView iconView;
    /**
     * Defaults to 0, which is not BACKGROUND_SUCCESS, so a toast with no kind set shows the red
     * background.
     */
    private int backgroundKind;
    private int durationMs = DEFAULT_DURATION_MS;
    /**
     * Defaults to false, so a toast is not carried to another activity unless this changes.
     */
    private boolean persistAcrossActivities;
    /**
     * Defaults to true, so the toast may close by itself after its duration.
     */
    private boolean allowAutoDismiss = true;
    /**
     * Defaults to no extra bottom margin.
     */
    private int extraBottomMargin;

    public FujiSuperToastBuilder(Context context) {
        this.context = context;
        // Inflating with no parent means the layout root's own layout parameters are not applied
        // until the view is added somewhere.
        view = LayoutInflater.from(context).inflate(R.layout.fuji_super_toast, null);
        messageView = view.findViewById(R.id.toast_message);
        buttonView = view.findViewById(R.id.toast_button);
        iconView = view.findViewById(R.id.toast_icon);
    }

    public FujiSuperToastBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public FujiSuperToastBuilder setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
        // Resource 0 means no icon, so the icon view is hidden instead of left as an empty gap.
        iconView.setVisibility(drawableRes == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public FujiSuperToastBuilder setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public FujiSuperToastBuilder setButtonText(CharSequence text) {
        buttonView.setText(text);
        // The button hides only when the text is empty and there is no end drawable (index 2 is
        // the right-hand one). Setting the drawable before an empty text therefore keeps the
        // button visible.
        buttonView.setVisibility(TextUtils.isEmpty(text) && buttonView.getCompoundDrawables()[2] == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public FujiSuperToastBuilder setButtonDrawable(Drawable drawable) {
        buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // A null drawable removes the image but leaves the visibility as it was.
        if (drawable != null) buttonView.setVisibility(View.VISIBLE);
        return this;
    }

    public FujiSuperToastBuilder setButtonListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
        return this;
    }

    /** The background kind: {@link #BACKGROUND_SUCCESS}, or any other value for an error. */
    public FujiSuperToastBuilder setBackgroundColor(int backgroundKind) {
        // Any value other than BACKGROUND_SUCCESS, including 0, gives the error background.
        this.backgroundKind = backgroundKind;
        return this;
    }

    public FujiSuperToastBuilder setDuration(int durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public View getView() {
        return view;
    }

    public Drawable getBackgroundDrawable() {
        // Resolves a fresh drawable on each call from the stored kind.
        return ContextCompat.getDrawable(context,
                backgroundKind == BACKGROUND_SUCCESS ? R.drawable.fuji_gradient_green : R.drawable.fuji_gradient_red);
    }

    public int getDurationMs() {
        return durationMs;
    }

    public boolean getShouldPersistAcrossActivities() {
        return persistAcrossActivities;
    }

    public AnimatedView getAnimatedIcon() {
        // No animated icon is built here; callers get null.
        return null;
    }

    public boolean getAllowAutoDismiss() {
        return allowAutoDismiss;
    }

    public int getExtraBottomMargin() {
        return extraBottomMargin;
    }
}
