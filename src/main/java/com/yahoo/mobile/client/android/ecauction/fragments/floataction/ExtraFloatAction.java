package com.yahoo.mobile.client.android.ecauction.fragments.floataction;

/**
 * An action that {@link LinkFloatAction} runs instead of opening its link, when the link needs a
 * logged-in user and nobody is logged in.
 */
public interface ExtraFloatAction {
    void execute();
}
