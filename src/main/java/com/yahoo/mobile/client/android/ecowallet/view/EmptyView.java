package com.yahoo.mobile.client.android.ecowallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecowallet.Resources2;

/**
 * empty view displaying error/info message
 *
 */
public class EmptyView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    /**
     * Public so callers can reach the button directly. The setters below cover the same
     * operations.
     */
    public Button actionButton;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All constructors end here. The inner layout is inflated into this view itself, so the
     * lookups below only find ids that layout defines.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(Resources2.Color2.ywallet_common_background_color);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(Resources2.Layout.ywallet_emptyview_inner, this, true);
        titleView = (TextView) findViewById(Resources2.Id.ywallet_emptyview_title);
        contentView = (TextView) findViewById(Resources2.Id.ywallet_emptyview_content);
        actionButton = (Button) findViewById(Resources2.Id.ywallet_emptyview_action);
    }

    /**
     * errorCode is ignored. Only an exact match with the no-data string gets the error icon. Any
     * other message, including other errors, gets the wifi icon. msg must not be null, since
     * equals is called on it.
     */
    public void setError(int errorCode, String msg) {
        contentView.setText(msg);

        // pick the icon by message; both cases offer a refresh action
        if (msg.equals(getResources().getString(Resources2.String.ywallet_error_no_data))) {
            // Both branches show the refresh action. Callers still attach the click handler via
            // setAction.
            contentView.setCompoundDrawablesWithIntrinsicBounds(0,
                    Resources2.Drawable2.ywallet_icon_error, 0, 0);
            actionButton.setText(Resources2.String.ywallet_refresh);
            actionButton.setVisibility(VISIBLE);
        } else {
            contentView.setCompoundDrawablesWithIntrinsicBounds(0,
                    Resources2.Drawable2.ywallet_icon_wifi, 0, 0);
            actionButton.setText(Resources2.String.ywallet_refresh);
            actionButton.setVisibility(VISIBLE);
        }

    }

    /**
     * The drawable is placed above the content text. A resId of 0 removes it.
     */
    public void setIcon(int resId) {
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    /**
     * set content text
     *
     * @param resId: string resource ID
     */
    public void setText(int resId) {
        contentView.setText(resId);
    }

    /**
     * set content gravity
     *
     * @param gravity
     */
    public void setTextGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    /**
     * set action button text
     *
     * @param resId: string resource ID
     */
    public void setActionText(int resId) {
        actionButton.setText(resId);
    }

    /**
     * set action button visibility
     *
     * @param visibility: View.VISIBLE or GONE
     */
    public void setActionButtonVisibility(int visibility) {
        actionButton.setVisibility(visibility);
    }

    /**
     * set action button listener
     *
     * @param listener: OnClickListener
     */
    public void setAction(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    /**
     * set both title  and content text color
     */
    public void setTextColor(int color) {
        // Title and content always share one color.
        contentView.setTextColor(color);
        titleView.setTextColor(color);
    }

    /**
     * set title text
     * @param resId: string resource ID
     */
    public void setTitleText(int resId) {
        titleView.setText(resId);
    }
}
