/*
 * Wraps an AccountSwitcherAdapter as a Comparator, so IAccount lists sort in whatever order the
 * adapter's compareAccounts defines.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.util.Comparator;

public final class AccountSwitcherComparator implements Comparator<IAccount> {
    public final AccountSwitcherAdapter adapter;

    public AccountSwitcherComparator(AccountSwitcherAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(IAccount a, IAccount b) {
        return adapter.compareAccounts(a, b);
    }
}
