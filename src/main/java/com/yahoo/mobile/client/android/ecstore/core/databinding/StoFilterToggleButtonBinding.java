/*
 * Binds the sto_filter_toggle_button views, a single filter_name TextView. Its inflate places the
 * layout directly into a required parent and then calls bind on that parent, so the parent becomes
 * the binding's root. bind looks up filter_name and throws a NullPointerException naming it when
 * it is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

import java.util.Objects;

/**
 * View binding for {@link R.layout#sto_filter_toggle_button}
 */
public final class StoFilterToggleButtonBinding implements ViewBinding {
    /**
     * A plain View, since the root may be any parent that holds filter_name.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView filterName;

    private StoFilterToggleButtonBinding(@NonNull View rootView, @NonNull TextView filterName) {
        this.rootView = rootView;
        this.filterName = filterName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static StoFilterToggleButtonBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            id = R.id.filter_name;
            TextView filterName = rootView.findViewById(id);
            if (filterName == null) {
                break missingId;
            }

            // The root is not cast, so any View containing filter_name can be bound.
            return new StoFilterToggleButtonBinding(rootView, filterName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoFilterToggleButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before inflation.
        Objects.requireNonNull(parent, "parent");
        // Passing a root with no attach flag attaches the inflated views to parent.
        inflater.inflate(R.layout.sto_filter_toggle_button, parent);
        // Lookups start from parent, where the views were just added.
        return bind(parent);
    }
}
