/*
 * Binds the shp_spec_chooser_page layout: a LinearLayout root containing a nested scroll view, a
 * spec container and a bottom bar that has its own binding class. inflate creates the layout
 * unattached, adds it to the parent when asked, and calls bind. bind finds the bottom bar first
 * and hands it to ShpDialogBottomSheetItempageBottomBarBinding.bind. It then checks the other two
 * ids in order and throws a NullPointerException naming the first id it cannot find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpSpecChooserPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding, not a view, and its root is the view found under bottom_bar.
   */
  @NonNull
  public final ShpDialogBottomSheetItempageBottomBarBinding bottomBar;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout specContainer;

  private ShpSpecChooserPageBinding(@NonNull LinearLayout rootView,
      @NonNull ShpDialogBottomSheetItempageBottomBarBinding bottomBar,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout specContainer) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.nestedScrollView = nestedScrollView;
    this.specContainer = specContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSpecChooserPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpSpecChooserPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_spec_chooser_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpSpecChooserPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      // The bottom bar is looked up as a plain View because its typed children are resolved by the
      // nested binding, not here.
      View bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bind runs before the other lookups, so any exception it throws comes out even
      // if nested_scroll_view or spec_container is also missing.
      ShpDialogBottomSheetItempageBottomBarBinding binding_bottomBar = ShpDialogBottomSheetItempageBottomBarBinding.bind(bottomBar);

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.spec_container;
      LinearLayout specContainer = rootView.findViewById(id);
      if (specContainer == null) {
        break missingId;
      }

      return new ShpSpecChooserPageBinding((LinearLayout) rootView, binding_bottomBar,
          nestedScrollView, specContainer);
    }
    // This is reached only through a break, so id is the last one assigned; for example, it is
    // spec_container when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
