/*
 * Binds the photo-picker screen's layout, rooted in a CoordinatorLayout, to typed fields for its
 * photo list and included toolbar. inflate builds the tree from
 * R.layout.sto_activity_rating_photo_picker and hands the root to bind. bind checks
 * rating_photo_picker_list, then toolbar, and throws with the name of the first missing one. A
 * returned instance therefore always has both fields set.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoActivityRatingPhotoPickerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as StoRecyclerView, so the view found under this ID is taken as that class without a
   * cast.
   */
  @NonNull
  public final StoRecyclerView ratingPhotoPickerList;

  /**
   * Nested binding built from the included toolbar view, giving access to that layout's own
   * children.
   */
  @NonNull
  public final StoToolbarBinding toolbar;

  private StoActivityRatingPhotoPickerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull StoRecyclerView ratingPhotoPickerList, @NonNull StoToolbarBinding toolbar) {
    this.rootView = rootView;
    this.ratingPhotoPickerList = ratingPhotoPickerList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityRatingPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and parentless, leaving the caller to attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityRatingPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added with addView after
    // inflating unattached.
    View root = inflater.inflate(R.layout.sto_activity_rating_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityRatingPhotoPickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported below.
    int id;
    missingId: {
      id = R.id.rating_photo_picker_list;
      StoRecyclerView ratingPhotoPickerList = rootView.findViewById(id);
      if (ratingPhotoPickerList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapped only after the null check passes, so the nested bind always receives the found
      // toolbar view.
      StoToolbarBinding binding_toolbar = StoToolbarBinding.bind(toolbar);

      // The cast requires a CoordinatorLayout root; any other type fails with ClassCastException
      // after both lookups succeed.
      return new StoActivityRatingPhotoPickerBinding((CoordinatorLayout) rootView,
          ratingPhotoPickerList, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
