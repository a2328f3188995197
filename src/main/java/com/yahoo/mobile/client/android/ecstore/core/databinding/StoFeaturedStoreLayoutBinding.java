/*
 * Binds the sto_featured_store_layout views: a collect button, a favorite heart, a store logo with
 * its mask, and the store name with its background and mask. bind checks each of the seven ids in
 * turn from the given root and throws a NullPointerException naming the first one it cannot find.
 * Its only inflate method puts the views straight into a required parent and binds against that
 * parent, so the binding's root is the parent itself.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.Objects;

/**
 * View binding for {@link R.layout#sto_featured_store_layout}
 */
public final class StoFeaturedStoreLayoutBinding implements ViewBinding {
    /**
     * A plain View, because the root is whatever view bind was given, and inflate makes that the
     * parent ViewGroup.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView collectStoreButton;

    @NonNull
    public final ImageView favoriteHeart;

    /**
     * Typed as ECSuperImageView, so the view under store_logo must be of that type or the
     * assignment from findViewById fails with ClassCastException.
     */
    @NonNull
    public final ECSuperImageView storeLogo;

    @NonNull
    public final View storeLogoMask;

    @NonNull
    public final TextView storeName;

    @NonNull
    public final View storeNameBackground;

    @NonNull
    public final View storeNameMask;

    private StoFeaturedStoreLayoutBinding(@NonNull View rootView, @NonNull ImageView collectStoreButton,
                                          @NonNull ImageView favoriteHeart, @NonNull ECSuperImageView storeLogo,
                                          @NonNull View storeLogoMask, @NonNull TextView storeName,
                                          @NonNull View storeNameBackground, @NonNull View storeNameMask) {
        this.rootView = rootView;
        this.collectStoreButton = collectStoreButton;
        this.favoriteHeart = favoriteHeart;
        this.storeLogo = storeLogo;
        this.storeLogoMask = storeLogoMask;
        this.storeName = storeName;
        this.storeNameBackground = storeNameBackground;
        this.storeNameMask = storeNameMask;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static StoFeaturedStoreLayoutBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // Seven lookups follow in a fixed order. Each null result jumps to the error path with
            // id set to that lookup's id.
            id = R.id.collect_store_button;
            ImageView collectStoreButton = rootView.findViewById(id);
            if (collectStoreButton == null) {
                break missingId;
            }

            id = R.id.favorite_heart;
            ImageView favoriteHeart = rootView.findViewById(id);
            if (favoriteHeart == null) {
                break missingId;
            }

            id = R.id.store_logo;
            ECSuperImageView storeLogo = rootView.findViewById(id);
            if (storeLogo == null) {
                break missingId;
            }

            id = R.id.store_logo_mask;
            View storeLogoMask = rootView.findViewById(id);
            if (storeLogoMask == null) {
                break missingId;
            }

            id = R.id.store_name;
            TextView storeName = rootView.findViewById(id);
            if (storeName == null) {
                break missingId;
            }

            id = R.id.store_name_background;
            View storeNameBackground = rootView.findViewById(id);
            if (storeNameBackground == null) {
                break missingId;
            }

            id = R.id.store_name_mask;
            View storeNameMask = rootView.findViewById(id);
            if (storeNameMask == null) {
                break missingId;
            }

            // rootView is stored without a cast, so any View that contains all seven ids can be
            // bound.
            return new StoFeaturedStoreLayoutBinding(rootView, collectStoreButton, favoriteHeart, storeLogo,
                    storeLogoMask, storeName, storeNameBackground, storeNameMask);
        }
        // For example, if the logo was found but store_logo_mask was not, id is the mask's id and
        // the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoFeaturedStoreLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before any inflation happens.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout's views to parent, because a root is given.
        inflater.inflate(R.layout.sto_featured_store_layout, parent);
        // The views now sit under parent, so the lookups start from parent, and the returned
        // binding's getRoot is parent.
        return bind(parent);
    }
}
