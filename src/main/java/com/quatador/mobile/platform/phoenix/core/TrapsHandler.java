package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatador.mobile.privacy.IPrivacyAccount;
import com.quatador.mobile.privacy.PrivacyTrapsManager;
import com.quatador.mobile.privacy.TrapsCallback;

import org.json.JSONException;

import java.util.List;
import java.util.Map;

/**
 * The traps of the accounts: privacy traps through PrivacyTrapsManager, account traps from the
 * sign-in server's traps list of the account (kept on the account until they expire).
 */
class TrapsHandler {
    static final String ACCOUNT_TRAPS_PATH = "api/v3/users/@me/traps";
    /** The local broadcast of a trap that is ready: the app then asks for its intent. */
    static final String TRAP_ACTION = "com.quatador.mobile.phoenix.trap";

    @Nullable
    IPrivacyAccount toPrivacyAccount(@Nullable final IAccount account) {
        return account instanceof Account ? (Account) account : null;
    }

    void fetchPrivacyTraps(@NonNull final Context context, @Nullable IPrivacyAccount privacyAccount,
                           @Nullable IAccount account) {
        PrivacyTrapsManager.with(context).fetchTrap(privacyAccount, null, new TrapsCallback() {
            @Override
            public void success(@Nullable Uri trapUri) {
                EventLogger.getInstance().logEvent(trapUri == null ? "phnx_trap_retrieval_privacy_none"
                        : "phnx_trap_retrieval_privacy_fetched", null);
                if (trapUri != null) {
                    // the app's trap receivers (the properties' activities) show it
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(TRAP_ACTION));
                }
            }

            @Override
            public void failure(Exception e) {
                EventLogger.getInstance().logErrorEvent("phnx_trap_retrieval_privacy_failure", e.getMessage());
            }
        });
    }

    /** The first stored trap of the account, or null when it has none. */
    @Nullable
    AccountTraps.Trap getAccountTrap(@NonNull final Account account) {
        final AccountTraps traps = account.getAccountTraps();
        if (traps == null) {
            return null;
        }
        final List<AccountTraps.Trap> list = traps.getTraps();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Reads the account's traps from the server when the last list has expired. */
    void fetchAccountTraps(@NonNull final Context context, @NonNull final Account account) {
        if (!account.isAccountTrapsCheckDue()) {
            return;
        }
        final String url = new BaseUri(new Uri.Builder().scheme("https")
                .authority(AuthConfig.buildAuthority(context)).appendEncodedPath(ACCOUNT_TRAPS_PATH))
                .appendQueryParameters(context).build().toString();
        AccountNetworkAPI.getInstance(context).getAsync(context, url, account.getAuthorizationHeaders(),
                new AccountNetworkAPI.AsyncCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            account.setAccountTraps(AccountTraps.fromJson(response));
                            EventLogger.getInstance().logEvent("phnx_trap_retrieval_account_success", null);
                        } catch (JSONException e) {
                            EventLogger.getInstance().logErrorEvent("phnx_trap_retrieval_account_failure", e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, HttpConnectionException exception) {
                        EventLogger.getInstance().logErrorEvent("phnx_trap_retrieval_account_failure", errorCode,
                                exception == null ? null : exception.getMessage());
                    }
                });
    }

    /** After a sync: looks for the account's privacy and account traps. */
    void checkForTraps(@NonNull final Context context, @NonNull final IAccount account) {
        fetchPrivacyTraps(context, toPrivacyAccount(account), account);
        fetchAccountTraps(context, (Account) account);
    }

    /** The user went through a privacy trap page: its answers dismiss the trap. */
    void handlePrivacyTrapResult(@NonNull final Context context, @Nullable final String userName,
                                 @NonNull final Map<String, String> params) {
        final IAccount account = userName == null ? null : AuthManager.getInstance(context).getAccount(userName);
        PrivacyTrapsManager.with(context).onDismissTrap(toPrivacyAccount(account), params);
    }

    /** Renews the consent record (and so the consent cookie) of the account, or of the device for null. */
    void cleanTrapCookies(@NonNull final Context context, @Nullable final IAccount account) {
        PrivacyTrapsManager.with(context).fetchConsentRecord(toPrivacyAccount(account), true);
    }

    DialogFragment createFidoUpsellDialog(@NonNull final Activity activity, @NonNull final IAccount account,
                                          @NonNull final AccountTraps.Trap trap) {
        return FidoUpsellDialogFragment.newInstance(account.getUserName(), trap.getUrl());
    }

    /** Offers the security key sign-in that a FIDO upsell trap points to; yes opens the trap page. */
    public static class FidoUpsellDialogFragment extends DialogFragment {
        static FidoUpsellDialogFragment newInstance(String userName, String url) {
            final FidoUpsellDialogFragment fragment = new FidoUpsellDialogFragment();
            final Bundle args = new Bundle();
            args.putString("userName", userName);
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final Dialog dialog = new Dialog(requireActivity());
            CustomDialogHelper.generateTwoVerticalButtonDialog(dialog,
                    getString(R.string.phoenix_fido_upsell_title), getString(R.string.phoenix_fido_upsell_message),
                    getString(R.string.phoenix_continue), v -> {
                        startActivity(new TrapActivity.IntentBuilder().setUrl(requireArguments().getString("url"))
                                .setUserName(requireArguments().getString("userName"))
                                .setTrapType("account").build(requireContext()));
                        dismiss();
                    }, getString(R.string.phoenix_cancel), v -> dismiss());
            return dialog;
        }
    }
}
