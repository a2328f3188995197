/*
 * Binds the sto_item_ds_star_store layout, a FrameLayout root with two text lines and an icon
 * image. bind resolves the first-line text, the second-line text and then the icon by ID. It
 * returns a holder with all three or throws, naming the first that is absent. inflate builds the
 * tree and always finishes through bind, and getRoot gives back the FrameLayout for attaching.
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

public final class StoItemDsStarStoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView starStore1stLineWord;

    @NonNull
    public final TextView starStore2ndLineWord;

    @NonNull
    public final ECSuperImageView starStoreIcon;

    private StoItemDsStarStoreBinding(@NonNull FrameLayout rootView,
            @NonNull TextView starStore1stLineWord, @NonNull TextView starStore2ndLineWord,
            @NonNull ECSuperImageView starStoreIcon) {
        this.rootView = rootView;
        this.starStore1stLineWord = starStore1stLineWord;
        this.starStore2ndLineWord = starStore2ndLineWord;
        this.starStoreIcon = starStoreIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoItemDsStarStoreBinding bind(@NonNull View rootView) {
        // Each lookup keeps its ID so a missing view can be reported by resource name.
        int id;
        // Lookups run from the first-line text to the icon, and the first null breaks to the
        // throw. For example, if star_store_2nd_line_word is missing, id holds that ID and
        // star_store_icon is never searched.
        missingId: {
            id = R.id.star_store_1st_line_word;
            TextView starStore1stLineWord = rootView.findViewById(id);
            if (starStore1stLineWord == null) {
                break missingId;
            }

            id = R.id.star_store_2nd_line_word;
            TextView starStore2ndLineWord = rootView.findViewById(id);
            if (starStore2ndLineWord == null) {
                break missingId;
            }

            id = R.id.star_store_icon;
            ECSuperImageView starStoreIcon = rootView.findViewById(id);
            if (starStoreIcon == null) {
                break missingId;
            }

            // Reached only with all three children found. The cast then requires the root to be a
            // FrameLayout, or it throws ClassCastException.
            return new StoItemDsStarStoreBinding((FrameLayout) rootView, starStore1stLineWord,
                    starStore2ndLineWord, starStoreIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoItemDsStarStoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the holder's root is not attached to anything and has no
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoItemDsStarStoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout params to the inflated root without attaching it. The root is
        // attached only by the addView call below, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.sto_item_ds_star_store, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
