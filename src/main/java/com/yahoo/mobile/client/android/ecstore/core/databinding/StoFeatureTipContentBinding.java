/*
 * Binds the sto_feature_tip_content layout, a LinearLayout root with a title, a description and a
 * dismiss button. bind finds the three children by id starting from the given root and hands them
 * to the private constructor. If a child is missing it throws a NullPointerException naming the
 * first missing id. The inflate overloads build the layout and pass the new root through bind.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * View binding for {@link R.layout#sto_feature_tip_content}
 */
public final class StoFeatureTipContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView featureTipDescription;

    /**
     * The dismiss control is typed as Button, so bind casts whatever view carries
     * feature_tip_dismiss_button to Button.
     */
    @NonNull
    public final Button featureTipDismissButton;

    @NonNull
    public final TextView featureTipTitle;

    private StoFeatureTipContentBinding(@NonNull LinearLayout rootView, @NonNull TextView featureTipDescription,
                                        @NonNull Button featureTipDismissButton, @NonNull TextView featureTipTitle) {
        this.rootView = rootView;
        this.featureTipDescription = featureTipDescription;
        this.featureTipDismissButton = featureTipDismissButton;
        this.featureTipTitle = featureTipTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoFeatureTipContentBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // Lookups go description, then dismiss button, then title. The first null result ends
            // the search, and later ids are never checked.
            id = R.id.feature_tip_description;
            TextView featureTipDescription = rootView.findViewById(id);
            if (featureTipDescription == null) {
                break missingId;
            }

            id = R.id.feature_tip_dismiss_button;
            Button featureTipDismissButton = rootView.findViewById(id);
            if (featureTipDismissButton == null) {
                break missingId;
            }

            id = R.id.feature_tip_title;
            TextView featureTipTitle = rootView.findViewById(id);
            if (featureTipTitle == null) {
                break missingId;
            }

            // All three children were found. The root cast throws ClassCastException if the root
            // is not a LinearLayout.
            return new StoFeatureTipContentBinding((LinearLayout) rootView, featureTipDescription,
                    featureTipDismissButton, featureTipTitle);
        }
        // id is the id of the lookup that failed, for example feature_tip_title when the
        // description and button were present.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoFeatureTipContentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root is returned detached, and the caller decides where to
        // add it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoFeatureTipContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // parent may be null only when attachToParent is false, because otherwise addView is
        // called on it.
        View root = inflater.inflate(R.layout.sto_feature_tip_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
