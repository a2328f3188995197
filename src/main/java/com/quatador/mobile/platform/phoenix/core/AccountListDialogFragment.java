/*
 * Dialog listing every signed-in account, used either as the account switcher or, when opened with
 * a QR_CODE_SCAN trigger, as an account picker after a scan. onCreate reads the trigger from the
 * arguments, and onCreateDialog applies the theme and adapts the layout to the mode. The adapter
 * reports taps back through the listener methods implemented here. The list is reloaded from
 * AuthManager on resume, on a switcher tap and whenever the SSO finished broadcast arrives while
 * the dialog is started. In switcher mode each reload also clears the stored current account once
 * it is no longer signed in.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class extends {@link DialogFragment} and contains a {@link RecyclerView} to display a list of {@link IAccount}s
 * signed-in to AuthManager
 */
public class AccountListDialogFragment extends DialogFragment implements AccountSwitcherAdaptorListener {

    /**
     * Both codes are used with the host activity's startActivityForResult, so results reach that
     * activity rather than this fragment.
     */
    public static final int ACCOUNT_SWITCHER_DIALOG_MANAGE_ACCOUNT_REQUEST_CODE = 4321;
    public static final int ACCOUNT_SWITCHER_DIALOG_AUTH_REQUEST_CODE = 9000;

    /**
     * Registered in onStart and unregistered and nulled in onStop, so it only listens while the
     * fragment is started.
     */
    private BroadcastReceiver receiver;
    /**
     * Created on the first showProgressDialog call and reused afterwards.
     */
    private Dialog progressDialog;

    @Nullable
    private AccountSwitcherListener switcherListener;
    /**
     * In scan mode onDismiss calls this without a null check, so it must be set before a scan
     * dialog is dismissed.
     */
    private AccountSelectorFromScanListener scanListener;

    /**
     * A fresh copy of AuthManager's accounts on every load; setCurrentAccount checks against it.
     */
    private ArrayList<IAccount> accounts;

    /**
     * Set only for scan triggers; used to name the base domain in the hint.
     */
    String url;
    private boolean fromScan = false;

    /**
     * Create and register a broadcast receiver listening for the SSO finished
     * broadcast, so that the account list is refreshed when it arrives.
     */
    private void setupBroadcastReceiverForSSO() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.quatador.mobile.phoenix.accounts.sso.finished")) {
                    accountsListChanged();
                }
            }
        };

        getActivity().registerReceiver(receiver, new IntentFilter("com.quatador.mobile.phoenix.accounts.sso.finished"));
    }

    @VisibleForTesting
    AccountsListDialogAdapter adapter;
    /**
     * triggerEvent is read when the adapter is created, so onCreate must settle it before
     * onCreateDialog runs.
     */
    AccountsListDialogAdapter createAdapter(List<IAccount> accounts) {
        return new AccountsListDialogAdapter(accounts, triggerEvent);
    }

    /**
     * Get the last two labels of the url's host
     * @param urlString input url string
     */
    String getBaseDomain(String urlString) {
        // Takes the last two dot-separated labels of the host; a host of a.b.c gives b.c, so the
        // host needs at least two labels.
        String[] domainParts = Uri.parse(urlString).getHost().split("\\.");
        return domainParts[domainParts.length - 2] + "." + domainParts[domainParts.length - 1];
    }

    @VisibleForTesting
    boolean isDialogShowing() {
        // isRemoving excludes a fragment already being dismissed, so progress calls made during
        // dismissal do nothing.
        return getDialog() != null && getDialog().isShowing() && !isRemoving();
    }

    @VisibleForTesting
    void applyDefaultTheme() {
        getContext().getTheme().applyStyle(com.quatador.mobile.switcher.R.style.Theme_Phoenix_DayNight_Default, true);
    }

    @Override
    public void dismissProgressDialog() {
        // Only acts while the list dialog itself is showing.
        if (isDialogShowing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @VisibleForTesting
    void applyTheme() {
        getContext().getTheme().applyStyle(ThemeManager.getThemeResId(), true);
    }

    // We are splitting this out so it can be easily mocked for testing
    String getCurrentAccount() {
        return CurrentAccount.get(getContext());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        EventLogger.getInstance().logEvent("phnx_account_switcher_cancelled", null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When arguments are present they must carry a non-null triggerEvent string. Any value
        // other than QR_CODE_SCAN keeps the SWITCHER default with fromScan false.
        Bundle arg = getArguments();
        if (arg != null) {
            String source = arg.getString("triggerEvent");
            String url = arg.getString("url");
            if (source.equals("QR_CODE_SCAN")) {
                triggerEvent = TriggerEvent.QR_CODE_SCAN;
                fromScan = true;
                this.url = url;
            }
        }
        super.onCreate(savedInstanceState);
        EventLogger.getInstance().logEvent("phnx_account_switcher_shown", null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A theme id of 0 means none was set, so the default day/night style is applied.
        if (ThemeManager.getThemeResId() == 0) { // fall back
            applyDefaultTheme();
        } else {
            applyTheme();
        }

        // The resolved phoenixTheme attribute names the applied theme, which selects the analytics
        // event to log.
        String theme =  UIUtils.AttributeUtils.resolveAttribute(getContext(), com.quatador.mobile.switcher.R.attr.phoenixTheme).string.toString();
        EventLogger.getInstance().logEvent(EventLogger.ThemeEvents.getEventName(theme), null);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialog = inflater.inflate(com.quatador.mobile.switcher.R.layout.phoenix_account_list_dialog, null);

        // Scan mode resizes the title and list with out-of-band margins and shows a hint naming
        // the scanned URL's base domain.
        if (fromScan) {
            final TextView accountPickerTitle = (TextView) dialog.findViewById(com.quatador.mobile.switcher.R.id.title);
            final TextView accountPickerTitleHint = (TextView) dialog.findViewById(com.quatador.mobile.switcher.R.id.title_hint);
            final RecyclerView accountPickerInsetList = (RecyclerView) dialog.findViewById(com.quatador.mobile.switcher.R.id.phnx_account_inset_recycler);

            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLp.setMargins(
                    (int) getResources().getDimension(com.quatador.mobile.switcher.R.dimen.oob_account_switcher_title_margin_left),
                    (int) getResources().getDimension(com.quatador.mobile.switcher.R.dimen.oob_account_switcher_title_margin_top),
                    (int) getResources().getDimension(com.quatador.mobile.switcher.R.dimen.oob_account_switcher_title_margin_right),
                    (int) getResources().getDimension(com.quatador.mobile.switcher.R.dimen.oob_account_switcher_title_margin_bottom));
            LinearLayout.LayoutParams listLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            listLp.setMargins(
                    (int) getResources().getDimension(com.quatador.mobile.switcher.R.dimen.oob_account_switcher_margin_left),
                    (int) getResources().getDimension(com.quatador.mobile.switcher.R.dimen.oob_account_switcher_margin_top),
                    (int) getResources().getDimension(com.quatador.mobile.switcher.R.dimen.oob_account_switcher_margin_right),
                    (int) getResources().getDimension(com.quatador.mobile.switcher.R.dimen.oob_account_switcher_margin_bottom));
            accountPickerTitle.setLayoutParams(titleLp);
            accountPickerInsetList.setLayoutParams(listLp);

            accountPickerTitle.setText(getString(com.quatador.mobile.switcher.R.string.phoenix_account_picker));
            accountPickerTitleHint.setText(getString(com.quatador.mobile.switcher.R.string.out_of_band_switcher_hint, getBaseDomain(url)));
        } else {
            // in account switcher, we should hide the qr window related ui: hint, logo
            final TextView sticker = (TextView) dialog.findViewById(com.quatador.mobile.switcher.R.id.title_hint);
            sticker.setVisibility(View.GONE);
            final ImageView logo = (ImageView) dialog.findViewById(com.quatador.mobile.switcher.R.id.logo);
            logo.setVisibility(View.GONE);
        }
        final RecyclerView accountsRecycler = (RecyclerView) dialog.findViewById(com.quatador.mobile.switcher.R.id.phnx_account_inset_recycler);
        AuthManager authManager = (AuthManager) AuthManager.getInstance(getActivity());
        // The adapter gets this list instance; later reloads replace it and pass the new list
        // through updateAccounts.
        accounts = new ArrayList<>(authManager.getAllAccounts());
        final List<IAccount> instanceAccounts = accounts;
        adapter = createAdapter(instanceAccounts);
        accountsRecycler.setAdapter(adapter);
        // The fragment is the adapter's listener, so taps arrive at the onTap methods below.
        adapter.setListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        accountsRecycler.setLayoutManager(layoutManager);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialog);
        return builder.create();
    }



    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (fromScan) {
            scanListener.onDismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume shows accounts added or removed in screens opened from this
        // dialog.
        accountsListChanged();
    }

    /**
     * Enum to denote whether this dialog was opened from a QR code scan or as the account switcher
     */
    public enum TriggerEvent {
        QR_CODE_SCAN,
        SWITCHER
    }

    @VisibleForTesting
    TriggerEvent triggerEvent = TriggerEvent.SWITCHER;


    @Override
    public void onStart() {
        super.onStart();

        setupBroadcastReceiverForSSO();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The guard skips unregistering when nothing is registered or the fragment is detached.
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onTapAccount(@NonNull IAccount account) {
        // In scan mode the account goes to the scan listener and the dialog closes; without a scan
        // listener the tap does nothing.
        if (fromScan) {
            if (scanListener != null) {
                scanListener.onTapAccount(account);
                dismiss();
            }
        } else {
            // In switcher mode the list is reloaded first, so the current-account check runs
            // before the switcher listener reacts and hides itself.
            accountsListChanged();
            if (switcherListener != null) {
                switcherListener.onTapAccount();
                switcherListener.hideView();
            }
        }
    }

    @Override
    public void onTapAccountInfo(@NonNull IAccount account) {
        // Detached fragments return early because building the intent needs a context.
        if (getContext() == null) return;
        if (switcherListener != null) {
            switcherListener.hideView();
        }
        IntentBuilder.AccountInfoActivityIntent accountInfoBuilder = new IntentBuilder.AccountInfoActivityIntent(account.getUserName());
        Intent accountInfoIntent = accountInfoBuilder.build(getContext());
        startActivity(accountInfoIntent);
    }

    @Override
    public void onTapAccountKey(@NonNull IAccount account) {
        if (getContext() == null) return;
        if (switcherListener != null) {
            switcherListener.hideView();
        }
        IntentBuilder.AccountKeyActivityIntent accountKeyBuilder = new IntentBuilder.AccountKeyActivityIntent(account.getUserName());
        Intent accountKeyIntent = accountKeyBuilder.build(getContext());
        startActivity(accountKeyIntent);
    }

    @Override
    public void onTapInvalidAccount(@NonNull String message) {
        if (getContext() == null || getActivity() == null) return;
        AlertUtils.showInvalidAccountAlert(getActivity(), message);
    }

    @Override
    public void onTapManageAccount() {
        EventLogger.getInstance().logEvent("phnx_account_switcher_manage_accounts_selected", null);
        if (getContext() == null || getActivity() == null) return;
        if (switcherListener != null) {
            switcherListener.hideView();
        }
        Intent intent = new IntentBuilder.ManageAccountsActivityIntent().enableDismissOnAddAccount().build(getContext());
        final Activity activity = getActivity();
        // Launched from the activity with the manage-account code so the host can tell this result
        // apart from sign-in.
        activity.startActivityForResult(intent, ACCOUNT_SWITCHER_DIALOG_MANAGE_ACCOUNT_REQUEST_CODE);
    }

    @Override
    public void onTapSignIn() {
        if (getContext() == null || getActivity() == null) return;
        if (switcherListener != null) {
            switcherListener.hideView();
        }
        Intent intent = new Auth.SignIn().createSignInIntent(getContext());
        final Activity activity = getActivity();
        activity.startActivityForResult(intent, ACCOUNT_SWITCHER_DIALOG_AUTH_REQUEST_CODE);
    }

    public void setAccountSelectorFromScanListener(@NonNull AccountSelectorFromScanListener listener) {
        scanListener = listener;
    }

    public void setAccountSwitcherListener(@NonNull AccountSwitcherListener switcherListener) {
        this.switcherListener = switcherListener;
    }

    /**
     * Checks to see if the current account is still signed into the application or not and
     * removes the current account if it is not.
     */
    @VisibleForTesting
    void setCurrentAccount() {
        // The stored account is cleared when no accounts remain, or when the stored name maps to
        // an account not in the list. For example, accounts a and b with current c clears it,
        // while a null current with a non-empty list keeps it.
        AuthManager authManager = (AuthManager) AuthManager.getInstance(getContext());
        final String currentAccount = getCurrentAccount();
        if (accounts.isEmpty() || (currentAccount != null && !accounts.contains(authManager.getAccount(currentAccount)))) {
            CurrentAccount.set(getContext(), null);
        }
    }

    /**
     * Receive events when the account list changes due to sign-ins/outs.
     */
    void accountsListChanged() {
        // Returns when detached. Otherwise it needs the adapter from onCreateDialog, which runs
        // before onResume and onStart.
        if (getActivity() == null) return;
        AuthManager authManager = (AuthManager) AuthManager.getInstance(getActivity());
        accounts = new ArrayList<>(authManager.getAllAccounts());
        adapter.updateAccounts(accounts);

        // Scan mode never changes the stored current account.
        if (!fromScan) {
            setCurrentAccount();
        }
    }
    @Override
    public void showProgressDialog() {
        if (isDialogShowing()) {
            // The first call creates, configures and shows the dialog, and later calls reshow the
            // same instance; nothing happens while the list dialog is not showing.
            if (progressDialog == null) {
                progressDialog = CustomDialogHelper.generateProgressDialog(getContext());
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                return;
            }
            progressDialog.show();
        }
    }
}
