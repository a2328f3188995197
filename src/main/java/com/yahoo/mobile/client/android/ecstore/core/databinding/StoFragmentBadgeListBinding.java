/*
 * Binds the sto_fragment_badge_list layout: a ConstraintLayout root with a StoHeartBeatingView
 * loading indicator and a StoRecyclerView list. bind resolves the loading view first and then the
 * list, and throws a NullPointerException naming the first id that is not found. The inflate
 * overloads create the layout and hand the new root to bind, so a layout missing either child
 * fails the same way whichever path is used.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoHeartBeatingView;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * View binding for {@link R.layout#sto_fragment_badge_list}
 */
public final class StoFragmentBadgeListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up under badge_loading_view, and must be a StoHeartBeatingView.
     */
    @NonNull
    public final StoHeartBeatingView badgeLoadingView;

    /**
     * Looked up under badge_recyclerview, and must be a StoRecyclerView.
     */
    @NonNull
    public final StoRecyclerView badgeRecyclerview;

    private StoFragmentBadgeListBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull StoHeartBeatingView badgeLoadingView,
                                        @NonNull StoRecyclerView badgeRecyclerview) {
        this.rootView = rootView;
        this.badgeLoadingView = badgeLoadingView;
        this.badgeRecyclerview = badgeRecyclerview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoFragmentBadgeListBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // The loading view is checked first, so if both children are missing the error names
            // badge_loading_view.
            id = R.id.badge_loading_view;
            StoHeartBeatingView badgeLoadingView = rootView.findViewById(id);
            if (badgeLoadingView == null) {
                break missingId;
            }

            // Reached only after the loading view was found.
            id = R.id.badge_recyclerview;
            StoRecyclerView badgeRecyclerview = rootView.findViewById(id);
            if (badgeRecyclerview == null) {
                break missingId;
            }

            // The root cast throws ClassCastException unless the root is a ConstraintLayout.
            return new StoFragmentBadgeListBinding((ConstraintLayout) rootView, badgeLoadingView, badgeRecyclerview);
        }
        // id holds whichever of the two lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoFragmentBadgeListBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoFragmentBadgeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // With attachToRoot false, parent only supplies layout parameters. When attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.sto_fragment_badge_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
