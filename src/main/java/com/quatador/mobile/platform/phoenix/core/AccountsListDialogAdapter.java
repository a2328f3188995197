/*
 * Shows the picker's accounts from a private copy of the list, and in switcher mode adds two
 * action rows after them: manage accounts, then sign in. The copy is sorted with an
 * AccountsListDialogComparator made over this adapter, once on attach (after the current user name
 * is read from CurrentAccount) and again on each updateAccounts. Taps go to the optional listener.
 * An active account's tap reports the pick, and as a switcher it first stores that account as
 * current. An inactive account's tap is reported as invalid.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The accounts of the account picker dialog, the current one first. From a QR scan only the
 * accounts show and a pick is only handed on; as a switcher a pick becomes the current account and
 * the dialog also offers manage accounts and sign-in.
 */
class AccountsListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types. getItemViewType gives the account type for positions below the account count and
     * the two action types after them.
     */
    static final int TYPE_ACCOUNT = 0;
    static final int TYPE_MANAGE_ACCOUNTS = 1;
    static final int TYPE_SIGN_IN = 2;

    /**
     * Decides whether the action rows exist and whether tapping an account also changes the
     * current account.
     */
    private final AccountListDialogFragment.TriggerEvent triggerEvent;
    /**
     * Always a copy of the list handed in, so sorting it in place never reorders the caller's
     * list.
     */
    private List<IAccount> accounts = new ArrayList<>();
    /**
     * May stay null; every tap is then ignored.
     */
    private AccountSwitcherAdaptorListener listener;
    /**
     * Null until the adapter is attached. Until then compare finds no current account and orders
     * purely by name.
     */
    private String currentUserName;

    AccountsListDialogAdapter(@NonNull List<IAccount> accounts, @NonNull AccountListDialogFragment.TriggerEvent triggerEvent) {
        this.triggerEvent = triggerEvent;
        // Not sorted here; the first sort waits for attach, when the current user name is known.
        this.accounts = new ArrayList<>(accounts);
    }

    void setListener(AccountSwitcherAdaptorListener listener) {
        this.listener = listener;
    }

    void updateAccounts(@NonNull List<IAccount> accounts) {
        this.accounts = new ArrayList<>(accounts);
        // Re-sorts with the current user name read at attach, then redraws every row.
        Collections.sort(this.accounts, new AccountsListDialogComparator(this));
        notifyDataSetChanged();
    }

    /** The current account first, then by user name (ignoring case). */
    int compare(IAccount a, IAccount b) {
        // Example: with current "bob", compare(bob, alice) gives -1 and compare(alice, bob) gives
        // 1, so bob sorts ahead of everyone.
        if (a.getUserName() != null && a.getUserName().equals(currentUserName)) {
            return -1;
        }
        if (b.getUserName() != null && b.getUserName().equals(currentUserName)) {
            return 1;
        }
        // String.valueOf turns a null user name into the text "null", so such an account sorts by
        // that text instead of throwing.
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.getUserName()), String.valueOf(b.getUserName()));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Read before sorting because compare relies on it.
        currentUserName = CurrentAccount.get(recyclerView.getContext());
        Collections.sort(accounts, new AccountsListDialogComparator(this));
    }

    private boolean isSwitcher() {
        return triggerEvent == AccountListDialogFragment.TriggerEvent.SWITCHER;
    }

    @Override
    public int getItemCount() {
        // Example: 3 accounts as a switcher give 5 rows: 0 to 2 are accounts, 3 is manage
        // accounts, 4 is sign in. From a QR scan they give just 3.
        return accounts.size() + (isSwitcher() ? 2 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < accounts.size()) {
            return TYPE_ACCOUNT;
        }
        // The position equal to the account count is the first action row; anything after it is
        // sign in.
        return position == accounts.size() ? TYPE_MANAGE_ACCOUNTS : TYPE_SIGN_IN;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ACCOUNT) {
            // Account rows get their own holder. Both action rows share one plain holder and
            // layout, and onBindViewHolder tells them apart.
            return new AccountViewHolder(inflater.inflate(com.quatador.mobile.switcher.R.layout.phoenix_viewholder_inactive, parent, false));
        }
        final View view = inflater.inflate(com.quatador.mobile.switcher.R.layout.phoenix_viewholder_action_item, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Account rows fill positions 0 to size-1, so the position indexes the list directly.
        if (holder instanceof AccountViewHolder) {
            ((AccountViewHolder) holder).bind(accounts.get(position));
            return;
        }
        final View view = holder.itemView;
        // The holder type can't tell the two action rows apart, so the choice comes from the
        // position.
        final boolean manage = getItemViewType(position) == TYPE_MANAGE_ACCOUNTS;
        ((TextView) view.findViewById(com.quatador.mobile.switcher.R.id.yahoo_account_txt_menu_item)).setText(manage
                ? com.quatador.mobile.switcher.R.string.phoenix_manage_accounts : com.quatador.mobile.switcher.R.string.phoenix_sign_in);
        ((ImageView) view.findViewById(com.quatador.mobile.switcher.R.id.yahoo_account_img_icon))
                .setImageResource(manage ? R.drawable.phoenix_manage_account_icon : R.drawable.phoenix_account_key_icon);
        // The listener is read when the tap happens, so one set after binding still receives it.
        view.setOnClickListener(v -> {
            if (listener != null) {
                if (manage) {
                    listener.onTapManageAccount();
                } else {
                    listener.onTapSignIn();
                }
            }
        });
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView emailText;
        private final ImageView profileImage;
        private final View alertIcon;

        AccountViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_name);
            emailText = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_email);
            profileImage = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_profile_image);
            alertIcon = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_alert);
        }

        void bind(final IAccount account) {
            // With a display name, that name is the main line and the user name goes below;
            // without one, the user name is the main line and the second line is blank.
            final boolean named = !TextUtils.isEmpty(account.getDisplayName());
            nameText.setText(named ? account.getDisplayName() : account.getUserName());
            emailText.setText(named ? account.getUserName() : "");
            // Marks inactive accounts, whose tap is reported as invalid instead of being picked.
            alertIcon.setVisibility(account.isActive() ? View.GONE : View.VISIBLE);
            // Loads the avatar with the OkHttp client that AccountNetworkAPI holds.
            ImageLoader.loadImageIntoView(AccountNetworkAPI.getInstance(itemView.getContext()).getOkHttpClient(),
                    itemView.getContext(), account.getImageUri(), profileImage);
            // Screen readers hear the user name followed by the select-account hint.
            itemView.setContentDescription(account.getUserName() + ","
                    + itemView.getContext().getString(R.string.phoenix_accessibility_select_account));
            itemView.setOnClickListener(v -> {
                // Without a listener nothing happens, and the current account is not changed
                // either.
                if (listener == null) {
                    return;
                }
                // The current account is stored before the listener hears of the pick, and only as
                // a switcher; from a QR scan the current account stays as it was.
                if (account.isActive()) {
                    if (isSwitcher()) {
                        CurrentAccount.set(v.getContext(), account.getUserName());
                    }
                    listener.onTapAccount(account);
                } else {
                    listener.onTapInvalidAccount(account.getUserName());
                }
            });
        }
    }
}
