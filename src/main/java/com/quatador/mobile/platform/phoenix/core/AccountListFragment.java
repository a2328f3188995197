/*
 * Shows the accounts from an activity-scoped AccountModel in a RecyclerView and handles the taps
 * the adapter reports. In onStart it finds the RecyclerView, builds the adapter over a copy of the
 * model's accounts and registers a receiver for the SSO-finished broadcast. onResume and that
 * broadcast both refill the list through accountsListChanged. onStop unregisters the receiver and
 * drops the model reference. Each tap handler first hides the host view through the optional
 * listener, then shows an alert, starts an activity, or starts one for a result with the request
 * codes below.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AccountListFragment extends Fragment implements AccountSwitcherAdaptorListener {

    /**
     * Both codes go to the host activity's startActivityForResult, so the results arrive at the
     * activity rather than at this fragment.
     */
    public static final int ACCOUNT_FRAGMENT_AUTH_REQUEST_CODE = 9000;
    public static final int ACCOUNT_FRAGMENT_MANAGE_ACCOUNT_REQUEST_CODE = 4321;

    RecyclerView mRecyclerView;
    AccountSwitcherAdapter mAdapter;
    @Nullable
    private AccountSwitcherListener mAccountSwitcherListener;
    private Dialog mProgressDialog;
    /**
     * The adapter holds this same list, and accountsListChanged clears and refills it in place
     * rather than replacing it.
     */
    ArrayList<IAccount> mAccountList;
    BroadcastReceiver mAccountBroadcastReceiver;
    AccountModel accountModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to the activity, so every caller inside that activity gets the
        // same AccountModel instance.
        accountModel = ViewModelProviders.of(getActivity()).get(AccountModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // A theme id of 0 means none was set, so the default day/night style is applied; with
        // force false, applyStyle keeps attributes that are already set, and it must run before
        // inflation for the views to use it.
        int theme = ThemeManager.getThemeResId();

        // applying the current theme's style
        if (theme == 0) {
            getContext().getTheme().applyStyle(com.quatador.mobile.switcher.R.style.Theme_Phoenix_DayNight_Default, false);
        } else {
            getContext().getTheme().applyStyle(theme, false);
        }

        // Reads the active theme's phoenixTheme attribute as a string, so the logged event names
        // the theme that is in use.
        String name = UIUtils.AttributeUtils.resolveAttribute(getContext(), com.quatador.mobile.switcher.R.attr.phoenixTheme).string.toString();
        EventLogger.getInstance().logUserEvent(EventLogger.ThemeEvents.getEventName(name), null);

        return inflater.inflate(com.quatador.mobile.switcher.R.layout.phoenix_account_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh the displayed accounts list whenever the fragment resumes.
        accountsListChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The order matters: the RecyclerView must exist before setupAccountModel gives it an
        // adapter, and mAccountList and mAdapter must exist before the receiver can call
        // accountsListChanged.
        setupRecyclerView();
        setupAccountModel();
        setupBroadcastReceiverForSSO();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAccountBroadcastReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mAccountBroadcastReceiver);
            mAccountBroadcastReceiver = null;
        }
        // With the model cleared, accountsListChanged returns early until the next onStart fetches
        // the model again.
        if (accountModel != null && accountModel.accounts != null) {
            accountModel = null;
        }
    }

    /**
     * Clears the stored current account when the list is empty, or when a stored id maps to no
     * account in the list; a null id with a non-empty list leaves it unchanged. Example: the list
     * holds A and B and the stored id is C, so it is set to null.
     */
    private void setCurrentAccount() {
        final AuthManager authMgr = (AuthManager) AuthManager.getInstance(getActivity());
        final String days_current = getCurrentAccount();

        if (mAccountList.size() == 0 ||
                (days_current != null && !mAccountList.contains(authMgr.getAccount(days_current)))) {
            // If list is empty or current account not valid, set null
            CurrentAccount.set(getActivity(), null);
        }
    }

    private void setupAccountModel() {
        accountModel = ViewModelProviders.of(getActivity()).get(AccountModel.class);
        accountModel.refreshModel();

        // Copies the model's current value, so later clearing and refilling of mAccountList does
        // not change the model's own list.
        mAccountList = new ArrayList<>(accountModel.accounts.getValue());
        mAdapter = getAccountSwitcherAdapter(mAccountList);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        setCurrentAccount();
    }

    /**
     * Package-private factory for the adapter, fixed to the sidebar-fragment adapter type.
     */
    AccountSwitcherAdapter getAccountSwitcherAdapter(List<IAccount> accounts) {
        return new AccountSwitcherAdapter(accounts, AccountSwitcherAdapter.AdapterType.ACCOUNT_SIDEBAR_FRAGMENT);
    }

    private void setupRecyclerView() {
        mRecyclerView = getView().findViewById(com.quatador.mobile.switcher.R.id.phnx_account_inset_recycler);
    }

    /**
     * Registers a receiver that refreshes the accounts list when the SSO accounts change has finished.
     */
    private void setupBroadcastReceiverForSSO() {
        mAccountBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent.getAction().equals("com.quatador.mobile.phoenix.accounts.sso.finished")) {
                    accountsListChanged();
                }
            }
        };
        // Registered on the activity and removed again in onStop.
        getActivity().registerReceiver(mAccountBroadcastReceiver,
                new IntentFilter("com.quatador.mobile.phoenix.accounts.sso.finished"));
    }

    /**
     * Does nothing when detached or between onStop and onStart; otherwise it refreshes the model,
     * refills the shared list, passes it to the adapter and checks the current account again.
     */
    public void accountsListChanged() {
        if (getActivity() == null || accountModel == null) {
            return;
        }

        accountModel.refreshModel();
        // Locks the shared list while it is cleared and refilled, so other code holding the same
        // lock never sees it half-filled.
        synchronized (mAccountList) {
            mAccountList.clear();
            mAccountList.addAll(accountModel.accounts.getValue());
        }
        mAdapter.setAccounts(mAccountList);
        setCurrentAccount();
    }

    String getCurrentAccount() {
        return CurrentAccount.get(getActivity());
    }

    /**
     * Set a listener to get event of tapping an account.
     */
    public void setAccountSwitcherListener(AccountSwitcherListener listener) {
        mAccountSwitcherListener = listener;
    }

    // region Implementation of AccountSwitcherAdaptorListener Interface

    @Override
    public void onTapAccount(final IAccount selectedAccount) {
        // Refreshes the list and the current-account check before notifying the listener and
        // hiding the host view.
        accountsListChanged();
        if (mAccountSwitcherListener != null) {
            mAccountSwitcherListener.onTapAccount();
            mAccountSwitcherListener.hideView();
        }
    }

    @Override
    public void onTapInvalidAccount(final String yid) {
        if (getContext() == null || getActivity() == null) {
            return;
        }
        AlertUtils.showInvalidAccountAlert(getActivity(), yid);
    }

    @Override
    public void onTapAccountInfo(IAccount account) {
        if (getContext() == null) {
            return;
        }
        if (mAccountSwitcherListener != null) {
            mAccountSwitcherListener.hideView();
        }
        // The account screen is chosen by the account's user name; the host view is hidden before
        // it starts.
        Intent intent = new IntentBuilder.AccountInfoActivityIntent(account.getUserName()).build(getContext());
        startActivity(intent);
    }

    @Override
    public void onTapAccountKey(IAccount account) {

        if (getContext() == null) {
            return;
        }
        if (mAccountSwitcherListener != null) {
            mAccountSwitcherListener.hideView();
        }
        Intent intent = new IntentBuilder.AccountKeyActivityIntent(account.getUserName()).build(getContext());
        startActivity(intent);
    }

    @Override
    public void onTapManageAccount() {

        //log manage accounts selected action
        EventLogger.getInstance().logUserEvent("phnx_account_switcher_manage_accounts_selected", null);

        // The tap is logged before this check, so it is counted even when the fragment is
        // detached.
        if (getContext() == null || getActivity() == null) {
            return;
        }

        if (mAccountSwitcherListener != null) {
            mAccountSwitcherListener.hideView();
        }

        Intent intent = new IntentBuilder.ManageAccountsActivityIntent()
                .enableDismissOnAddAccount()
                .build(getContext());
        // Started from the activity with request code 4321, so the result is delivered to the
        // activity.
        getActivity().startActivityForResult(intent, ACCOUNT_FRAGMENT_MANAGE_ACCOUNT_REQUEST_CODE);
    }

    @Override
    public void onTapSignIn() {

        if (getContext() == null || getActivity() == null) {
            return;
        }

        if (mAccountSwitcherListener != null) {
            mAccountSwitcherListener.hideView();
        }

        Auth.SignIn authIntentBuilder = new Auth.SignIn();
        Intent signInIntent = authIntentBuilder.build(getContext());
        // Started from the activity with request code 9000.
        getActivity().startActivityForResult(signInIntent, ACCOUNT_FRAGMENT_AUTH_REQUEST_CODE);
    }

    @Override
    public void showProgressDialog() {
        // Does nothing while the fragment is not visible; the dialog is created on first use and
        // reused on later calls.
        if (!isVisible()) {
            return;
        }

        if (mProgressDialog == null) {
            mProgressDialog = CustomDialogHelper.generateProgressDialog(getContext());
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // When no dialog was created, there is nothing to dismiss.
        if (mProgressDialog == null) {
            return;
        }

        // Dismisses only while the dialog is showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    // endregion
}
