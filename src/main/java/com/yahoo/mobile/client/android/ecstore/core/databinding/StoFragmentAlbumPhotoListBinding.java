/*
 * Binds the sto_fragment_album_photo_list layout, a FrameLayout root holding one StoRecyclerView
 * for the album images. bind finds the list by id and builds the binding with the cast root. A
 * missing list ends in a NullPointerException naming the id. The inflate overloads produce the
 * root and always pass it through bind, so inflating and binding share one validation path.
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
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * View binding for {@link R.layout#sto_fragment_album_photo_list}
 */
public final class StoFragmentAlbumPhotoListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found under image_search_album_list, and must be a StoRecyclerView or the lookup's
     * assignment fails with ClassCastException.
     */
    @NonNull
    public final StoRecyclerView imageSearchAlbumList;

    private StoFragmentAlbumPhotoListBinding(@NonNull FrameLayout rootView,
                                             @NonNull StoRecyclerView imageSearchAlbumList) {
        this.rootView = rootView;
        this.imageSearchAlbumList = imageSearchAlbumList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoFragmentAlbumPhotoListBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        // Only one lookup here, so on failure id is always image_search_album_list.
        missingId: {
            id = R.id.image_search_album_list;
            StoRecyclerView imageSearchAlbumList = rootView.findViewById(id);
            if (imageSearchAlbumList == null) {
                break missingId;
            }

            // The root cast throws ClassCastException unless the root is a FrameLayout.
            return new StoFragmentAlbumPhotoListBinding((FrameLayout) rootView, imageSearchAlbumList);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoFragmentAlbumPhotoListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and returns the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoFragmentAlbumPhotoListBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by inflate itself, and only addView below attaches it. That
        // step requires a non-null parent.
        View root = inflater.inflate(R.layout.sto_fragment_album_photo_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
