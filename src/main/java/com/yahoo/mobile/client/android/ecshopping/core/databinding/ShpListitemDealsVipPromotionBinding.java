/*
 * Binds the VIP-promotion layout's seven required children under a ConstraintLayout root: a
 * divider, a header image, two URLImageView icons, a FrameLayout named more and two
 * AppCompatTextView titles. inflate builds the layout and passes the root to bind. bind finds each
 * child by id in a fixed order and constructs the holder, or throws naming the first missing id.
 * getRoot hands back the ConstraintLayout itself.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemDealsVipPromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Typed as ImageView, so only ImageView methods are available without a cast.
   */
  @NonNull
  public final ImageView header;

  @NonNull
  public final URLImageView icon1;

  @NonNull
  public final URLImageView icon2;

  /**
   * Typed as FrameLayout, so callers get the container itself, not any view inside it.
   */
  @NonNull
  public final FrameLayout more;

  @NonNull
  public final AppCompatTextView title1;

  @NonNull
  public final AppCompatTextView title2;

  private ShpListitemDealsVipPromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ImageView header, @NonNull URLImageView icon1,
      @NonNull URLImageView icon2, @NonNull FrameLayout more, @NonNull AppCompatTextView title1,
      @NonNull AppCompatTextView title2) {
    this.rootView = rootView;
    this.divider = divider;
    this.header = header;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.more = more;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up divider, header, icon1, icon2, more, title1 and title2 in that order. With seven
   * checks, the reported id is whichever comes first among those missing. For example, if more and
   * title2 are both absent, the message names more.
   */
  @NonNull
  public static ShpListitemDealsVipPromotionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // icon1 and icon2 are separate ids. Each must be present in the layout for bind to succeed.
      id = R.id.icon1;
      URLImageView icon1 = rootView.findViewById(id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      URLImageView icon2 = rootView.findViewById(id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.more;
      FrameLayout more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title1;
      // The generic lookup assigns straight to AppCompatTextView. A view with this id that is not
      // an AppCompatTextView throws ClassCastException on assignment.
      AppCompatTextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      AppCompatTextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      // Reached only after all seven lookups found a view. The root must also be a
      // ConstraintLayout for this cast.
      return new ShpListitemDealsVipPromotionBinding((ConstraintLayout) rootView, divider, header,
          icon1, icon2, more, title1, title2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemDealsVipPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsVipPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root for it without attaching it. addView then
    // attaches only when asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.shp_listitem_deals_vip_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
