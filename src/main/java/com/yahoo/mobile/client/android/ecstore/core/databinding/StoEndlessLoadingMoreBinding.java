/*
 * Wraps the sto_endless_loading_more layout, whose root is a FrameLayout, together with a nested
 * binding for its endless_loadingView child. Callers either inflate the layout or call bind on an
 * existing view. Both paths end in bind, which looks up the child and throws a
 * NullPointerException naming any id it cannot find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * View binding for {@link com.yahoo.mobile.client.android.ecstore.core.R.layout#sto_endless_loading_more}
 */
public final class StoEndlessLoadingMoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Built by passing the view found under endless_loadingView to
     * StoEndlessHeartBeatingBinding.bind, so it binds that child's own views.
     */
    @NonNull
    public final StoEndlessHeartBeatingBinding endlessLoadingView;

    private StoEndlessLoadingMoreBinding(@NonNull FrameLayout rootView,
                                         @NonNull StoEndlessHeartBeatingBinding endlessLoadingView) {
        this.rootView = rootView;
        this.endlessLoadingView = endlessLoadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoEndlessLoadingMoreBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        // A failed lookup breaks out of this block to the error path below, and id still holds the
        // id that was not found.
        missingId: {
            id = R.id.endless_loadingView;
            View endlessLoadingView = rootView.findViewById(id);
            if (endlessLoadingView == null) {
                break missingId;
            }
            StoEndlessHeartBeatingBinding binding = StoEndlessHeartBeatingBinding.bind(endlessLoadingView);
            // The cast throws ClassCastException if the root passed in is not a FrameLayout.
            return new StoEndlessLoadingMoreBinding((FrameLayout) rootView, binding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoEndlessLoadingMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoEndlessLoadingMoreBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, parent only supplies layout parameters for the new root,
        // and attaching happens separately below. If attachToParent is true, parent must not be
        // null, because addView is called on it.
        View root = inflater.inflate(R.layout.sto_endless_loading_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
