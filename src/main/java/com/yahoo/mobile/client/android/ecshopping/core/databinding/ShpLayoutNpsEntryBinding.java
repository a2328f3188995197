/*
 * Holds typed references to the close image, entry button, hint text and head image of the NPS
 * entry layout, plus the root as npsEntryContainer. inflate inflates the layout and calls bind,
 * which finds each child by ID and throws a NullPointerException naming the first missing one. As
 * a result every field of a built instance is non-null.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ShpLayoutNpsEntryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeEntry;

    @NonNull
    public final MaterialButton entry;

    @NonNull
    public final TextView hint;

    /**
     * Same object as the root returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout npsEntryContainer;

    @NonNull
    public final ImageView yahooHead;

    private ShpLayoutNpsEntryBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closeEntry, @NonNull MaterialButton entry, @NonNull TextView hint,
            @NonNull ConstraintLayout npsEntryContainer, @NonNull ImageView yahooHead) {
        this.rootView = rootView;
        this.closeEntry = closeEntry;
        this.entry = entry;
        this.hint = hint;
        this.npsEntryContainer = npsEntryContainer;
        this.yahooHead = yahooHead;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShpLayoutNpsEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShpLayoutNpsEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the ConstraintLayout root is returned; attaching, if asked, is
        // done by addView.
        View root = inflater.inflate(R.layout.shp_layout_nps_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShpLayoutNpsEntryBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run close_entry, entry, hint, then yahoo_head; a break leaves id at the failed
        // one.
        missingId: {
            id = R.id.close_entry;
            ImageView closeEntry = rootView.findViewById(id);
            if (closeEntry == null) {
                break missingId;
            }

            id = R.id.entry;
            MaterialButton entry = rootView.findViewById(id);
            if (entry == null) {
                break missingId;
            }

            id = R.id.hint;
            TextView hint = rootView.findViewById(id);
            if (hint == null) {
                break missingId;
            }

            // Taking the container does not change id, so if yahoo_head is then missing, id holds
            // R.id.yahoo_head rather than R.id.hint. The cast throws ClassCastException for a
            // non-ConstraintLayout root.
            ConstraintLayout npsEntryContainer = (ConstraintLayout) rootView;

            id = R.id.yahoo_head;
            ImageView yahooHead = rootView.findViewById(id);
            if (yahooHead == null) {
                break missingId;
            }

            return new ShpLayoutNpsEntryBinding((ConstraintLayout) rootView, closeEntry, entry,
                    hint, npsEntryContainer, yahooHead);
        }
        // Turns the numeric ID into its resource name for the message; for example, a missing hint
        // view gives a message ending in the resource name of R.id.hint.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
