/*
 * Wraps an AccountsListDialogAdapter as a Comparator, so IAccount lists sort in whatever order the
 * adapter's compare method defines.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.util.Comparator;

public final class AccountsListDialogComparator implements Comparator<IAccount> {

    public final AccountsListDialogAdapter adapter;

    public AccountsListDialogComparator(AccountsListDialogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(IAccount a, IAccount b) {
        return adapter.compare(a, b);
    }
}
