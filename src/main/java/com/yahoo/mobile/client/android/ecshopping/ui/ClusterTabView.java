/*
 * Shows a single cluster tab: a FrameLayout that inflates one text view and, on setChecked,
 * switches that view between a normal and a checked text color and background. The colors are
 * resolved once at construction. The two backgrounds stay resource ids and are applied through
 * setBackgroundResource.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.R;

public class ClusterTabView extends FrameLayout implements Checkable {

    private TextView textView;
    private final int normalTextColor;
    private final int checkedTextColor;
    private final int normalBackground;
    private final int checkedBackground;

    public ClusterTabView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_cluster_tab, this);
        final Resources resources = getResources();
        normalTextColor = resources.getColor(R.color.font_dark_sub);
        checkedTextColor = resources.getColor(R.color.theme_color);
        normalBackground = R.color.cluster_tabs_background_color;
        checkedBackground = R.drawable.cluster_tab_indicator;

        textView = (TextView) findViewById(R.id.tv_cluster_tab);
    }

    public void setData(String text, boolean separator) {
        textView.setText(text);
        // A separator tab keeps its text but hides the text view, leaving only the empty frame.
        textView.setVisibility(separator ? View.GONE : View.VISIBLE);
    }

    /**
     * textColor must be a resolved color value, whereas backgroundResID must be a resource id,
     * matching how the constructor stores them.
     */
    public void setTabStyle(int textColor, int backgroundResID) {
        textView.setTextColor(textColor);
        textView.setBackgroundResource(backgroundResID);
    }

    @Override public void setChecked(boolean checked) {
        if (checked) {
            setTabStyle(checkedTextColor, checkedBackground);
        } else {
            setTabStyle(normalTextColor, normalBackground);
        }
    }

    @Override public boolean isChecked() {
        return false;
    }

    @Override public void toggle() {

    }
}
