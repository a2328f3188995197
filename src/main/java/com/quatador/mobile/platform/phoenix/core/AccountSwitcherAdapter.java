/*
 * Drives a RecyclerView that lists accounts as rows: a current-account row, other-account rows,
 * action rows and a sign-in row. Each row's view type comes from small view-type arrays and from
 * the position of accounts in a sorted list, where the current account is placed first.
 * onAttachedToRecyclerView must run before rows are counted or built: it stores the application
 * context, sorts the list, builds the arrays and sets the expanded state. The current account is
 * read through CurrentAccount with that context. Row clicks go to a listener held by a weak
 * reference, and picking another account updates CurrentAccount and re-sorts the list.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AccountSwitcherAdapter is responsible for displaying the current user {@link ActiveAccountViewHolder},
 * the extra options {@link ManageAccountViewHolder} and {@link AccountKeyViewHolder},
 * the inactive accounts {@link InactiveAccountViewHolder} and the sign in {@link SignInViewHolder} view.
 */
public class AccountSwitcherAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "AccountSwitcherAdapter";

    private final static int TYPE_ACTIVE = 1;
    private final static int TYPE_MANAGE = 2;
    private final static int TYPE_INACTIVE = 3;
    private final static int TYPE_ACCOUNT_KEY = 4;
    private final static int TYPE_SIGN_IN = 5;
    /**
     * Used in place of all other rows when the list is empty, or when the sidebar has no current
     * account; its length of 1 is then the item count.
     */
    private final static int[] signInViewTypes = {TYPE_SIGN_IN};

    private List<IAccount> accounts;
    /**
     * Layout used while collapsed: getItemCount returns its length and getItemViewType indexes it
     * directly, so position 0 binds accounts.get(0), which is the current account after sorting.
     */
    private int[] activeViewTypes; // currently active account and account key (if any)
    /**
     * Used while expanded: rows 0 to size-1 are accounts and later rows index this array; e.g. 3
     * accounts with {TYPE_MANAGE, TYPE_ACCOUNT_KEY} gives 5 rows, with position 3 as manage and
     * position 4 as account key.
     */
    private int[] inactiveViewTypes; // manage accounts and account key (if any), shown after the account rows
    private boolean expanded;
    /**
     * Visibility values set on attach from adapterType and applied to each active row in its bind.
     */
    private int checkMarkVisibility;
    private int arrowVisibility;

    /**
     * Held weakly so the adapter does not keep the listener alive; every caller checks both the
     * reference and get() for null before use.
     */
    WeakReference<AccountSwitcherAdaptorListener> listenerRef;

    /**
     * Application context assigned in onAttachedToRecyclerView; it is null before that, so
     * current-account lookups and the action and sign-in holders need the adapter to be attached
     * first.
     */
    private Context context;
    private AdapterType adapterType;

    public enum AdapterType {
        ACCOUNT_SWITCHER,
        ACCOUNT_SIDEBAR_FRAGMENT
    }

    /**
     * The list is stored as given; it is sorted only on attach or in setAccounts.
     */
    AccountSwitcherAdapter(List<IAccount> accounts, AdapterType adapterType) {
        this.accounts = accounts;
        this.adapterType = adapterType;
    }


    /**
     * Orders by user name ignoring case, with null names first; e.g. null vs "bob" gives -1, and
     * "Amy" vs "bob" gives a negative value.
     */
    private int compareUserNames(IAccount o1, IAccount o2) {
        if (o1.getUserName() == null && o2.getUserName() != null) {
            return -1;
        }
        if (o1.getUserName() != null && o2.getUserName() == null) {
            return 1;
        }
        if (o1.getUserName() == null && o2.getUserName() == null) {
            return 0;
        }

        return o1.getUserName().compareToIgnoreCase(o2.getUserName());
    }

    /**
     * Account positions become active or inactive rows by a case-insensitive match with the
     * current user name; an empty user name is always inactive.
     */
    private int getAccountViewType(int position) {
        if (position < accounts.size()) {
            String userName = accounts.get(position).getUserName();
            if (!TextUtils.isEmpty(userName) && userName.equalsIgnoreCase(getCurrentUserName())) {
                return TYPE_ACTIVE;
            } else {
                return TYPE_INACTIVE;
            }
        } else {
            // find corresponding view type to the additional view holder positions
            return inactiveViewTypes[position - accounts.size()];
        }
    }

    /**
     * With no current user name stored, no account counts as current.
     */
    private boolean isCurrentAccount(@NonNull IAccount account) {
        String currentAccountName = getCurrentUserName();
        if (currentAccountName == null) {
            return false;
        }

        return currentAccountName.equalsIgnoreCase(account.getUserName());
    }

    /**
     * Also true when the account AuthManager returns for the stored name is not in the list.
     */
    private boolean isCurrentAccountMissing() {
        return (getCurrentUserName() == null) || !containsCurrentAccount(accounts);
    }

    /**
     * compareWithCurrent will compare the 2 non-null accounts.
     * If one of them is the current account, it returns the order such that the current account comes first in sort.
     * Otherwise it compares the user names ignoring case, with missing user names first.
     *
     * @param o1 first account
     * @param o2 second account
     * @return an integer < 0 if first is less than second; 0 if first is equal to second; and > 0 if the first is larger than second.
     */

    private int compareWithCurrent(IAccount o1, IAccount o2) {
        // Either argument being current wins before names are compared, which keeps the current
        // account at index 0 after sorting.
        if (isCurrentAccount(o1)) {
            return -1;
        }

        if (isCurrentAccount(o2)) {
            return 1;
        }

        return compareUserNames(o1, o2);
    }

    @Override
    public int getItemCount() {
        // This condition must match the one in getItemViewType, or the count and the types
        // returned for each position disagree.
        if (accounts.isEmpty() || (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT && isCurrentAccountMissing())) {
            return signInViewTypes.length;
        } else if (expanded) {
            // Expanded: every account row plus the trailing action rows.
            return accounts.size() + inactiveViewTypes.length;
        } else {
            // Collapsed: only the current-account row and, if present, the account key row.
            return activeViewTypes.length;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (accounts.isEmpty() || (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT && isCurrentAccountMissing())) {
            return signInViewTypes[position];
        } else if (expanded) {
            return getAccountViewType(position);
        } else {
            return activeViewTypes[position];
        }
    }

    boolean containsCurrentAccount(List<IAccount> accounts) {
        // Matches by the list's equals check against the account AuthManager returns for the
        // current user name.
        return accounts.contains(AuthManager.getInstance(context).getAccount(getCurrentUserName()));
    }

    String getCurrentUserName() {
        return CurrentAccount.get(context);
    }

    @VisibleForTesting
    List<IAccount> sortedAccounts(List<IAccount> accounts) {
        List<IAccount> sortedAccounts = new ArrayList<>(accounts);

        if (accounts.size() > 0) {
            Collections.sort(sortedAccounts, new AccountSwitcherComparator(this));
        }

        return sortedAccounts;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The application context is stored here, and the following steps read the current account
        // through it, so this assignment must come first.
        context = recyclerView.getContext().getApplicationContext();

        accounts = sortedAccounts(accounts);

        // Both arrays depend on the dependency check and, for the inactive one, on the sorted
        // list, so they are rebuilt after sorting.
        updateActiveViewTypes();
        updateInactiveViewTypes();

        // The switcher starts expanded with check marks and no arrow; the sidebar starts collapsed
        // with an arrow that toggles expansion.
        if (adapterType == AdapterType.ACCOUNT_SWITCHER) {
            expanded = true;
            arrowVisibility = View.GONE;
            checkMarkVisibility = View.VISIBLE;
        } else {
            expanded = false;
            arrowVisibility = View.VISIBLE;
            checkMarkVisibility = View.GONE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own type decides the bind, so it matches the layout built in
        // onCreateViewHolder.
        int viewType = holder.getItemViewType();

        // Active and inactive rows bind the account at their position, and the account key row
        // always binds index 0; manage and sign-in rows carry no per-row data.
        if (viewType == TYPE_ACTIVE) {
            ((ActiveAccountViewHolder) holder).bind(accounts.get(position));

        } else if (viewType == TYPE_ACCOUNT_KEY) {
            ((AccountKeyViewHolder) holder).setAccount(accounts.get(0));
        } else if (viewType == TYPE_INACTIVE) {
            ((InactiveAccountViewHolder) holder).bind(accounts.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used so the layouts take the parent's theme rather than the
        // stored application context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_ACTIVE:
                // Each type picks a sidebar or a switcher layout from adapterType; manage and
                // account key share the action-item layout, and their holders set the text and
                // icon.
                View view = inflater.inflate(adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT ? com.quatador.mobile.switcher.R.layout.phoenix_sidebar_viewholder_active : com.quatador.mobile.switcher.R.layout.phoenix_viewholder_active, parent, false);
                return new ActiveAccountViewHolder(view);
            case TYPE_MANAGE: {
                view = inflater.inflate(adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT ? com.quatador.mobile.switcher.R.layout.phoenix_sidebar_viewholder_action_item : com.quatador.mobile.switcher.R.layout.phoenix_viewholder_action_item, parent, false);
                return new ManageAccountViewHolder(view);
            }
            case TYPE_INACTIVE: {
                view = inflater.inflate(adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT ? com.quatador.mobile.switcher.R.layout.phoenix_sidebar_viewholder_inactive : com.quatador.mobile.switcher.R.layout.phoenix_viewholder_inactive, parent, false);
                return new InactiveAccountViewHolder(view);
            }
            case TYPE_ACCOUNT_KEY: {
                view = inflater.inflate(adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT ? com.quatador.mobile.switcher.R.layout.phoenix_sidebar_viewholder_action_item : com.quatador.mobile.switcher.R.layout.phoenix_viewholder_action_item, parent, false);
                return new AccountKeyViewHolder(view);
            }
            case TYPE_SIGN_IN: {
                view = inflater.inflate(adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT ? com.quatador.mobile.switcher.R.layout.phoenix_sidebar_viewholder_signin : com.quatador.mobile.switcher.R.layout.phoenix_viewholder_signin, parent, false);
                return new SignInViewHolder(view);
            }
            default:
                // Only the five TYPE_ constants are valid here.
                throw new IllegalArgumentException("Invalid View Type");
        }
    }


    /**
     * Replaces any earlier listener; only a weak reference is kept.
     */
    void setListener(AccountSwitcherAdaptorListener listener) {
        listenerRef = new WeakReference<>(listener);
    }


    @VisibleForTesting
    void updateActiveViewTypes() {
        // Without the dependency, the collapsed list has no account key row.
        if (isDependencyUnavailable()) {
            activeViewTypes = new int[]{TYPE_ACTIVE};
        } else {
            activeViewTypes = new int[]{TYPE_ACTIVE, TYPE_ACCOUNT_KEY};
        }
    }

    @VisibleForTesting
    void updateInactiveViewTypes() {
        // The expanded list shows the account key row only when a current account is in the list
        // and the dependency is available.
        if (!isCurrentAccountMissing() && !isDependencyUnavailable()) {
            inactiveViewTypes = new int[]{TYPE_MANAGE, TYPE_ACCOUNT_KEY};
        } else {
            inactiveViewTypes = new int[]{TYPE_MANAGE};
        }
    }

    boolean isDependencyUnavailable() {
        return !GlobalUtils.DependencyUtils.isDependencyAvailable();
    }

    /**
     * Does not refresh the rows; onArrowClicked calls notifyDataSetChanged after it.
     */
    void toggleExpanded() {
        expanded = !expanded;
    }

    /**
     * Re-sorting moves a newly chosen current account to index 0; the inactive types are rebuilt
     * because the current account may now be present or missing, and the active types are not
     * rebuilt here.
     */
    void setAccounts(List<IAccount> accounts) {
        this.accounts = sortedAccounts(accounts);
        updateInactiveViewTypes();
        notifyDataSetChanged();
    }

    /**
     * Public entry point for the comparator's ordering.
     */
    public int compareAccounts(IAccount o1, IAccount o2) {
        return compareWithCurrent(o1, o2);
    }

    class ActiveAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @VisibleForTesting
        IAccount account;
        private final ImageView profileImage;
        private final TextView nameText;
        final TextView infoView;
        private View rootView;
        final ImageView checkMark;
        final ImageView arrow;
        final ImageView alertIcon;
        final TextView emailText;
        private LinearLayout namesLayout;
        /**
         * Held weakly; bind returns early once the context has been collected.
         */
        WeakReference<Context> contextRef;
        private ObjectAnimator arrowAnimator;
        final View bottomDivider;

        ActiveAccountViewHolder(View itemView) {
            super(itemView);
            contextRef = new WeakReference<>(itemView.getContext());
            nameText = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_name);
            emailText = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_email);
            profileImage = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_profile_image);
            checkMark = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_check_mark);
            arrow = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_arrow);
            rootView = itemView;
            infoView = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_info);
            alertIcon = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_alert);
            namesLayout = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_names);
            // Info taps reach onClick, which reports the account info or an invalid account.
            infoView.setOnClickListener(this);
            bottomDivider = itemView.findViewById(com.quatador.mobile.switcher.R.id.viewholder_bottom_divider);
        }

        private void animateArrow() {
            // Sets the rotation path: while expanded the arrow turns 0 to 180 degrees, and while
            // collapsed 180 to 360.
            float endPos = (expanded) ? 0f : 180f;
            if (arrowAnimator == null) {
                // The animator is created on first use and reused, with only its values updated,
                // over 200 ms.
                arrowAnimator = ObjectAnimator.ofFloat(arrow, "rotation", endPos, endPos + 180f);
                arrowAnimator.setDuration(200);
            } else {
                arrowAnimator.setFloatValues(endPos, endPos + 180f);
            }

            arrowAnimator.start();
        }

        /**
         * The name shown falls back from display name to nickname to user name; in the last case
         * the email line is INVISIBLE, so it keeps its space in the layout.
         */
        private void bindNames(IAccount account) {
            emailText.setVisibility(View.VISIBLE);
            String email = account.getUserName();
            String displayName = account.getDisplayName();
            if (!TextUtils.isEmpty(displayName)) {
                nameText.setText(displayName);
                emailText.setText(email);
            } else if (!TextUtils.isEmpty(account.getNickname())) {
                nameText.setText(account.getNickname());
                emailText.setText(email);
            } else {
                nameText.setText(email);
                emailText.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Flip the state, rebuild all rows for the new count and types, then rotate the arrow to
         * match.
         */
        private void onArrowClicked() {
            toggleExpanded();

            notifyDataSetChanged();

            animateArrow();
        }

        void bind(IAccount account) {
            // Rows with no account, an empty user name or a collected context are left unbound,
            // and the account field keeps any earlier value.
            if (account == null || TextUtils.isEmpty(account.getUserName()) || contextRef.get() == null) {
                return;
            }

            checkMark.setVisibility(checkMarkVisibility);
            arrow.setVisibility(arrowVisibility);
            arrow.setOnClickListener(this);
            this.account = account;
            bindNames(account);

            ImageLoader.loadImageIntoView(AccountNetworkAPI.getInstance(contextRef.get()).getOkHttpClient(), contextRef.get(), this.account.getImageUri(), profileImage);

            // These layout params are changed in place: START_OF puts the name block before the
            // alert, arrow or check mark.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) namesLayout.getLayoutParams();
            rootView.setOnClickListener(this);
            rootView.setContentDescription(account.getUserName() + "," + itemView.getContext().getString(R.string.phoenix_accessibility_select_account));

            // Runs on every bind, so the arrow rotation follows the current expanded state.
            animateArrow();

            // Accounts that are not active show the alert icon, and the name block ends before it.
            if (!account.isActive()) {
                alertIcon.setVisibility(View.VISIBLE);
                layoutParams.addRule(RelativeLayout.START_OF, com.quatador.mobile.switcher.R.id.account_alert);
            } else {
                if (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT) {
                    alertIcon.setVisibility(View.GONE);
                    layoutParams.addRule(RelativeLayout.START_OF, com.quatador.mobile.switcher.R.id.account_arrow);
                } else {
                    alertIcon.setVisibility(View.GONE);
                    layoutParams.addRule(RelativeLayout.START_OF, com.quatador.mobile.switcher.R.id.account_check_mark);
                }
            }

            // Alert taps go to onClick, where the not-active branch reports the invalid account.
            alertIcon.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The order matters: the arrow always toggles, even for an account that is not active;
            // any other tap on an account that is not active reports it as invalid; the info view
            // reports account info; a root tap toggles only in the sidebar, so a root tap in the
            // switcher does nothing.
            if (view == arrow) {
                onArrowClicked();
            } else if (!account.isActive()) {
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onTapInvalidAccount(account.getUserName());
                }
            } else if (view == infoView) {
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onTapAccountInfo(account);
                }
            } else if (adapterType == AdapterType.ACCOUNT_SIDEBAR_FRAGMENT && view == rootView) {
                onArrowClicked();
            }
        }
    }

    class InactiveAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @VisibleForTesting
        IAccount account;
        private final TextView nameText;
        final TextView emailText;
        private final ImageView profileImage;
        final ImageView alertIcon;
        private LinearLayout namesLayout;
        private View rootView;
        final View bottomDivider;
        WeakReference<Context> contextRef;


        InactiveAccountViewHolder(View itemView) {
            super(itemView);
            contextRef = new WeakReference<>(itemView.getContext());
            nameText = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_name);
            emailText = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_email);
            profileImage = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_profile_image);
            alertIcon = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_alert);
            namesLayout = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_names);
            rootView = itemView;
            bottomDivider = itemView.findViewById(com.quatador.mobile.switcher.R.id.viewholder_bottom_divider);
        }

        /**
         * Does nothing if the listener is unset or collected.
         */
        private void dismissProgress() {
            if (listenerRef == null || listenerRef.get() == null) return;
            listenerRef.get().dismissProgressDialog();
        }

        /**
         * Logs the pick, stores the picked user name as current, then re-sorts so that account
         * moves to index 0 before the listener is told.
         */
        private void onAccountPicked(View view, int position, IAccount account1) {
            EventLogger.getInstance().logUserEvent("phnx_account_switcher_account_picked", null);
            // Uses the position captured at click time to look up the user name to store.
            CurrentAccount.set(view.getContext(), accounts.get(position).getUserName());
            // Passes the current list back through setAccounts to re-sort it and refresh all rows.
            setAccounts(accounts);

            if (listenerRef == null || listenerRef.get() == null) return;
            listenerRef.get().onTapAccount(account1);
        }

        private void bindNames(IAccount account) {
            emailText.setVisibility(View.VISIBLE);
            String email = account.getUserName();
            String displayName = account.getDisplayName();
            if (!TextUtils.isEmpty(displayName)) {
                nameText.setText(displayName);
                emailText.setText(email);
            } else if (!TextUtils.isEmpty(account.getNickname())) {
                nameText.setText(account.getNickname());
                emailText.setText(email);
            } else {
                nameText.setText(email);
                emailText.setVisibility(View.INVISIBLE);
            }
        }

        private void showProgress() {
            if (listenerRef == null || listenerRef.get() == null) return;
            listenerRef.get().showProgressDialog();
        }

        /**
         * Posts to the main looper so the pick and its UI refresh run on the main thread,
         * whichever thread the disassociate callback uses.
         */
        private void postAccountPicked(final View view, final int position, final IAccount account1) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> onAccountPicked(view, position, account1));
        }


        void bind(IAccount account) {
            if (account == null || TextUtils.isEmpty(account.getUserName()) || contextRef.get() == null) {
                return;
            }

            this.account = account;
            bindNames(account);

            ImageLoader.loadImageIntoView(AccountNetworkAPI.getInstance(contextRef.get()).getOkHttpClient(), contextRef.get(), this.account.getImageUri(), profileImage);
            rootView.setOnClickListener(this);
            rootView.setContentDescription(account.getUserName() + "," + itemView.getContext().getString(R.string.phoenix_accessibility_select_account));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) namesLayout.getLayoutParams();
            if (!account.isActive()) {
                alertIcon.setVisibility(View.VISIBLE);
                layoutParams.addRule(RelativeLayout.START_OF, com.quatador.mobile.switcher.R.id.account_alert);
            } else {
                alertIcon.setVisibility(View.GONE);
                // Active rows have no alert icon, so the name block aligns its end with the row
                // holder.
                layoutParams.addRule(RelativeLayout.ALIGN_END, com.quatador.mobile.switcher.R.id.inactive_account_holder);
            }

            alertIcon.setOnClickListener(this);

        }


        @Override
        public void onClick(final View view) {
            // Captured before the async work so the callback uses the position the user tapped;
            // NO_POSITION skips the switch.
            final int position = getAdapterPosition();
            if (!account.isActive()) {
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onTapInvalidAccount(account.getUserName());
                }
            } else if (position != RecyclerView.NO_POSITION) {

                // With no network the switch stops here and an error dialog is shown.
                if (!AccountNetworkAPI.isNetworkAvailable(view.getContext())) {
                    AlertUtils.showErrorDialog(view.getContext(),
                            view.getContext().getString(R.string.phoenix_unable_to_use_this_account),
                            view.getContext().getString(R.string.phoenix_no_internet_connection_and_try_again));
                    return;
                }
                // This is the account that is current before the switch, not the tapped one; its
                // notifications are disassociated before switching.
                final Account account1 = getStoredAccount();

                if (account1 != null) {
                    GlobalUtils.Log.debug("DISASSOCIATE", "In Switcher: " + account1.getUserName());
                    // The progress dialog is dismissed in both callbacks below.
                    showProgress();
                    account1.disassociateNotification(view.getContext(), new OnDisassociateCompleteListener() {
                        @Override
                        public void onSuccess() {
                            dismissProgress();
                            postAccountPicked(view, position, account);
                        }

                        @Override
                        public void onError(int error) {
                            dismissProgress();
                            // 401 and 403 still switch accounts; any other error shows a dialog on
                            // the main thread and leaves the current account unchanged.
                            if (error == 401 || error == 403) {
                                // proceed with the account selection despite the error
                                postAccountPicked(view, position, account);
                            } else {
                                // alert the user and stop the selection
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> AlertUtils.showErrorDialog(view.getContext(),
                                        view.getContext().getString(R.string.phoenix_unable_to_use_this_account),
                                        view.getContext().getString(R.string.phoenix_try_again_error)));
                            }
                        }
                    });
                } else {
                    // With no stored current account there is nothing to disassociate, so the pick
                    // proceeds at once.
                    postAccountPicked(view, position, account);
                }
            }
        }

        @VisibleForTesting
        Account getStoredAccount() {
            // An empty stored name returns null, which makes onClick switch without
            // disassociating.
            String userName = getStoredUserName();
            if (!TextUtils.isEmpty(userName)) {
                return ((Account) AuthManager.getInstance(context).getAccount(userName));
            }
            return null;
        }

        @VisibleForTesting
        String getStoredUserName() {
            // Reads through the adapter's stored context, which is set on attach.
            return CurrentAccount.get(context);
        }
    }

    class ManageAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        /**
         * Reads strings from the adapter context, so it can be built only after attach.
         */
        ManageAccountViewHolder(View itemView) {
            super(itemView);

            ((TextView) itemView.findViewById(com.quatador.mobile.switcher.R.id.yahoo_account_txt_menu_item)).setText(context.getString(com.quatador.mobile.switcher.R.string.phoenix_manage_accounts));

            ImageView imageView = itemView.findViewById(com.quatador.mobile.switcher.R.id.yahoo_account_img_icon);
            imageView.setImageResource(R.drawable.phoenix_manage_account_icon);

            itemView.setOnClickListener(this);

            // The divider is tinted from a theme attribute through the icon's context, using
            // SRC_ATOP.
            int uncheckedColor = UIUtils.AttributeUtils.resolveAttribute(imageView.getContext(), R.attr.phoenixSwitcherDividerColor).data;
            View divider = itemView.findViewById(com.quatador.mobile.switcher.R.id.yahoo_account_divider_bottom);
            divider.getBackground().setColorFilter(uncheckedColor, PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public void onClick(View v) {
            if (listenerRef == null || listenerRef.get() == null) return;
            listenerRef.get().onTapManageAccount();
        }
    }


    class AccountKeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private IAccount account;

        /**
         * Uses the adapter context, like ManageAccountViewHolder, so it needs the adapter to be
         * attached.
         */
        AccountKeyViewHolder(View itemView) {
            super(itemView);
            ((TextView) itemView.findViewById(com.quatador.mobile.switcher.R.id.yahoo_account_txt_menu_item)).setText(context.getString(com.quatador.mobile.switcher.R.string.phoenix_account_key));

            ImageView imageView = itemView.findViewById(com.quatador.mobile.switcher.R.id.yahoo_account_img_icon);
            imageView.setImageResource(R.drawable.phoenix_account_key_icon);

            itemView.setOnClickListener(this);

            int uncheckedColor = UIUtils.AttributeUtils.resolveAttribute(imageView.getContext(), R.attr.phoenixSwitcherDividerColor).data;

            View divider = itemView.findViewById(com.quatador.mobile.switcher.R.id.yahoo_account_divider_bottom);
            // The switcher hides this row's divider, and the sidebar tints it instead.
            if (adapterType == AdapterType.ACCOUNT_SWITCHER)
                divider.setVisibility(View.GONE);
            else
                divider.getBackground().setColorFilter(uncheckedColor, PorterDuff.Mode.SRC_ATOP);


        }

        /**
         * Set by onBindViewHolder to accounts.get(0), the current account after sorting.
         */
        void setAccount(IAccount account) {
            this.account = account;
        }

        @Override
        public void onClick(View v) {
            if (listenerRef == null || listenerRef.get() == null) return;

            // An account that is not active is reported as invalid instead of opening the account
            // key.
            if (!account.isActive()) {
                listenerRef.get().onTapInvalidAccount(account.getUserName());
            } else {
                listenerRef.get().onTapAccountKey(account);
            }
        }
    }

    class SignInViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView signInText;
        private final View signInView;

        SignInViewHolder(View itemView) {
            super(itemView);

            signInView = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_sign_in_sign_up);
            signInText = itemView.findViewById(com.quatador.mobile.switcher.R.id.account_sign_in);

            // Uses the adapter context, so the adapter must be attached before this holder is
            // created.
            String textSignIn = context.getString(com.quatador.mobile.switcher.R.string.phoenix_sign_in);

            String textSignUp = context.getString(com.quatador.mobile.switcher.R.string.phoenix_sign_up).trim();
            // Replaces whitespace in the sign-up text with non-breaking spaces so it cannot wrap
            // partway through.
            textSignUp = textSignUp.replaceAll("\\s", "\u00A0");

            signInText.setText(String.format("%1$s / %2$s", textSignIn, textSignUp));
            // The content description joins the two texts with a space instead of a slash.
            signInText.setContentDescription(textSignIn + " " + textSignUp);

            signInView.setOnClickListener(this);
            signInView.setBackgroundResource(R.drawable.phoenix_sidebar_ripple);
        }

        @Override
        public void onClick(View v) {
            if (listenerRef == null || listenerRef.get() == null) return;
            listenerRef.get().onTapSignIn();
        }
    }
}
