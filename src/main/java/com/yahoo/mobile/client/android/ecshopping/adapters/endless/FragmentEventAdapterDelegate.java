package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives the events of the fragment that shows the adapter. Every event defaults to doing
 * nothing, so a delegate overrides only those it needs.
 */
public interface FragmentEventAdapterDelegate {

    default void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        FragmentEventAdapterDelegateDefaults.$default$onRestoreInstanceState(this, savedInstanceState);
    }

    default void onSaveInstanceState(Bundle outState) {
        FragmentEventAdapterDelegateDefaults.$default$onSaveInstanceState(this, outState);
    }

    default void onFragmentHiddenChange(boolean isHidden) {
        FragmentEventAdapterDelegateDefaults.$default$onFragmentHiddenChange(this, isHidden);
    }

    default void onFragmentLogScreen() {
        FragmentEventAdapterDelegateDefaults.$default$onFragmentLogScreen(this);
    }

    default void onFragmentScrollChanged(@NonNull RecyclerView recyclerView, int newState) {
        FragmentEventAdapterDelegateDefaults.$default$onFragmentScrollChanged(this, recyclerView, newState);
    }
}
