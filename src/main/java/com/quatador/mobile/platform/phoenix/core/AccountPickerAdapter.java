/*
 * Supplies the account picker list from AuthManager's accounts, sorted with AccountUtils, with a
 * header row first and an add-account row last. Positions map as 0 for the header, 1 to n for the
 * accounts and n+1 for the add row, and getItemViewType, getAccountAt and getItemCount all rely on
 * that offset. Taps on account rows and on the add row go to the Callback, and reloadAccounts
 * reports an empty account list through the same Callback.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AccountPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>   {
    protected static final int TYPE_HEADER_ITEM = 0;
    protected static final int TYPE_ACCOUNT_ITEM = 1;
    protected static final int TYPE_ADD_ACCOUNT_ITEM = 2;

    /**
     * onNoAccountsFound can fire from inside the adapter constructor, before the caller has stored
     * the adapter.
     */
    public interface Callback {
        void onAccountSelected(int position, IAccount account);
        void onNoAccountsFound();
        void onAddAccount();
    }

    private List<IAccount> accounts;
    private Callback callback;
    private AuthManager authManager;

    /**
     * Loads the list at once, so callback and authManager must be ready to use before construction
     * finishes.
     */
    AccountPickerAdapter(@NonNull Callback callback, @NonNull IAuthManager authManager) {
        this.callback = callback;
        this.authManager = (AuthManager)authManager;
        reloadAccounts();
    }

    static class HeaderItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerText;
        HeaderItemViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.account_manage_accounts_header);
            // The header text is a format string filled in with the host app's name.
            headerText.setText(itemView.getResources().getString(R.string.phoenix_manage_accounts_header,
                    AccountUtils.getAppName(itemView.getContext())));
        }
    }

    class AccountItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Account account;
        private final TextView displayNameView;
        private final TextView usernameView;
        private final ImageView profileImageView;
        protected Context context;
        protected Callback callback;
        private View rowView;

        AccountItemViewHolder(View itemView, Callback callback) {
            super(itemView);
            context = itemView.getContext();
            displayNameView = (TextView) itemView.findViewById(R.id.account_display_name);
            usernameView = (TextView) itemView.findViewById(R.id.account_username);
            profileImageView = (ImageView) itemView.findViewById(R.id.account_profile_image);
            this.callback = callback;
            this.rowView = itemView;
        }

        private void bindNames(IAccount account) {
            String username = account.getUserName();
            String displayName = UIUtils.getDisplayName(account);

            // With no display name, the user name takes the main line and the second line is set
            // to INVISIBLE, which keeps its space in the row layout.
            if (Util.isEmpty(displayName)) {
                displayNameView.setText(username);
                usernameView.setVisibility(View.INVISIBLE);
            } else {
                displayNameView.setText(displayName);
                usernameView.setText(username);
                usernameView.setVisibility(View.VISIBLE);
            }
        }

        public void bind(final IAccount account) {
            this.account = (Account)account;
            bindNames(account);
            // The profile image loads through the same OkHttp client that AccountNetworkAPI uses
            // for its calls.
            ImageLoader.loadImageIntoView(AccountNetworkAPI.getInstance(context).getOkHttpClient(),
                    context, this.account.getImageUri(), profileImageView);
            rowView.setOnClickListener(this);
            rowView.setContentDescription(account.getUserName() + "," + itemView.getContext().getString(R.string.phoenix_accessibility_select_account));
        }

        @Override
        public void onClick(View v) {
            // A holder has NO_POSITION while its row is being removed or the list is waiting for a
            // new layout, and taps in that state are ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                callback.onAccountSelected(getAdapterPosition(), account);
            }
        }
    }

    class AddAccountItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Callback callback;
        private View addView;

        AddAccountItemViewHolder(View itemView, Callback callback) {
            super(itemView);
            this.callback = callback;
            addView = itemView;

            // For one fixed host package name, the add row shows an alternative label string.
            if("com.yahoo.mobile.client.android.nativemail".equals(itemView.getContext().getPackageName())) {
                ((TextView)addView.findViewById(R.id.phoenix_tv_manage_accounts_add)).setText(R.string.phoenix_manage_accounts_add_yahoo);
            }
        }


        void bindData() {
            // Setting the listener on each bind also makes the row clickable again after onClick
            // switched that off.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            callback.onAddAccount();
            // After the first tap the row stops being clickable, so further taps start no more
            // sign-ins until the row is bound again.
            addView.setClickable(false);
        }
    }

    private IAccount getAccountAt(int position) {
        // Positions are offset by one for the header: position 1 maps to index 0 of accounts.
        return accounts.get(position - 1);
    }

    private void reloadAccounts() {
        // A new list is built on each reload, so sorting changes only this copy and not the list
        // returned by AuthManager.
        List<IAccount> accounts = authManager.getAllAccountsList();
        this.accounts = new ArrayList<>();

        // On an empty or null list the callback is told and the adapter keeps an empty list, which
        // still shows the header and add rows.
        if (Util.isEmpty(accounts)) {
            callback.onNoAccountsFound();
        } else {
            this.accounts.addAll(accounts);
            AccountUtils.sortAccounts(this.accounts);
        }
        notifyDataSetChanged();
    }

    public int getAccountCount() {
        return Util.isEmpty(accounts) ? 0 : accounts.size() ;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and the add-account row; with 3 accounts this returns 5.
        return getAccountCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER_ITEM;
        } else if (position == accounts.size() + 1) {
            return TYPE_ADD_ACCOUNT_ITEM;
        } else {
            return TYPE_ACCOUNT_ITEM;
        }
    }

    public void notifyAccountSetChanged() {
        reloadAccounts();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder needs no binding, because its constructor sets its text.
        if (holder instanceof AccountItemViewHolder) {
            AccountItemViewHolder filed = (AccountItemViewHolder) holder;
            filed.bind(getAccountAt(position));
        } else if (holder instanceof AddAccountItemViewHolder) {
            ((AddAccountItemViewHolder) holder).bindData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case TYPE_HEADER_ITEM:
                return new HeaderItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.manage_accounts_list_item_header, viewGroup, false));
            case TYPE_ACCOUNT_ITEM:
                return new AccountItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_picker_list_item_account, viewGroup, false), callback);
            case TYPE_ADD_ACCOUNT_ITEM:
                return new AddAccountItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.manage_accounts_list_item_add_account, viewGroup, false), callback);
            default:
                // getItemViewType produces only the three TYPE_ constants, so any other view type
                // is rejected.
                throw new IllegalArgumentException("view type not defined");
        }
    }
}
