/*
 * Renders an add-on group header row in a RecyclerView. onCreateViewHolder inflates the header
 * layout into a holder, and the generic onBindViewHolder casts the holder and model to their
 * concrete types before the holder copies the model's header string into its single TextView.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AddOnHeaderUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

public class AddOnHeaderAdapterDelegate implements AdapterDelegate {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UIModel item) {
        // The casts assume the adapter routes only AddOnHeaderUiModel items to this delegate; any
        // other type throws ClassCastException, while a null item passes the cast and is skipped
        // below.
        onBindViewHolder((AddOnHeaderViewHolder) holder, (AddOnHeaderUiModel) item);
    }

    public void onBindViewHolder(@NonNull AddOnHeaderViewHolder holder, AddOnHeaderUiModel item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public AddOnHeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AddOnHeaderViewHolder(parent);
    }


    public static class AddOnHeaderViewHolder extends BaseViewHolder {

        private final TextView header;

        public AddOnHeaderViewHolder(ViewGroup parent) {
            // attachToRoot is false so RecyclerView adds the row itself, while the parent's layout
            // params still shape the inflated root.
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_addon_header, parent, false));
            header = itemView.findViewById(R.id.addon_group_header_title);
        }

        public void bind(AddOnHeaderUiModel data) {
            if (data == null) {
                return;
            }

            header.setText(data.header);
        }
    }
}
