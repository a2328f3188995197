/*
 * Stateless singleton Comparator for IAccount that passes every comparison to
 * AccountUtils.compareAccounts; the private constructor keeps INSTANCE the only object.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.util.Comparator;

public final class AccountComparator implements Comparator<IAccount> {
    public static final AccountComparator INSTANCE = new AccountComparator();

    private AccountComparator() {}

    @Override
    public final int compare(IAccount a, IAccount b) {
        return AccountUtils.compareAccounts(a, b);
    }
}
