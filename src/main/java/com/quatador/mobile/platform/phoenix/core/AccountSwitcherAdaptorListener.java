package com.quatador.mobile.platform.phoenix.core;

/**
 * What the account switcher's rows ask of the screen that shows them.
 */
interface AccountSwitcherAdaptorListener {
    void onTapAccount(IAccount account);

    void onTapInvalidAccount(String userName);

    void onTapAccountInfo(IAccount account);

    void onTapAccountKey(IAccount account);

    void onTapManageAccount();

    void onTapSignIn();

    void showProgressDialog();

    void dismissProgressDialog();
}
