/*
 * Binds the header of a flagship store main page, with a ConstraintLayout root. inflate creates
 * the header and passes its root to bind. bind resolves four required views: a backdrop pager, a
 * checkable favorite button, an icon image and the store title. Lookup follows that order and
 * stops at the first missing id, which becomes the exception message. All fields are final and
 * refer to views in one tree, so a binding cannot be rebound to another tree.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CheckableImageButton;
import com.yahoo.mobile.client.android.ecshopping.ui.FlagshipStoreBackdropViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpLayoutFlagshipMainPageHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlagshipStoreBackdropViewPager backdropViewpager;

  @NonNull
  public final CheckableImageButton favorite;

  @NonNull
  public final URLImageView icon;

  @NonNull
  public final TextView storeTitle;

  private ShpLayoutFlagshipMainPageHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlagshipStoreBackdropViewPager backdropViewpager,
      @NonNull CheckableImageButton favorite, @NonNull URLImageView icon,
      @NonNull TextView storeTitle) {
    this.rootView = rootView;
    this.backdropViewpager = backdropViewpager;
    this.favorite = favorite;
    this.icon = icon;
    this.storeTitle = storeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutFlagshipMainPageHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the header's layout_ attributes from XML are not resolved and the view is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutFlagshipMainPageHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives LayoutParams while attachToRoot stays false. The later addView needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_layout_flagship_main_page_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutFlagshipMainPageHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if backdrop_viewpager and favorite are found but icon is not, the break leaves id
    // equal to R.id.icon. store_title is then never checked, and only icon is reported.
    missingId: {
      id = R.id.backdrop_viewpager;
      FlagshipStoreBackdropViewPager backdropViewpager = rootView.findViewById(id);
      if (backdropViewpager == null) {
        break missingId;
      }

      id = R.id.favorite;
      // The view under the favorite id must be a CheckableImageButton, or the assignment fails
      // with ClassCastException. The same holds for each typed lookup here.
      CheckableImageButton favorite = rootView.findViewById(id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.icon;
      URLImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.store_title;
      TextView storeTitle = rootView.findViewById(id);
      if (storeTitle == null) {
        break missingId;
      }

      // The header's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ShpLayoutFlagshipMainPageHeaderBinding((ConstraintLayout) rootView,
          backdropViewpager, favorite, icon, storeTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
