/*
 * Binds the sto_item_ds_recent_categories layout, a LinearLayout root containing four included
 * sections that share one inner layout type. bind finds each include by its own ID,
 * recent_category_1 through recent_category_4. It wraps each one in a
 * StoIncludeRecentCategoryBinding before looking up the next. The four nested holders are exposed
 * as fields in slot order, and the inflate overloads reach them through bind.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemDsRecentCategoriesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each of the four fields is a separate nested holder bound to a different included view. The
     * slot number in the name matches the number in the include's ID.
     */
    @NonNull
    public final StoIncludeRecentCategoryBinding recentCategory1;

    @NonNull
    public final StoIncludeRecentCategoryBinding recentCategory2;

    @NonNull
    public final StoIncludeRecentCategoryBinding recentCategory3;

    @NonNull
    public final StoIncludeRecentCategoryBinding recentCategory4;

    private StoItemDsRecentCategoriesBinding(@NonNull LinearLayout rootView,
            @NonNull StoIncludeRecentCategoryBinding recentCategory1,
            @NonNull StoIncludeRecentCategoryBinding recentCategory2,
            @NonNull StoIncludeRecentCategoryBinding recentCategory3,
            @NonNull StoIncludeRecentCategoryBinding recentCategory4) {
        this.rootView = rootView;
        this.recentCategory1 = recentCategory1;
        this.recentCategory2 = recentCategory2;
        this.recentCategory3 = recentCategory3;
        this.recentCategory4 = recentCategory4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoItemDsRecentCategoriesBinding bind(@NonNull View rootView) {
        // Each lookup keeps its ID so a missing view can be reported by resource name.
        int id;
        // The outer check here covers only whether each include exists. What each included view
        // contains is resolved by the nested bind calls.
        missingId: {
            id = R.id.recent_category_1;
            View recentCategory1 = rootView.findViewById(id);
            if (recentCategory1 == null) {
                break missingId;
            }
            // Binding happens right after each lookup succeeds. If recent_category_3 is missing,
            // the holders for slots 1 and 2 have already been made and are dropped when the
            // exception is thrown.
            StoIncludeRecentCategoryBinding binding_recentCategory1 = StoIncludeRecentCategoryBinding.bind(recentCategory1);

            id = R.id.recent_category_2;
            View recentCategory2 = rootView.findViewById(id);
            if (recentCategory2 == null) {
                break missingId;
            }
            StoIncludeRecentCategoryBinding binding_recentCategory2 = StoIncludeRecentCategoryBinding.bind(recentCategory2);

            id = R.id.recent_category_3;
            View recentCategory3 = rootView.findViewById(id);
            if (recentCategory3 == null) {
                break missingId;
            }
            StoIncludeRecentCategoryBinding binding_recentCategory3 = StoIncludeRecentCategoryBinding.bind(recentCategory3);

            // The last slot follows the same pattern. Every ID from 1 to 4 must be present for the
            // method to return.
            id = R.id.recent_category_4;
            View recentCategory4 = rootView.findViewById(id);
            if (recentCategory4 == null) {
                break missingId;
            }
            StoIncludeRecentCategoryBinding binding_recentCategory4 = StoIncludeRecentCategoryBinding.bind(recentCategory4);

            // The cast requires a LinearLayout root. The nested holders are passed in slot order
            // so that recentCategory1 through recentCategory4 line up with their IDs.
            return new StoItemDsRecentCategoriesBinding((LinearLayout) rootView,
                    binding_recentCategory1, binding_recentCategory2, binding_recentCategory3,
                    binding_recentCategory4);
        }
        // Only the ID of the first missing include is reported. Any failure inside a nested bind
        // is left to that call to handle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoItemDsRecentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a holder whose root has no parent, so the caller decides where the four-slot row
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoItemDsRecentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout params during inflation. The root is attached by addView
        // when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.sto_item_ds_recent_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
