/*
 * Callbacks for an account tap and for hiding the view.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface AccountSwitcherListener {

    void onTapAccount();

    void hideView();
}
