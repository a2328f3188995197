/*
 * Binds the brief's special-offer block: a FlexboxLayout of tags, a title and a watch-all image
 * under a ConstraintLayout root. inflate creates the tree and delegates to bind. bind checks the
 * three children in order and either returns a binding over them or throws, naming the first
 * absent id.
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

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageBriefSpecialOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A container from the Flexbox library; the lookup in bind requires the view with this id to be
   * that class.
   */
  @NonNull
  public final FlexboxLayout tags;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView watchAll;

  private ShpLayoutItemPageBriefSpecialOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout tags, @NonNull TextView title, @NonNull ImageView watchAll) {
    this.rootView = rootView;
    this.tags = tags;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageBriefSpecialOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageBriefSpecialOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so bind sees this layout's root rather than the parent. Attaching, if
    // requested, follows as a separate step.
    View root = inflater.inflate(R.layout.shp_layout_item_page_brief_special_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageBriefSpecialOfferBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's id.
    int id;
    missingId: {
      // The order only matters for the error message. If tags is present but title and watch_all
      // are not, the message names title.
      id = R.id.tags;
      FlexboxLayout tags = rootView.findViewById(id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watch_all;
      ImageView watchAll = rootView.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      return new ShpLayoutItemPageBriefSpecialOfferBinding((ConstraintLayout) rootView, tags, title,
          watchAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
