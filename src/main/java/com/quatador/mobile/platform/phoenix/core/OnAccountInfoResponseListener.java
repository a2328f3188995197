package com.quatador.mobile.platform.phoenix.core;

import java.util.List;

/**
 * Hears how fetching the account info rows ends: the rows, or an HTTP status (1 for an answer
 * that is not JSON).
 */
interface OnAccountInfoResponseListener {
    void onSuccess(List<AccountInfo> accountInfo);

    void onError(int error);
}
