/*
 * Holder for the list's header row, which shows a fixed title string.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    final TextView titleView;

    public HeaderViewHolder(View view) {
        super(view);
        // The inflated root itself must be a TextView, or this cast throws.
        titleView = (TextView) view;
    }

    public void bind() {
        titleView.setText(R.string.shp_recent_browsed_header);
    }
}
