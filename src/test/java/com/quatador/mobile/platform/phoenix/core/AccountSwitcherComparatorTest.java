package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountSwitcherComparatorTest {

    /**
     * The dynamic proxy returns the name for getUserName and null for every other method; calling
     * a method that returns a primitive would throw NullPointerException when unboxing that null.
     */
    private static IAccount account(String userName) {
        return (IAccount) Proxy.newProxyInstance(IAccount.class.getClassLoader(), new Class<?>[]{IAccount.class},
                (proxy, method, args) -> method.getName().equals("getUserName") ? userName : null);
    }

    private static List<String> names(List<IAccount> accounts) {
        List<String> names = new ArrayList<>();
        for (IAccount account : accounts) {
            names.add(account.getUserName());
        }
        return names;
    }

    /** The current account sorts first (its name in any case), then null names, then names without regard to case. */
    @Test
    public void currentAccountFirstThenNamesIgnoringCase() {
        // An anonymous subclass with an empty list overrides getCurrentUserName, so the current
        // name is "CAROL" in another case than the account's.
        AccountSwitcherAdapter adapter = new AccountSwitcherAdapter(new ArrayList<>(),
                AccountSwitcherAdapter.AdapterType.ACCOUNT_SWITCHER) {
            @Override
            String getCurrentUserName() {
                return "CAROL";
            }
        };
        List<IAccount> accounts = Arrays.asList(account("dave"), account("Bob"), account(null), account("carol"),
                account("alice"));

        List<IAccount> sorted = adapter.sortedAccounts(accounts);

        // Trace: carol matches CAROL without regard to case and goes first, null comes next, then
        // alice, Bob and dave; a case-sensitive order would have put Bob before alice.
        assertEquals(Arrays.asList("carol", null, "alice", "Bob", "dave"), names(sorted));
        // The input list keeps its first element, so the sorted result is a separate list and not
        // the input rearranged.
        assertEquals("dave", accounts.get(0).getUserName());
    }
}
