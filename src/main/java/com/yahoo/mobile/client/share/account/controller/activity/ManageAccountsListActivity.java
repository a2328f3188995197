/*
 * Lists the device's accounts in a RecyclerView and handles adding, removing and toggling them,
 * reacting to sign-in results, sign-out callbacks and a signed-in broadcast. A toggle in flight
 * lives in pendingAction, which pairs the account with the adapter's ToggleCallback until
 * finishPendingAction reports completion and clears it. Only that account's yid survives
 * recreation: it is kept in savedYid and reloaded by LoadAccountTask. Removing and deactivating
 * both sign out through runAccountAction. Enabling either broadcasts a set-changed intent or
 * switches to the account. showProgress and hideProgress share one lazily created progress dialog
 * across all these flows.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountBroadcaster;
import com.yahoo.mobile.client.share.account.AccountChangeCallback;
import com.yahoo.mobile.client.share.account.AccountImpl;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.AccountNavigator;
import com.yahoo.mobile.client.share.account.AccountSetupState;
import com.yahoo.mobile.client.share.account.AccountStore;
import com.yahoo.mobile.client.share.account.action.AccountActionCallback;
import com.yahoo.mobile.client.share.account.analytics.AnalyticsParams;
import com.yahoo.mobile.client.share.account.controller.Analytics;
import com.yahoo.mobile.client.share.account.controller.DialogHelper;
import com.yahoo.mobile.client.share.account.controller.activity.ui.OnboardingDialog;
import com.yahoo.mobile.client.share.account.controller.activity.ui.ProgressDialog2;
import com.yahoo.mobile.client.share.account.controller.activity.ui.TooltipHelper;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.List;

/**
 * Activity to list accounts on the device, manage accounts (remove) and allow sign-in into a new
 * account.
 */
public class ManageAccountsListActivity extends BaseAccountActivity implements DialogInterface.OnDismissListener,
        AccountListAdapter.Listener, AccountNavigator.AccountEventListener {

    /**
     * Builds an explicit intent for this screen. The caller chooses whether to start it for a
     * result; onActivityResult here reports RESULT_OK or RESULT_CANCELED via setResult.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ManageAccountsListActivity.class);
    }

    /**
     * Obtained from AccountManagerImpl.getInstance and cast back to AccountManagerImpl wherever
     * setup state or change callbacks are needed, so it has to be that implementation.
     */
    AccountStore accountManager;

    AccountListAdapter adapter;
    protected AccountNavigator accountNavigator;

    /**
     * The toggle in flight. onAccountToggled or LoadAccountTask sets it, and only
     * finishPendingAction clears it.
     */
    protected PendingAction pendingAction;
    /**
     * Yid restored after recreation. handleLoginResult reloads the account from it when
     * pendingAction is gone, and LoadAccountTask clears it once used.
     */
    protected String savedYid;

    private ProgressDialog2 progressDialog;
    private Dialog removeDialog;

    private BroadcastReceiver signInReceiver;
    /**
     * Replaced each time removal is confirmed; onStop and the callbacks remove whichever instance
     * is current.
     */
    private AccountChangeCallback signOutListener;

    protected MenuItem editMenuItem;
    /**
     * Flipped only by enterEditMode and exitEditMode; the menu item and the back button read it.
     */
    private boolean editing;

    /**
     * Set only when an account is reloaded from saved state, so finishPendingAction redraws the
     * whole list when there is no adapter callback to notify.
     */
    boolean needsRefresh = false;

    TooltipHelper tooltipHelper;
    private SharedPreferences prefs;

    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_manage_accounts);

        accountManager = AccountManagerImpl.getInstance(this);
        accountNavigator = new AccountNavigator(accountManager);
        toolbar = (Toolbar) findViewById(R.id.account_toolbar);
        setupToolbar();
        // setupList must run after accountManager is assigned, because the adapter is built with
        // it.
        setupList((RecyclerView) findViewById(R.id.account_manage_accounts_list));

        // Created once here, but registered in onStart and unregistered in onStop so it only
        // listens while the screen is visible.
        signInReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // When a sign-in completes, closes the progress dialog, completes any pending
                // toggle and reloads the rows.
                if (intent.getAction().equals("com.yahoo.android.account.signed.in")) {
                    hideProgress();
                    finishPendingAction();
                    adapter.refresh();
                }
            }
        };

        tooltipHelper = new TooltipHelper(this);
        prefs = getSharedPreferences(StringUtils.getPreferencesName(this), Context.MODE_PRIVATE);

        // Only the yid is restored. The toggle callback is not saved, so pendingAction starts out
        // null after recreation.
        if (savedInstanceState != null) {
            savedYid = savedInstanceState.getString("account_toggle_saved_yid");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsParams e = new AnalyticsParams();
        // The account count comes from the adapter built in onCreate, so it reflects the list as
        // last loaded.
        e.put("a_nitems", adapter.getAccountCount());
        Analytics.logScreen("asdk_manage_accounts_screen", e);

        registerReceiver(signInReceiver, new IntentFilter("com.yahoo.android.account.signed.in"));

        // Onboarding is shown at most once per preferences file; otherwise the edit tooltip is
        // shown, and onDismiss also shows it.
        if (isOnboardingNeeded()) {
            showOnboarding();
        } else {
            showEditTooltip();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so accounts changed on other screens appear.
        adapter.refresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the pending account's yid is saved; handleLoginResult uses it to rebuild the toggle
        // after recreation.
        if (pendingAction != null && pendingAction.account != null) {
            outState.putString("account_toggle_saved_yid", pendingAction.account.getYid());
        }
    }

    private void showEditTooltip() {
        // The tooltip is anchored to the toolbar, with HTML text and an offset both taken from
        // resources.
        tooltipHelper.showTooltip(toolbar, "Edit", Html.fromHtml(getResources().getString(
                R.string.yahoo_account_manage_accounts_edit_tooltip)), getResources().getInteger(
                R.integer.yahoo_account_manage_account_edit_tooltip_offset));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes onStart's registration and drops any sign-out callback, so neither can reach a
        // stopped screen.
        hideProgress();
        unregisterReceiver(signInReceiver);
        ((AccountManagerImpl) accountManager).removeAccountChangeCallback(signOutListener);
        tooltipHelper.hideTooltip();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manage_accounts_menu, menu);
        // Kept so edit mode can retitle the item. It is null until the menu has been created.
        editMenuItem = menu.findItem(R.id.account_edit_accounts);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The only item handled here toggles edit mode. Returning false leaves other items to the
        // framework.
        if (id == R.id.account_edit_accounts) {
            if (!editing) {
                enterEditMode();
            } else {
                exitEditMode();
            }

            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 921 is the request code launchSignIn uses. OK ends this screen with OK. Cancel ends it
        // only when no accounts remain; with accounts present the screen stays open.
        if (requestCode == 921) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                if (adapter.getAccountCount() == 0) {
                    // No accounts left.
                    // Send this to calling activity
                    setResult(RESULT_CANCELED);
                    finish();
                }
                // If there are existing accounts, leave this activity open.
            }
        } else if (requestCode == 100) {
            // 100 is the request code used by onAccountToggled when the setup state demands a
            // sign-in screen.
            handleLoginResult(resultCode);
        } else {
            // Delegate the result to super
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success, recovery is tried in order: the in-memory pending account is enabled; otherwise
     * the saved yid is reloaded in the background and then enabled; otherwise the toggle is just
     * closed. Any other result abandons the toggle.
     */
    private void handleLoginResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // Re-authenticate succeeded. Enable the pending account
            if (pendingAction != null && pendingAction.account != null) {
                enableAccount(pendingAction.account);

            } else if (savedYid != null) {
                {
                    // Recover from saved state
                    new LoadAccountTask().execute(savedYid);
                }
            } else {
                finishPendingAction();
            }
        } else {
            finishPendingAction();
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode, and a second press leaves the screen.
        if (editing) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAddAccount() {
        launchSignIn();
    }

    @Override
    public void onDone() {
        finish();
    }

    @Override
    public void showRemoveDialog(final int position, final Account account) {
        // A new dialog replaces any earlier one on each call. The button handlers capture position
        // and account for this removal only.
        removeDialog = new Dialog(this);
        DialogHelper
                .setupDialog(removeDialog, getString(R.string.account_remove_dialog_title), Html.fromHtml(
                        getString(R.string.account_remove_dialog, account.getUserName())),
                        getString(R.string.cancel), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Cancelling is logged as an unsuccessful removal.
                                removeDialog.dismiss();

                                AnalyticsParams e = new AnalyticsParams();
                                e.add("success", false);
                                Analytics.logEvent("asdk_manage_accounts_remove_account", true, e);
                            }
                        }, getString(R.string.account_sign_out), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                removeDialog.dismiss();

                                // Create new callback every time click occurs.
                                signOutListener = new AccountChangeCallback() {

                                    // Unregisters itself first, so each confirmation reacts to at
                                    // most one change. statusCode is not examined.
                                    @Override
                                    protected void onAccountChanged(int statusCode) {
                                        ((AccountManagerImpl) accountManager).removeAccountChangeCallback(this);
                                        // A finishing screen gets no analytics, row removal or
                                        // account switch.
                                        if (!isFinishing()) {
                                            AnalyticsParams e = new AnalyticsParams();
                                            e.add("success", true);
                                            Analytics.logEvent("asdk_manage_accounts_remove_account", true, e);


                                            // Remove account from list UI
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // Removes the row index captured when the dialog was
                                                    // opened, on the UI thread because this callback may
                                                    // arrive elsewhere.
                                                    adapter.removeItem(position);
                                                }
                                            });

                                            // If current account was removed, switch to another
                                            if (StringUtils.isEmpty(accountManager.getCurrentAccountId())) {
                                                // An empty current id means the removed account was
                                                // current. If two accounts are still active, the
                                                // first one returned is switched to; with none,
                                                // nothing happens.
                                                List<Account> accounts = accountNavigator.getActiveAccounts();
                                                if (!accounts.isEmpty()) {
                                                    switchToAccount(accounts.get(0));
                                                }
                                            }
                                        }
                                    }
                                };

                                ((AccountManagerImpl) accountManager).addAccountChangeCallback(signOutListener);

                                // The progress dialog stays up until the sign-out callback's
                                // onSuccess or onCancelled hides it.
                                showProgress();
                                // Request code 0 marks removal; toggling off uses 3.
                                runAccountAction(account, new AccountActionCallback() {

                                    @Override
                                    public void onSuccess() {
                                        hideProgress();
                                    }

                                    @Override
                                    public void onCancelled() {
                                        // Bail out if user cancelled the login activity
                                        hideProgress();
                                        ((AccountManagerImpl) accountManager).removeAccountChangeCallback(signOutListener);
                                    }
                                }, 0);
                            }
                        }
                );

        // Shows the dialog just built, unless one is already showing.
        showRemoveDialog();
    }

    @Override
    public void onAccountToggled(final int position, final Account account, final AccountListAdapter.ToggleCallback callback) {

        // Replaces any earlier pending toggle, even one that has not finished.
        pendingAction = new PendingAction(account, callback);

        // Captured before acting, so createToggleCallback can tell whether the account being
        // turned off was the current one.
        final String currYid = accountManager.getCurrentAccountId();

        // Three cases. An active account is signed out. An account that is not logged in is either
        // sent to the setup sign-in screen or enabled. A logged-in inactive account becomes
        // current by broadcast, and the toggle finishes at once.
        if (account.isActive()) {
            // Deactivate
            runAccountAction(account, createToggleCallback(position, account, currYid), 3);
        } else if (!account.isLoggedIn()) {
            //Switch into an inactive account that needs login
            AccountSetupState setupState =  ((AccountManagerImpl) accountManager).getAccountSetupState();

            // The sign-in screen is used only when setup is in progress, has a provider and needs
            // sign-in. Its result returns as request 100 to handleLoginResult.
            if(((AccountManagerImpl) accountManager).getAccountSetupState().isInProgress() && setupState.hasProvider() && setupState.needsSignIn()) {
                startActivityForResult(setupState.getSignInIntent(), 100);
            }  else {
                enableAccount(account);
            }

        } else {
            // This becomes the new current account. Broadcast with no yid
            AccountBroadcaster.broadcast(getApplicationContext(), new Intent("com.yahoo.android.account.set.changed"));

            // The account's toggle state is reset before the adapter callback is told the toggle
            // is finished.
            finishPendingToggle();

            finishPendingAction();
        }

    }

    /**
     * Builds the deactivation callback. Cancelling redraws the row so the switch reverts. Success
     * closes the toggle and, when the current account was turned off, moves to the first remaining
     * active account.
     */
    private AccountActionCallback createToggleCallback(final int position, final Account account, final String currYid) {
        return new AccountActionCallback() {
            @Override
            public void onCancelled() {
                // signout cancelled
                adapter.notifyItemChanged(position);
                // Because the sign-out was cancelled, isLoggedIn is expected to be unchanged, so
                // enable is logged as its negation.
                AnalyticsParams e = new AnalyticsParams();
                e.add("enable", !account.isLoggedIn());
                e.add("success", false);
                e.add("reason", "cancelled");
                Analytics.logEvent("asdk_manage_accounts_toggle", true, e);
            }

            @Override
            public void onSuccess() {
                finishPendingToggle();
                finishPendingAction();

                // Compared with the id captured before sign-out. If no active account remains,
                // nothing is switched.
                if (account.getAccountId().equals(currYid)) {
                    List<Account> actives = accountNavigator.getActiveAccounts();

                    if (!actives.isEmpty()) {
                        switchToAccount(actives.get(0));
                    }
                }
            }
        };
    }

    @Override
    public void onAccountClicked(Account account) {
        // The navigator opens the account by its id.
        accountNavigator.openAccount(this, account.getAccountId());
    }

    /**
     * Installs the toolbar and makes its navigation button close the screen.
     */
    private void setupToolbar() {
        a(toolbar);

        // actionBar will be available after setSupportActionBar
        g().b(false);
        g().a(true);
        g().d(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Rows are laid out vertically, and setHasFixedSize lets the RecyclerView skip re-measuring
     * itself when adapter contents change.
     */
    private void setupList(RecyclerView listview) {
        adapter = new AccountListAdapter(this, accountManager);
        listview.setAdapter(adapter);
        listview.setHasFixedSize(true);
        listview.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * Pairs the toggled account with the adapter callback to notify. The callback is null when the
     * account was reloaded from saved state.
     */
    protected static class PendingAction {
        public final Account account;
        public final AccountListAdapter.ToggleCallback callback;

        public PendingAction(Account account, AccountListAdapter.ToggleCallback callback) {
            this.account = account;
            this.callback = callback;
        }
    }

    /**
     * Loads the account for a yid off the UI thread, then enables it on the UI thread with the
     * progress dialog shown in between.
     */
    private class LoadAccountTask extends AsyncTask<String, Void, Account> {

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Account doInBackground(String... params) {
            return loadAccount(params);
        }

        protected Account loadAccount(String... params) {
            // Only the first parameter, the yid, is used.
            return accountManager.getAccount(params[0]);
        }

        @Override
        protected void onPostExecute(Account result) {
            onAccountLoaded(result);
        }

        protected void onAccountLoaded(Account loadedAccount) {
            // The flag makes finishPendingAction redraw the whole list, since a reloaded pending
            // action has no callback.
            needsRefresh = true;
            // A pending action already in memory is kept rather than replaced.
            if (pendingAction == null) {
                pendingAction = new PendingAction(loadedAccount, null);
            }
            enableAccount(loadedAccount);

            hideProgress();
            // Cleared so a later login result does not reload the same account again.
            savedYid = null;
        }

    }

    /**
     * The toggle is logged as a success before either path runs. With the account set enabled and
     * a current account present, a set-changed broadcast is enough; otherwise the screen switches
     * to the account and waits for the navigator.
     */
    void enableAccount(Account account) {
        // Send analytics
        AnalyticsParams e = new AnalyticsParams();
        e.add("enable", true);
        e.add("success", true);
        Analytics.logEvent("asdk_manage_accounts_toggle", true, e);


        if (((AccountManagerImpl) accountManager).isAccountSetEnabled() && !StringUtils.isEmpty(accountManager.getCurrentAccountId())) {
            AccountBroadcaster.broadcast(getApplicationContext(), new Intent("com.yahoo.android.account.set.changed"));

            finishPendingToggle();
            finishPendingAction();
        } else {
            switchToAccount(account);
        }
    }

    /**
     * This screen is passed as the event listener. onSignInFailed hides the progress dialog, and
     * so does the signed-in receiver.
     */
    protected void switchToAccount(Account account) {
        showProgress();
        accountNavigator.switchAccount(this, account, this);
    }

    /**
     * The result comes back to onActivityResult under request code 921.
     */
    private void launchSignIn() {
        Intent intent = new Intent(this, SignInWebActivity.class);
        intent.putExtra("signin_uri", AccountManagerImpl.getSignInUri(this));
        intent.putExtra("signin_method",
                "signin");

        // Start activity for result. Navigation will happen in onActivityResult
        startActivityForResult(intent, 921);
    }

    /**
     * The account is signed out by user name, not by id. requestCode is 3 for a toggle and 0 for a
     * removal.
     */
    protected void runAccountAction(Account account, AccountActionCallback callback, int requestCode) {

        accountNavigator.signOut(this, account.getUserName(), callback, requestCode);

    }

    /**
     * Requires onCreateOptionsMenu to have run, since editMenuItem is retitled. The tooltip is
     * hidden so it does not cover edit mode.
     */
    private void enterEditMode() {
        editing = true;
        g().a(false);
        editMenuItem.setTitle(getString(R.string.account_setup_done));
        adapter.enterEditMode();
        tooltipHelper.hideTooltip();
    }

    private void exitEditMode() {
        editing = false;
        g().a(true);
        editMenuItem.setTitle(getString(R.string.yahoo_account_manage_accounts_edit));
        adapter.exitEditMode();
    }

    private void showRemoveDialog() {
        // Showing is skipped when there is no dialog or it is already up. Touching outside does
        // not dismiss it.
        if (removeDialog != null && !removeDialog.isShowing()) {
            removeDialog.setCanceledOnTouchOutside(false);
            removeDialog.show();
        }
    }

    /**
     * Assumes the account is an AccountImpl; the cast fails for any other Account.
     */
    protected void finishPendingToggle() {
        if (pendingAction != null && pendingAction.account != null) {
            ((AccountImpl) pendingAction.account).resetToggleState();
        }
    }

    /**
     * Does nothing when no toggle is pending. Otherwise the adapter callback is notified, or, if
     * there is none, the whole list is redrawn only when needsRefresh is set; both fields are then
     * reset.
     */
    protected void finishPendingAction() {
        if (pendingAction != null) {
            if (pendingAction.callback != null) {
                pendingAction.callback.onToggleFinished();
            } else if (needsRefresh) {
                adapter.notifyDataSetChanged();
            }
            pendingAction = null;
            needsRefresh = false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        showEditTooltip();
    }

    boolean isOnboardingNeeded() {
        // Defaults to true, so the first visit shows onboarding.
        return prefs.getBoolean("show_manage_accounts_onboarding", true);
    }

    private void showOnboarding() {
        createOnboardingDialog().show(e(), "");

        // The flag is written right after showing, so onboarding is not offered again even if the
        // dialog is closed at once.
        prefs.edit()
                .putBoolean("show_manage_accounts_onboarding", false)
                .apply();
    }

    protected OnboardingDialog createOnboardingDialog() {
        return new OnboardingDialog();
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    protected void showProgress() {
        // Skipped while finishing. The dialog is created once and reused on later calls.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog2.createAndShow(this, false, null);
                progressDialog.setCanceledOnTouchOutside(false);
            } else {
                progressDialog.show();
            }
        }
    }

    protected void hideProgress() {
        // Does nothing when no dialog exists or it is hidden, so repeated calls are harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

	/* AccountEventListener callbacks. */

    @Override
    public void onSignInFailed(int errorCode, String message) {
        // Reloading the list puts the toggle switch back to the account's real state.
        hideProgress();

        // Revert the check state
        adapter.refresh();
    }
}
