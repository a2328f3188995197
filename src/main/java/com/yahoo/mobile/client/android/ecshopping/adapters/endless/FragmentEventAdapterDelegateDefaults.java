/*
 * Static no-op bodies for each FragmentEventAdapterDelegate callback: restore and save of instance
 * state, hidden change, screen logging and scroll-state change. Each takes the delegate as _this
 * plus the original arguments and ignores all of them. A delegate that has nothing to do for a
 * callback can forward to the matching method here.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Default implementation of {@link FragmentEventAdapterDelegate}.
 *
 * For helper methods only.
 */
public final class FragmentEventAdapterDelegateDefaults {

    public static void $default$onRestoreInstanceState(FragmentEventAdapterDelegate _this, @Nullable Bundle savedInstanceState) {}

    public static void $default$onSaveInstanceState(FragmentEventAdapterDelegate _this, Bundle outState) {}

    public static void $default$onFragmentHiddenChange(FragmentEventAdapterDelegate _this, boolean isHidden) {}

    public static void $default$onFragmentLogScreen(FragmentEventAdapterDelegate _this) {}

    public static void $default$onFragmentScrollChanged(FragmentEventAdapterDelegate _this, @NonNull RecyclerView recyclerView, int newState) {}


}
