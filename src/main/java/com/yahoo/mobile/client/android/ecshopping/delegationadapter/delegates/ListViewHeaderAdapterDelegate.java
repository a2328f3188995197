/*
 * Shows a single header row whose text is the favorite store count formatted into a string
 * resource. onCreateViewHolder inflates the row, init looks up its text view, and onBindViewHolder
 * passes non-null models on to bind.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ListViewHeaderUiModel;

public class ListViewHeaderAdapterDelegate implements AdapterDelegate<ListViewHeaderUiModel, ListViewHeaderAdapterDelegate.ListViewHeaderViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ListViewHeaderViewHolder holder, ListViewHeaderUiModel data) {
        if (data != null) {
            holder.bind(data);
        }
    }

    @Override
    public ListViewHeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ListViewHeaderViewHolder(parent);
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to the enclosing
     * delegate instance and can only be built through one.
     */
    public class ListViewHeaderViewHolder extends BaseViewHolder {

        private TextView header;

        public ListViewHeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listview_header, parent, false));
            init();
        }

        private void init() {
            header = itemView.findViewById(R.id.tx_header);
        }

        public void bind(@NonNull ListViewHeaderUiModel uiModel) {
            // The count is formatted through shp_favorite_stores_header, so the wording and the
            // position of the number come from that resource rather than from this code.
            header.setText(header.getResources().getString(R.string.shp_favorite_stores_header, uiModel.favoriteStoreCount));
        }
    }
}
