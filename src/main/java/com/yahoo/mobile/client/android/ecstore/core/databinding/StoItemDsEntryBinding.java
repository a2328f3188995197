/*
 * Holds the views of the sto_item_ds_entry layout: a FrameLayout root containing an icon image and
 * a name text view. inflate builds the view tree and hands the root to bind, which resolves both
 * children by ID in order. bind returns a holder whose fields point at those views, or throws a
 * NullPointerException naming the first ID that was absent. The holder keeps only references and
 * does not change any view.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemDsEntryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ECSuperImageView entryIcon;

    @NonNull
    public final TextView entryName;

    private StoItemDsEntryBinding(@NonNull FrameLayout rootView, @NonNull ECSuperImageView entryIcon,
            @NonNull TextView entryName) {
        this.rootView = rootView;
        this.entryIcon = entryIcon;
        this.entryName = entryName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoItemDsEntryBinding bind(@NonNull View rootView) {
        // Each lookup keeps its ID so a missing view can be reported by resource name.
        int id;
        // Lookups run in field order, icon first. If both views are missing, only entry_icon is
        // reported, because the first break skips the second lookup.
        missingId: {
            id = R.id.entry_icon;
            ECSuperImageView entryIcon = rootView.findViewById(id);
            if (entryIcon == null) {
                break missingId;
            }

            id = R.id.entry_name;
            TextView entryName = rootView.findViewById(id);
            if (entryName == null) {
                break missingId;
            }

            // rootView is itself returned by getRoot and is cast to FrameLayout. Binding a view of
            // another type fails here with ClassCastException.
            return new StoItemDsEntryBinding((FrameLayout) rootView, entryIcon, entryName);
        }
        // getResourceName turns the numeric ID back into its package:type/name form, so the
        // message shows a readable ID rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoItemDsEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoItemDsEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here. The root joins the parent solely through
        // the addView below, which requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.sto_item_ds_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
