/*
 * Binds the sto_filter_layout layout, whose root is itself the filter list, a StoRecyclerView.
 * bind needs no id lookup: it casts the given root and stores it in both fields. The inflate
 * overloads create the layout and go through bind.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * View binding for {@link R.layout#sto_filter_layout}
 */
public final class StoFilterLayoutBinding implements ViewBinding {
    @NonNull
    private final StoRecyclerView rootView;

    /**
     * Same object as rootView, because the layout root is the list.
     */
    @NonNull
    public final StoRecyclerView filterList;

    private StoFilterLayoutBinding(@NonNull StoRecyclerView rootView, @NonNull StoRecyclerView filterList) {
        this.rootView = rootView;
        this.filterList = filterList;
    }

    @Override
    @NonNull
    public StoRecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static StoFilterLayoutBinding bind(@NonNull View rootView) {
        // No children are looked up, so the only check is for a null root. A root of another type
        // fails with ClassCastException in the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        StoRecyclerView filterList = (StoRecyclerView) rootView;

        return new StoFilterLayoutBinding((StoRecyclerView) rootView, filterList);
    }

    @NonNull
    public static StoFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoFilterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // parent only supplies layout parameters here, and it must not be null when attachToParent
        // is true because addView is called on it.
        View root = inflater.inflate(R.layout.sto_filter_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
