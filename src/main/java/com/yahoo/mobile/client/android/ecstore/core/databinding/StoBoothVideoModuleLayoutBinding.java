/*
 * Gives typed access to the sto_booth_video_module_layout layout: a ConstraintLayout root with
 * nine children, covering a title, a divider, a thumbnail with a play image, three FrameLayout
 * containers and two Space views. inflate builds the tree and passes its root to bind, which looks
 * up each child by id in a fixed order. Every child is required, so the holder is created only
 * when all nine are found. Otherwise bind stops at the first missing one and throws with that id's
 * name.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoBoothVideoModuleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class placed under the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout itemContainer1;

  @NonNull
  public final FrameLayout itemContainer2;

  @NonNull
  public final FrameLayout itemContainer3;

  @NonNull
  public final ImageView play;

  /**
   * Space views draw nothing, yet they are still required. Removing either one from the layout
   * makes bind throw.
   */
  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final TextView title;

  @NonNull
  public final ECSuperImageView youtubeThumbnail;

  private StoBoothVideoModuleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull FrameLayout itemContainer1,
      @NonNull FrameLayout itemContainer2, @NonNull FrameLayout itemContainer3,
      @NonNull ImageView play, @NonNull Space space1, @NonNull Space space2, @NonNull TextView title,
      @NonNull ECSuperImageView youtubeThumbnail) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemContainer1 = itemContainer1;
    this.itemContainer2 = itemContainer2;
    this.itemContainer3 = itemContainer3;
    this.play = play;
    this.space1 = space1;
    this.space2 = space2;
    this.title = title;
    this.youtubeThumbnail = youtubeThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoBoothVideoModuleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoBoothVideoModuleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Because attachToRoot is false, the returned
    // view is the layout root, and bind looks up children beneath it; when attachToParent is set,
    // attaching happens afterwards.
    View root = inflater.inflate(R.layout.sto_booth_video_module_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoBoothVideoModuleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Nine lookups run in declaration order and stop at the first failure. For example, if divider
    // and item_container_1 are found but item_container_2 is not, the block exits with id equal to
    // R.id.item_container_2, and the lookups for item_container_3 through youtube_thumbnail never
    // run.
    missingId: {
      id = R.id.divider;
      // findViewById searches the root and all its descendants, so each child may sit at any depth
      // under the root, not only directly beneath it.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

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

      id = R.id.play;
      ImageView play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.youtube_thumbnail;
      ECSuperImageView youtubeThumbnail = rootView.findViewById(id);
      if (youtubeThumbnail == null) {
        break missingId;
      }

      // Reached only after all nine views were found. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new StoBoothVideoModuleLayoutBinding((ConstraintLayout) rootView, divider,
          itemContainer1, itemContainer2, itemContainer3, play, space1, space2, title,
          youtubeThumbnail);
    }
    // Converting the id kept from the failed lookup into its resource name makes the message
    // identify the missing child, such as id/item_container_2 in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
