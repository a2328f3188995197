/*
 * Binds ecsuper_item_booth_highlight_items: a ConstraintLayout holding six FrameLayout item
 * containers and two Space views, each published as a public final field. inflate reads the layout
 * and calls bind. bind finds the eight children by ID, in order from item_container_1 to space_2,
 * and returns a binding only when all eight exist.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;

public final class EcsuperItemBoothHighlightItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout itemContainer1;

  @NonNull
  public final FrameLayout itemContainer2;

  @NonNull
  public final FrameLayout itemContainer3;

  @NonNull
  public final FrameLayout itemContainer4;

  @NonNull
  public final FrameLayout itemContainer5;

  @NonNull
  public final FrameLayout itemContainer6;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  /**
   * Called only from bind after all eight lookups succeed, so none of the fields is ever null.
   */
  private EcsuperItemBoothHighlightItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout itemContainer1, @NonNull FrameLayout itemContainer2,
      @NonNull FrameLayout itemContainer3, @NonNull FrameLayout itemContainer4,
      @NonNull FrameLayout itemContainer5, @NonNull FrameLayout itemContainer6,
      @NonNull Space space1, @NonNull Space space2) {
    this.rootView = rootView;
    this.itemContainer1 = itemContainer1;
    this.itemContainer2 = itemContainer2;
    this.itemContainer3 = itemContainer3;
    this.itemContainer4 = itemContainer4;
    this.itemContainer5 = itemContainer5;
    this.itemContainer6 = itemContainer6;
    this.space1 = space1;
    this.space2 = space2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperItemBoothHighlightItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperItemBoothHighlightItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but left unattached. addView then
    // attaches it, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.ecsuper_item_booth_highlight_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperItemBoothHighlightItemsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out with id left at the ID just tried, so the message names the
    // first absent view. For example, if containers 4 and 6 are both missing, checking stops at
    // item_container_4, and container 5, container 6 and the spaces are never looked up.
    missingId: {
      id = R.id.item_container_1;
      FrameLayout itemContainer1 = rootView.findViewById(id);
      if (itemContainer1 == null) {
        break missingId;
      }

      id = R.id.item_container_2;
      FrameLayout itemContainer2 = rootView.findViewById(id);
      if (itemContainer2 == null) {
        break missingId;
      }

      id = R.id.item_container_3;
      FrameLayout itemContainer3 = rootView.findViewById(id);
      if (itemContainer3 == null) {
        break missingId;
      }

      id = R.id.item_container_4;
      FrameLayout itemContainer4 = rootView.findViewById(id);
      if (itemContainer4 == null) {
        break missingId;
      }

      id = R.id.item_container_5;
      FrameLayout itemContainer5 = rootView.findViewById(id);
      if (itemContainer5 == null) {
        break missingId;
      }

      id = R.id.item_container_6;
      FrameLayout itemContainer6 = rootView.findViewById(id);
      if (itemContainer6 == null) {
        break missingId;
      }

      // The Space views are checked after all six containers. A layout missing both a container
      // and a space therefore reports the container.
      id = R.id.space_1;
      Space space1 = rootView.findViewById(id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space_2;
      Space space2 = rootView.findViewById(id);
      if (space2 == null) {
        break missingId;
      }

      return new EcsuperItemBoothHighlightItemsBinding((ConstraintLayout) rootView,
          itemContainer1, itemContainer2, itemContainer3, itemContainer4, itemContainer5,
          itemContainer6, space1, space2);
    }
    // This runs only after a break. The resource name lookup converts the numeric id into its
    // name, so the NullPointerException says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
