/*
 * Binds the deals announcement list item, a ConstraintLayout root holding a divider, an image, a
 * see-more text and a TextSwitcher title. Both inflate overloads inflate the layout and call bind.
 * bind finds each child by ID under the root and builds the binding only when all four exist.
 * Otherwise it throws a NullPointerException naming the first ID not found. Every field is final
 * and set once by the private constructor.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemDealsAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View discoveryAnnouncementDivider;

  @NonNull
  public final URLImageView discoveryAnnouncementImg;

  @NonNull
  public final TextView discoveryAnnouncementSeemore;

  @NonNull
  public final TextSwitcher discoveryAnnouncementTitle;

  /**
   * Reached only from bind, after every child has been found non-null, so no field is ever null.
   */
  private ShpListitemDealsAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull View discoveryAnnouncementDivider, @NonNull URLImageView discoveryAnnouncementImg,
      @NonNull TextView discoveryAnnouncementSeemore,
      @NonNull TextSwitcher discoveryAnnouncementTitle) {
    this.rootView = rootView;
    this.discoveryAnnouncementDivider = discoveryAnnouncementDivider;
    this.discoveryAnnouncementImg = discoveryAnnouncementImg;
    this.discoveryAnnouncementSeemore = discoveryAnnouncementSeemore;
    this.discoveryAnnouncementTitle = discoveryAnnouncementTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root has no layout params from a
    // container and is not in any hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params. Attaching is left to the addView step below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_deals_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsAnnouncementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break skips the return and lands on the throw, with id still holding the ID just found
    // missing. For example, if the divider is found but the image is not, id is
    // R.id.discovery_announcement_img when the message is built.
    missingId: {
      id = R.id.discovery_announcement_divider;
      // findViewById searches the root and all its descendants. A null rootView throws
      // NullPointerException at this first call.
      View discoveryAnnouncementDivider = rootView.findViewById(id);
      if (discoveryAnnouncementDivider == null) {
        break missingId;
      }

      id = R.id.discovery_announcement_img;
      URLImageView discoveryAnnouncementImg = rootView.findViewById(id);
      if (discoveryAnnouncementImg == null) {
        break missingId;
      }

      id = R.id.discovery_announcement_seemore;
      TextView discoveryAnnouncementSeemore = rootView.findViewById(id);
      if (discoveryAnnouncementSeemore == null) {
        break missingId;
      }

      id = R.id.discovery_announcement_title;
      TextSwitcher discoveryAnnouncementTitle = rootView.findViewById(id);
      if (discoveryAnnouncementTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or a ClassCastException is
      // thrown.
      return new ShpListitemDealsAnnouncementBinding((ConstraintLayout) rootView,
          discoveryAnnouncementDivider, discoveryAnnouncementImg, discoveryAnnouncementSeemore,
          discoveryAnnouncementTitle);
    }
    // Turns the numeric id into its full resource name so the message names the view that is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
