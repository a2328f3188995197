/*
 * Puts AccountApi on top of the sign-in SDK's AuthManager and CurrentAccount, and fetches the
 * manager and the app context again on each call. The active account is looked up by the user name
 * that CurrentAccount stores. The account-scoped calls (trap intent, GDPR check) pass that account
 * along, and it may be null. The sign-in, sign-up, switch and manage screens are started for a
 * result; the legal screens are started plainly, so they return nothing.
 */
package com.yahoo.mobile.client.android.ecauction.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatador.mobile.platform.phoenix.core.AccountGDPRStatusCallback;
import com.quatador.mobile.platform.phoenix.core.AccountSwitcherActivity;
import com.quatador.mobile.platform.phoenix.core.Auth;
import com.quatador.mobile.platform.phoenix.core.AuthManager;
import com.quatador.mobile.platform.phoenix.core.CurrentAccount;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.quatador.mobile.platform.phoenix.core.IAuthManager;
import com.quatador.mobile.platform.phoenix.core.IntentBuilder;
import com.quatador.mobile.platform.phoenix.core.LegalInformation;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * AccountApi on the sign-in SDK. The current account is the one CurrentAccount names. The screens
 * are started for a result with the request codes that AccountListenerImpl reads: 1 sign-in and
 * sign-up, 2 account management, 3 the account switcher.
 */
public class AccountApiImpl implements AccountApi {
    /**
     * Package-private so that result handling in this package can match the codes. Sign-up also
     * uses code 1, so a result with 1 can come from either screen.
     */
    static final int REQUEST_CODE_SIGN_IN = 1;
    static final int REQUEST_CODE_MANAGE_ACCOUNTS = 2;
    static final int REQUEST_CODE_SWITCH_ACCOUNT = 3;

    /**
     * Passed as the launch type to LegalInformation's intent builder; the terms screen and the
     * privacy screen differ only in this value.
     */
    private static final int LEGAL_LAUNCH_TYPE_TERMS = 100;
    private static final int LEGAL_LAUNCH_TYPE_PRIVACY = 101;

    @NonNull
    private Context getContext() {
        return ECSuperEnvironment.getContext();
    }

    @NonNull
    private IAuthManager getAuthManager() {
        return AuthManager.getInstance(getContext());
    }

    @Nullable
    @Override
    public IAccount getCurrentActiveAccount() {
        // A null or empty stored name yields null without asking the auth manager, so getAccount
        // never sees an empty name.
        String userName = getActiveUserName();
        return TextUtils.isEmpty(userName) ? null : getAuthManager().getAccount(userName);
    }

    @Nullable
    @Override
    public String getActiveUserName() {
        return CurrentAccount.get(getContext());
    }

    @Override
    public boolean isActiveUserAvailable() {
        IAccount account = getCurrentActiveAccount();
        // An account the manager still knows but reports as inactive counts as no active user.
        return account != null && account.isActive();
    }

    @NonNull
    @Override
    public String getCookies(@NonNull IAccount account) {
        // Example: cookies A=1 and B=2 give "A=1;B=2", with no space after the separator. A null
        // or empty list gives an empty string.
        List<HttpCookie> cookies = account.getCookies();
        List<String> parts = new ArrayList<>();
        if (cookies != null) {
            for (HttpCookie cookie : cookies) {
                parts.add(cookie.getName() + "=" + cookie.getValue());
            }
        }
        return TextUtils.join(";", parts);
    }

    @Nullable
    @Override
    public Intent getTrapsIntent(@NonNull Context context) {
        // Passes the current account as resolved, which is null when no user name is stored.
        return getAuthManager().getTrapIntent(context, getCurrentActiveAccount());
    }

    @Override
    public void isGDPR(@NonNull AccountGDPRStatusCallback callback) {
        getAuthManager().isGDPR(getCurrentActiveAccount(), callback);
    }

    @Override
    public void signIn(@NonNull Activity activity) {
        activity.startActivityForResult(new Auth.SignIn().build(activity), REQUEST_CODE_SIGN_IN);
    }

    @Override
    public void signUp(@NonNull Activity activity) {
        activity.startActivityForResult(new Auth.SignUp().build(activity), REQUEST_CODE_SIGN_IN);
    }

    @Override
    public void switchAccount(@NonNull Activity activity) {
        activity.startActivityForResult(new AccountSwitcherActivity.IntentBuilder().build(activity),
                REQUEST_CODE_SWITCH_ACCOUNT);
    }

    @Override
    public void manageAccounts(@NonNull Activity activity) {
        activity.startActivityForResult(new IntentBuilder.ManageAccountsActivityIntent().build(activity),
                REQUEST_CODE_MANAGE_ACCOUNTS);
    }

    @Override
    public void openPrivacyPolicyScreen(@NonNull Activity activity) {
        activity.startActivity(new LegalInformation.IntentBuilder().build(activity, LEGAL_LAUNCH_TYPE_PRIVACY));
    }

    @Override
    public void openTermOfServiceScreen(@NonNull Activity activity) {
        activity.startActivity(new LegalInformation.IntentBuilder().build(activity, LEGAL_LAUNCH_TYPE_TERMS));
    }
}
