/*
 * Turns account broadcasts into calls on AccountSession. The signed-in, signed-out and
 * cookies-refreshed actions each map to one static callback. The unlinked and set-changed actions,
 * and any other action, are received but change nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.android.ecshopping.account.AccountSession;

public class LocalAccountBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are compared as exact strings, so each branch matches exactly one action.
        if (intent.getAction().equals("com.yahoo.android.account.signed.in")) {
            AccountSession.onSignedIn();
        } else if (intent.getAction().equals("com.yahoo.android.account.signed.out")) {
            AccountSession.onSignedOut();
        } else if (intent.getAction().equals("com.yahoo.android.account.cookies.refreshed")) {
            AccountSession.onCookiesRefreshed();
        } else if (intent.getAction().equals("com.yahoo.android.account.unlinked")) {
            // ignored
        } else if (intent.getAction().equals("com.yahoo.android.account.set.changed")) {
            // ignored
        }
    }
}
