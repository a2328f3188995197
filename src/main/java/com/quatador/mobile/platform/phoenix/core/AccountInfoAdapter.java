/*
 * Shows a flat list of AccountInfo entries in a RecyclerView as group headers and clickable item
 * rows: an entry with a null item is a header (view type 1), and any other entry is an item row
 * (view type 2). Item rows pass their group and uri to the Callback when tapped. setItems and
 * clear do not notify the view, so the owner calls notifyDataSetChanged itself.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for the Account Info screen
 */
/* package */ class AccountInfoAdapter extends RecyclerView.Adapter<AccountInfoAdapter.AccountInfoViewHolder> {
    private final Callback callback;

    @VisibleForTesting
    List<AccountInfo> items;

    AccountInfoAdapter(Callback callback) {
        this.callback = callback;
        this.items = new ArrayList<>();
    }

    public void clear() {
        this.items.clear();
    }

    @Override
    public void onBindViewHolder(AccountInfoViewHolder viewHolder, int i) {
        final AccountInfo item = items.get(i);
        viewHolder.bind(item);
    }

    @Override
    public AccountInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 1:
                return new AccountInfoGroupViewHolder(
                    inflater.inflate(R.layout.phoenix_account_info_group, viewGroup, false));
            case 2:
                return new AccountInfoItemViewHolder(
                    inflater.inflate(R.layout.phoenix_account_info_item, viewGroup, false), callback);
        }
        // getItemViewType returns only 1 or 2, so this is reached only if the two methods stop
        // agreeing.
        throw new IllegalArgumentException("Invalid View Type");
    }

    public void setItems(List<AccountInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        final AccountInfo item = items.get(i);
        // Whether an entry is a header depends only on its item being null; a header entry is
        // expected to carry a group whose title the header binds.
        if (item.item == null) {
            // this is a group
            return 1;
        }
        return 2;
    }

    public interface Callback {
        public void onAccountInfoItemClick(String accountInfoItemGroup, String accountInfoItemUri);
    }

    /* package */ abstract static class AccountInfoViewHolder extends RecyclerView.ViewHolder {
        AccountInfoViewHolder(View v) {
            super(v);
        }

        abstract void bind(Object item);
    }

    /* package */ static class AccountInfoGroupViewHolder extends AccountInfoViewHolder {
        TextView headerView;
        View groupView;
        View bottomDivider;
        /**
         * Read from the freshly inflated layout so a reused holder that was shrunk for an untitled
         * group can get its height back.
         */
        private final int defaultGroupHeight;

        AccountInfoGroupViewHolder(View v) {
            super(v);
            headerView = v.findViewById(R.id.phoenix_account_info_header);
            groupView = v.findViewById(R.id.account_info_group);
            defaultGroupHeight = groupView.getLayoutParams().height;
            bottomDivider = v.findViewById(R.id.group_bottom_divider);
        }

        @Override
        void bind(Object item) {
            if (item instanceof AccountInfo) {
                AccountInfo info = (AccountInfo) item;
                headerView.setText(info.group.getTitle());
                headerView.setContentDescription(
                        headerView.getContext().getString(R.string.phoenix_accessibility_heading)
                                + ' ' + info.group.getTitle());
                if (Util.isEmpty(info.group.getTitle())) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) groupView.getLayoutParams();
                    params.height = groupView.getResources()
                            .getDimensionPixelSize(R.dimen.phoenix_account_info_header_height);
                    groupView.setLayoutParams(params);
                } else if (groupView.getLayoutParams().height != defaultGroupHeight) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) groupView.getLayoutParams();
                    params.height = defaultGroupHeight;
                    groupView.setLayoutParams(params);
                }
            }
        }
    }

    /* package */ static class AccountInfoItemViewHolder extends AccountInfoViewHolder {
        private final TextView subtitleView;
        private final Callback callback;
        /**
         * Set by bind and read by the click listener, so a reused holder reports the entry it
         * shows now.
         */
        private AccountInfo info;
        final TextView titleView;
        View bottomDivider;

        /**
         * The click listener is set once here; bind only swaps the entry it reports.
         */
        AccountInfoItemViewHolder(View v, Callback callback) {
            super(v);
            titleView = v.findViewById(R.id.account_info_item_title);
            subtitleView = v.findViewById(R.id.account_info_item_subtitle);
            this.callback = callback;
            v.setOnClickListener(this::onItemClick);
            bottomDivider = v.findViewById(R.id.item_bottom_divider);
        }

        private void onItemClick(View v) {
            callback.onAccountInfoItemClick(info.item.getGroup(), info.item.getUri());
        }

        @Override
        void bind(Object item) {
            if (item instanceof AccountInfo) {
                AccountInfo info = (AccountInfo) item;
                titleView.setText(info.item.getTitle());
                titleView.setContentDescription(info.item.getTitle() + ' ' +
                        titleView.getContext().getString(R.string.phoenix_accessibility_button));
                subtitleView.setText(info.item.getSubtitle());
                this.info = info;
            }
        }
    }
}
