/*
 * Drives a RecyclerView list of the signed-in accounts: a header row at position 0, then one row
 * per account, then, outside edit mode, an add-account row and, when QR scanning is available, a
 * sign-in options row and a QR scanner row. Accounts are loaded from the auth manager, sorted, and
 * kept in a list whose index is one less than the adapter position, because of the header. Edit
 * mode hides the trailing rows and swaps each account's on/off switch for a remove control, with a
 * tooltip on the first bound remove control. Account rows report toggles, removals, info and alert
 * taps to the Callback. Toggle results come back through a Runnable that refreshes the row on the
 * main thread.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a list of accounts with the option to enter an edit mode allowing for account removal.
 */
class ManageAccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, the sign-in options row (type 3) and the QR scanner row (type 4) follow the
     * add-account row; getItemCount and getItemViewType both read it, so they must agree.
     */
    boolean showQrScanner;

    /**
     * Maintains the state of whether the tooltip is shown.
     */
    private boolean tooltipShown = false;
    /**
     * This view enables the display of a small modal window structure on
     * top of other views in order to show information to the user.
     */
    public ToolTipWindow tooltipWindow;

    /**
     * Replaced with a fresh list on each reload, so it is not null after construction; the account
     * at index i is shown at adapter position i + 1.
     */
    private List<IAccount> accounts;
    /**
     * Changed only through enterEditMode and exitEditMode, and each of them rebinds the whole
     * list.
     */
    private boolean editMode;
    private Callback callback;

    private AuthManager authManager;

    ManageAccountsAdapter(@NonNull Callback callback, @NonNull IAuthManager authManager, boolean qrScannerAvailable) {
        this.callback = callback;
        showQrScanner = qrScannerAvailable;
        // The cast requires the concrete AuthManager; any other IAuthManager makes the constructor
        // throw ClassCastException.
        this.authManager = (AuthManager) authManager;
        reloadAccounts();
    }

    /**
     * Builds a new list rather than clearing the old one. When the manager returns no accounts,
     * the list stays empty and onNoAccountsFound fires. notifyDataSetChanged still runs in that
     * case, so the header and trailing rows redraw.
     */
    private void reloadAccounts() {
        List<IAccount> allAccounts = authManager.getAllAccountsList();
        accounts = new ArrayList<>();

        if (Util.isEmpty(allAccounts)) {
            callback.onNoAccountsFound();
        } else {
            accounts.addAll(allAccounts);
            AccountUtils.sortAccounts(accounts);
        }
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        if (!editMode) {
            return;
        }

        editMode = false;
        // tooltipWindow is created in onCreateViewHolder, so this expects at least one row to have
        // been created before edit mode is left.
        tooltipWindow.dismiss();
        notifyDataSetChanged();
    }

    public void enterEditMode() {
        if (editMode) {
            return;
        }

        editMode = true;
        /**
         * When users enter edit mode, a tooltip is displayed again.
         * The tooltip will point at the first remove account button
         */
        tooltipShown = false;
        notifyDataSetChanged();
    }

    /**
     * Subtracts the header row: adapter position 3 maps to accounts index 2. Only positions of
     * account rows are valid here.
     */
    IAccount getAccount(int position) {
        return accounts.get(position - 1);
    }

    public int getAccountCount() {
        return Util.isEmpty(accounts) ? 0 : accounts.size();
    }

    @Override
    public int getItemCount() {
        // Worked example with 4 accounts and QR scanning on: outside edit mode the count is 4 + 3
        // + 1 = 8; in edit mode it is 4 + 1 = 5, just the header and the accounts.
        int count = getAccountCount();
        if (!editMode) {
            count = showQrScanner ? count + 3 : count + 1;
        }
        // header item
        count += 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Types: 0 header, 1 account, 2 add account, 3 sign-in options, 4 QR scanner. With 2
        // accounts and QR on, positions map as 0→0, 1–2→1, 3→2, 4→3, 5→4. In edit mode
        // getItemCount stops at the last account, so the trailing checks are never reached.
        if (position == 0) {
            return 0;
        }
        if (position == accounts.size() + 1) {
            return 2;
        }
        if (position == accounts.size() + 2 && showQrScanner) {
            return 3;
        }
        if (position == accounts.size() + 3 && showQrScanner) {
            return 4;
        }
        return 1;
    }

    /**
     * View to represent an account row, with toggle, remove, info and alert actions
     * Adds an OnClickListener
     */
    class AccountItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

        /**
         * Implemented to handle the callback
         */
        Callback callback;
        /**
         * Set by bind on every rebind; the cast means only Account instances can be shown in a
         * row.
         */
        private Account account;
        private final TextView displayNameView;
        private final TextView usernameView;
        private final ImageView profileImageView;
        private final ImageView currentAccountTick;
        private final SwitchCompat stateToggle;
        private final TextView removeView;
        @VisibleForTesting
        final TextView infoView;
        private final ImageView alertView;
        private final CoordinatorLayout coordinatorLayout;
         protected Context context;
        /**
         * bind changes its START_OF rule so the names end before either the alert icon or the
         * remove control. addRule overwrites the earlier rule for the same verb, so recycled rows
         * don't pile up rules.
         */
        private LinearLayout accountNamesLayout;

        AccountItemViewHolder(View view, Callback callback) {
            super(view);

            context = view.getContext();

            displayNameView = (TextView) view.findViewById(R.id.account_display_name);
            usernameView = (TextView) view.findViewById(R.id.account_username);
            profileImageView = (ImageView) view.findViewById(R.id.account_profile_image);
            currentAccountTick = (ImageView) view.findViewById(R.id.current_account_tick);
            stateToggle = (SwitchCompat) view.findViewById(R.id.account_state_toggle);
            removeView = (TextView) view.findViewById(R.id.account_remove);
            infoView = (TextView) view.findViewById(R.id.account_info);
            alertView = (ImageView) view.findViewById(R.id.account_alert);

            coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.account_coordinator);
            accountNamesLayout = (LinearLayout) view.findViewById(R.id.account_names);

            this.callback = callback;

            // Info and alert listeners are attached once per holder. The remove and switch
            // listeners are attached in bind.
            infoView.setOnClickListener(this);
            alertView.setOnClickListener(this);
        }

        /**
         * Runs only after a requested disable; it clears the current-account tick and tells the
         * user the account was turned off.
         */
        private void resetAfterDisable() {
            currentAccountTick.setVisibility(View.GONE);
            showDisableSnackbar();
        }

        /**
         * Re-reads the account's real token and active state instead of trusting the switch, so
         * the switch snaps back if the toggle did not take effect.
         */
        private void refreshToggleState() {
            stateToggle.setChecked(account.hasToken() && account.isActive());
            updateContentDescriptions();
        }

        /**
         * Passed to Callback.onAccountToggled as onComplete, with newState being the state the
         * user requested. Both view updates are posted to the main looper, so this can be invoked
         * from any thread. The reset is posted before the refresh, so it runs first.
         */
        private void onToggleResult(boolean newState) {
            if (!newState) {
                EventLogger.getInstance().logEvent("phnx_manage_accounts_toggle_off_success", null);
                new Handler(Looper.getMainLooper()).post(this::resetAfterDisable);
            }
            new Handler(Looper.getMainLooper()).post(this::refreshToggleState);
        }

        /**
         * The function responsible for displaying the user name and username account items in
         * the accounts list
         * @param account that will be displayed
         */
        private void bindName(IAccount account) {
            String username = account.getUserName();
            // updateCurrentTick reads this.account, so bind must assign it before calling here.
            updateCurrentTick(username);

            // set user's full name to title field
            String title = UIUtils.getDisplayName(account);
            // Without a display name, the username becomes the title and the second line is made
            // INVISIBLE, which keeps its space, rather than GONE.
            if (TextUtils.isEmpty(title)) {
                displayNameView.setText(username);
                usernameView.setVisibility(View.INVISIBLE);
            } else {
                displayNameView.setText(title);
                usernameView.setText(username);
                usernameView.setVisibility(View.VISIBLE);
            }
            updateContentDescriptions();
        }

        /**
         * Disabled accounts drop to half opacity and lose the info button. The switch and remove
         * control keep full opacity so they stay usable.
         */
        private void setEnabledAppearance(boolean enabled) {
            float alpha = (enabled) ? 1.0F : 0.5F;
            displayNameView.setAlpha(alpha);
            profileImageView.setAlpha(alpha);
            usernameView.setAlpha(alpha);
            infoView.setAlpha(alpha);
            infoView.setEnabled(enabled);
        }

        private void updateCurrentTick(String username) {
            // The tick appears only for an account that has a token, is active, and whose username
            // equals the stored current account.
            if (account.hasToken() && account.isActive() && username.equals(CurrentAccount.get(context))) {
                currentAccountTick.setVisibility(View.VISIBLE);
            } else {
                currentAccountTick.setVisibility(View.GONE);
            }
        }

        /**
         * Fills in the view to display account information about the item at the current row position
         */
        public void bind(IAccount account, boolean isEditMode) {
            this.account = (Account)account;

            /** User's full name and email to be set into each row of the accounts list*/
            bindName(account);
            ImageLoader.loadImageIntoView(AccountNetworkAPI.getInstance(context).getOkHttpClient(), context, this.account.getImageUri(), profileImageView);
            infoView.setContentDescription(itemView.getContext().getString(R.string.phoenix_accessibility_account_info_button_in_manage_account, account.getUserName()));
            // On a recycled holder the previous switch listener is still attached when this runs.
            // onCheckedChanged then sees the newly assigned account, finds the requested state
            // equal to its real state, and returns.
            stateToggle.setChecked(this.account.hasToken() && this.account.isActive());
            RelativeLayout.LayoutParams anchor = (RelativeLayout.LayoutParams) accountNamesLayout.getLayoutParams();

            if (!isEditMode) {
                stateToggle.setVisibility(View.VISIBLE);
                removeView.setVisibility(View.INVISIBLE);
                infoView.setVisibility(View.VISIBLE);
                // Inactive accounts show the alert icon, and the names are laid out to end before
                // it instead of before the remove control.
                if (this.account.isActive()) {
                    alertView.setVisibility(View.GONE);
                    anchor.addRule(RelativeLayout.START_OF, R.id.account_remove);
                } else {
                    alertView.setVisibility(View.VISIBLE);
                    anchor.addRule(RelativeLayout.START_OF, R.id.account_alert);
                }
            } else {
                alertView.setVisibility(View.GONE);
                stateToggle.setVisibility(View.INVISIBLE);
                removeView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.GONE);

                // Only the first account row bound after enterEditMode gets the tooltip; later
                // rows skip it until edit mode is entered again.
                if (!tooltipShown) {
                    tooltipShown = true;
                    tooltipWindow.showToolTip(removeView, "Remove", Html.fromHtml(context.getResources().getString(R.string.phoenix_manage_accounts_remove_tooltip)));
                }

                anchor.addRule(RelativeLayout.START_OF, R.id.account_remove);
            }

            // Reads the switch just set from the account state, so the dimming matches what the
            // user sees.
            setEnabledAppearance(stateToggle.isChecked());

            removeView.setOnClickListener(this);
            removeView.setContentDescription(itemView.getContext().getString(R.string.phoenix_accessibility_account_remove_manage_account, this.account.getUserName()));
            stateToggle.setOnCheckedChangeListener(this);
        }

        void showDisableSnackbar() {
            final Snackbar snackbar = Snackbar.make(coordinatorLayout,
                    R.string.phoenix_manage_accounts_disable_message,
                    Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackground(itemView.getContext().getResources()
                    .getDrawable(R.drawable.phoenix_disable_account_snackbar_bg_));
            snackbar.show();
        }

        /**
         * The dialog cannot be cancelled or closed by an outside tap, so the user must pick one of
         * the two buttons. The positive text button forwards the toggle to the Callback with
         * onComplete. The cancel button turns the switch back on and restores full opacity. Both
         * do nothing if the hosting activity is finishing; that check needs the context to be a
         * ManageAccountsActivity.
         */
        void showToggleOffDialog(final int position, final Runnable onComplete) {
            final Dialog toggleOffDialog = new Dialog(context);
            String title = context.getResources().getString(R.string.phoenix_toggle_off_account_dialog_title);
            String description = context.getResources().getString(R.string.phoenix_toggle_off_account_dialog_desc);
            String posBtnText = context.getResources().getString(R.string.phoenix_toggle_off_account_dialog_button);
            String negBtnText = context.getResources().getString(R.string.phoenix_cancel);
            View.OnClickListener textClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((ManageAccountsActivity)context).isFinishing()) {
                        toggleOffDialog.dismiss();
                        callback.onAccountToggled(position, account, onComplete);
                    }
                }
            };
            View.OnClickListener buttonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!((ManageAccountsActivity)context).isFinishing()) {
                        toggleOffDialog.dismiss();
                        // This fires onCheckedChanged again with isChecked true. The account is
                        // still enabled, so it returns at the equality check without calling the
                        // Callback.
                        stateToggle.setChecked(true);
                        setEnabledAppearance(stateToggle.isChecked());
                        EventLogger.getInstance().logEvent("phnx_manage_accounts_toggle_off_cancel", null);
                    }
                }
            };

            CustomDialogHelper.generateTwoVerticalButtonDialog(toggleOffDialog, title, description,
                    posBtnText, textClickListener, negBtnText, buttonClickListener);
            toggleOffDialog.setCancelable(false);
            toggleOffDialog.setCanceledOnTouchOutside(false);
            toggleOffDialog.show();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                EventLogger.getInstance().logEvent("phnx_manage_accounts_toggle_on_account_start", null);
            } else {
                EventLogger.getInstance().logEvent("phnx_manage_accounts_toggle_off_account_start", null);
            }
            // The holder listens only to its state switch, so any other button id is ignored after
            // the start event is logged.
            if (buttonView.getId() == R.id.account_state_toggle) {
                Runnable onComplete = () -> onToggleResult(isChecked);
                boolean currentState = account.hasToken() && account.isActive();
                // Skips programmatic setChecked calls that already match the account, such as the
                // one in bind or the cancel path in the dialog.
                if(isChecked == currentState) {
                    return;
                }
                // If user is disabling then confirm from user
                SharedPreferences prefs = context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
                // The counter starts at 1 and goes up each time the dialog is shown. The first
                // five disables (counter 1 through 5) ask for confirmation; from the sixth on,
                // they go straight to the Callback. Enabling never shows the dialog and never
                // changes the counter.
                int conformationCount = prefs.getInt("toggle_account_dialog_confirmation_counter", 1);
                if(conformationCount <= 5 && !isChecked) {
                    showToggleOffDialog(getAdapterPosition(), onComplete);
                    prefs.edit().putInt("toggle_account_dialog_confirmation_counter", ++conformationCount)
                            .apply();
                } else {
                     callback.onAccountToggled(getAdapterPosition(), account, onComplete);
                }
                // Dims or restores the row at once for the requested state. refreshToggleState
                // later corrects it from the account once onComplete runs.
                setEnabledAppearance(isChecked);
            }
        }

        // onClick event handler
        @Override
        public void onClick(View v) {
            if (v == removeView) {
                /*
                 Remove account data and immediately update the account list ui
                 */
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    callback.onRemoveAccount(getAdapterPosition(), account);
                    tooltipWindow.dismiss();
                }
            } else if(v == infoView) {
                // Account info clicked
                 callback.onAccountInfoClick(account);
            } else if (v == alertView) {
                // Account alert clicked
                callback.onAccountAlertClick(account.getUserName());
            }
        }

        /**
         * Shared by bind and refreshToggleState, so screen readers hear an enabled or disabled
         * label that matches the account's token and active state.
         */
        void updateContentDescriptions() {
            String username = account.getUserName();
            stateToggle.setContentDescription(itemView.getContext().getString(R.string.phoenix_accessibility_account_switch_in_manage_account, username));
            if (account.hasToken() && account.isActive()) {
                itemView.setContentDescription(username + " " + itemView.getContext().getString(R.string.phoenix_accessibility_account_enabled));
            } else {
                itemView.setContentDescription(username + " " + itemView.getContext().getString(R.string.phoenix_accessibility_account_disabled));
            }
        }
    }

    /**
     * View to represent a header
     */
    static class HeaderItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerView;

        HeaderItemViewHolder(View view) {
            super(view);
            headerView = (TextView) view.findViewById(R.id.account_manage_accounts_header);
        }

        /**
         * Edit mode shows a fixed header; otherwise the header text is formatted with the app's
         * name.
         */
        public void updateHeader(boolean isEditMode) {
            if (isEditMode) {
                headerView.setText(itemView.getResources().getString(R.string.phoenix_manage_accounts_edit_mode_header));
            } else {
                String appName = AccountUtils.getAppName(itemView.getContext());
                headerView.setText(itemView.getResources().getString(R.string.phoenix_manage_accounts_header, appName));
            }
        }
    }

    static class SignInOptionsItemViewHolder extends RecyclerView.ViewHolder {
        SignInOptionsItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * This view represents add account string, it has an onClick handler to notify
     * the listener
     */
    class AddAccountItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Callback callback;
        private View clickableView;

        AddAccountItemViewHolder(View view, Callback callback) {
            super(view);
            this.callback = callback;
            this.clickableView = view;
        }

        public void bindData() {
            // setOnClickListener also makes the view clickable again, so rebinding undoes the
            // setClickable(false) from an earlier tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            callback.onAddAccount();
            // Blocks further taps until the row is rebound, so one tap starts one add-account
            // flow.
            clickableView.setClickable(false);

        }
    }

    /**
     * View to represent the QR scanner item
     * Adds an OnClickListener
     */
    class QrScannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Callback callback;
        private View clickableView;

        QrScannerViewHolder(View view, Callback callback) {
            super(view);
            this.callback = callback;
            this.clickableView = view;
        }

        public void bindData() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            callback.onQrScannerClick();
            // Same single-tap guard as the add-account row; it is cleared when bindData runs
            // again.
            clickableView.setClickable(false);

        }
    }

    /**
     * Position 1 removes accounts index 0; positions outside the account rows are ignored. When
     * the last account goes, no removal is animated and onNoAccountsFound fires instead.
     */
    public void removeAccount(int position) {
        int accountIndex = position -1;
        if (accounts.size() > 0 && accountIndex >= 0 && accountIndex < accounts.size()) {
            accounts.remove(accountIndex);
            if (accounts.size() > 0) {
                notifyItemRemoved(position);
            } else {
                callback.onNoAccountsFound();
            }
        }
    }

    /**
     * If an account is added, make sure to call this method to refresh the recycler view.
     */
    public void notifyAccountSetChanged() {
        reloadAccounts();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class; sign-in options rows have nothing to bind.
        if (holder instanceof AccountItemViewHolder) {
            ((AccountItemViewHolder) holder).bind(getAccount(position), editMode);
        } else if (holder instanceof HeaderItemViewHolder) {
            ((HeaderItemViewHolder) holder).updateHeader(editMode);
        } else if (holder instanceof AddAccountItemViewHolder) {
            ((AddAccountItemViewHolder)holder).bindData();
        } else if (holder instanceof QrScannerViewHolder) {
            ((QrScannerViewHolder)holder).bindData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tooltip window is created once, from the first parent context seen; enterEditMode
        // and exitEditMode rely on it existing.
        if (tooltipWindow == null) {
            tooltipWindow = new ToolTipWindow(parent.getContext());
        }
        switch (viewType) {
            case 0:
                return new HeaderItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_accounts_list_item_header, parent, false));
            case 1:
                return new AccountItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_accounts_list_item_account, parent, false), callback);
            case 2:
                //Create a AddAccountItemViewHolder and give it necessary attributes
                return new AddAccountItemViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.manage_accounts_list_item_add_account, parent, false),
                        callback);
            case 3:
                return new SignInOptionsItemViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.manage_accounts_list_item_sign_in_options, parent, false));
            case 4:
                return new QrScannerViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.manage_accounts_list_item_qr_scanner, parent, false), callback);
        }
        // Only types 0–4 from getItemViewType are expected here.
        throw new IllegalArgumentException("view type not defined");
    }

    /**
     * This interface listens for callbacks such as adding an account,
     * and handles them
     */
    public interface Callback {
        /**
         * Called from reloadAccounts and removeAccount whenever the account list ends up empty.
         */
        void onNoAccountsFound();

        /**
         * Which account, location and account object to modify
         */
        void onRemoveAccount(int position, IAccount account);

        // to signal that user pressed "Add an account"
        void onAddAccount();
        /**
         * Which account, location and account object to modify for toggle
         */
        void onAccountToggled(int position, IAccount account, Runnable onComplete);

        /**
         * Fired by a tap on the QR scanner row, which stays unclickable until the row is bound
         * again.
         */
        void onQrScannerClick();

        void onAccountInfoClick(IAccount account);

        /**
         * Receives only the username, not the account object.
         */
        void onAccountAlertClick(String userName);
    }
}
