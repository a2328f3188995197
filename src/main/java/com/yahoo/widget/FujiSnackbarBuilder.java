/*
 * Builds a Material Snackbar styled with Fuji defaults. The constructor stores the parent view and
 * fills defaults from the context: long duration, red gradient, full display width, and height,
 * side margins and text color from resources. Chained setters override those fields. build() reads
 * them all at once to create the Snackbar and apply text layout, colors, background and optional
 * action.
 */
package com.yahoo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.yahoo.mobile.client.android.fuji.R;

public class FujiSnackbarBuilder {

    /**
     * The Snackbar color types.
     */
    public enum GradientType {
        TYPE_RED,
        TYPE_GREEN
    }

    /**
     * Zero means no custom background, so build() falls back to the gradient chosen by type; any
     * non-zero value is used as a drawable resource.
     */
    private int background = 0;
    private String actionText;
    private View.OnClickListener actionListener;
    private int duration;
    private int height;
    private int marginBottom;
    private int marginLeft, marginTop, marginRight;
    private View parentView;
    private String text;
    private int textColor;
    private int width;
    private GradientType type;
    /**
     * Zero leaves the Snackbar's own action text color untouched.
     */
    private int actionTextColor;

    /**
     * The context must be an Activity, because applyDefaults casts it to read the window's display
     * metrics; any other Context fails with a ClassCastException.
     */
    public FujiSnackbarBuilder(@NonNull Context context, @NonNull View parentView) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!");
        }
        if ( parentView == null ) {
            throw new IllegalArgumentException("parent view cannot be null!");
        }
        this.parentView = parentView;
        applyDefaults(context);
    }

    private void applyDefaults(Context context) {
        if ( context != null ) {
            duration = Snackbar.LENGTH_LONG;
            type = GradientType.TYPE_RED;

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = ((Activity) context).getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Default width is the whole display width in pixels, so the text view spans the
            // screen unless setDimens replaces it.
            width = metrics.widthPixels;
            Resources resources = context.getResources();
            height = resources.getDimensionPixelSize(R.dimen.fuji_snackbar_height);
           // Left and right share one resource dimension; top and bottom stay 0 until setMargins
           // is called.
           marginLeft = marginRight = resources.getDimensionPixelSize(R.dimen.fuji_snackbar_left_margin);

            textColor = ContextCompat.getColor(context, R.color.fuji_snackbar_font_color);
        }
    }

    public Snackbar build() {

        Snackbar snackbar = Snackbar.make(parentView, text, duration);
        View view = snackbar.getView();
        TextView textView = view.findViewById(com.google.android.material.R.id.snackbar_text);
        if ( textView != null ) {
            // Width, height and margins are pixel values, taken from the defaults or the setters,
            // and are applied to the message text view rather than the Snackbar root.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width, height);
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

            if ( textView != null ) {
                textView.setLayoutParams(params);
                textView.setText(text);
                textView.setTextColor(textColor);
            }
        }


        // Example: with no setBackground call and setType(TYPE_GREEN), the root view gets the
        // green gradient; a later setBackground(non-zero) overrides type entirely.
        if ( background == 0 ) {
            switch (type) {

                case TYPE_RED:
                    view.setBackgroundResource( R.drawable.fuji_gradient_red );
                    break;
                case TYPE_GREEN:
                    view.setBackgroundResource( R.drawable.fuji_gradient_green );
                    break;
                default:
                    view.setBackgroundResource( R.drawable.fuji_gradient_red );
                    break;
            }
        } else {
            view.setBackgroundResource( background );
        }


        // The action is added only when action text was set; actionListener may still be null.
        if ( actionText != null ) {
            snackbar.setAction(actionText, actionListener);
            if ( actionTextColor != 0 ) {
                snackbar.setActionTextColor(actionTextColor);
            }

        }

        return snackbar;
    }

    public FujiSnackbarBuilder setAction(String actionText, View.OnClickListener listener) {
        this.actionText = actionText;
        this.actionListener = listener;
        return this;
    }

    public FujiSnackbarBuilder setActionTextColor( int actionTextColor ) {
        this.actionTextColor = actionTextColor;
        return this;
    }

    public FujiSnackbarBuilder setBackground( int background ) {
        this.background = background;
        return this;
    }

    /**
     * Replaces both the display-width and resource-height defaults, in pixels.
     */
    public FujiSnackbarBuilder setDimens( int w, int h ) {
        this.width = w;
        this.height = h;
        return this;
    }

    public FujiSnackbarBuilder setDuration( int duration ) {
        // Accepts the three Snackbar constants or any positive custom length in milliseconds.
        // Other values, such as -5, are ignored and the previous duration is kept.
        if ( duration == Snackbar.LENGTH_INDEFINITE || duration == Snackbar.LENGTH_LONG ||  duration == Snackbar.LENGTH_SHORT || duration > 0 ) {
            this.duration = duration;
        }
        return this;
    }

    /**
     * Overwrites all four margins, including the resource defaults for left and right.
     */
    public FujiSnackbarBuilder setMargins( int left, int top, int right, int bottom ) {
        this.marginLeft = left;
        this.marginTop  = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        return this;
    }

    public FujiSnackbarBuilder setText( @NonNull String text ) {
        this.text = text;
        return this;
    }

    public FujiSnackbarBuilder setTextColor( int textColor ) {
        this.textColor = textColor;
        return this;
    }

    public FujiSnackbarBuilder setType( @NonNull GradientType type ) {
        this.type = type;
        return this;
    }

}
