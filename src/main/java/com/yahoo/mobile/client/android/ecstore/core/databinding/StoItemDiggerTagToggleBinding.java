/*
 * Binds a layout whose root holds one switch. inflate builds the view tree and passes its root to
 * bind. bind finds the switch by id, or throws a NullPointerException naming that id, then keeps
 * the switch and the root cast to FrameLayout.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemDiggerTagToggleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwitchCompat onlyShopActivityToggleButton;

  private StoItemDiggerTagToggleBinding(@NonNull FrameLayout rootView,
      @NonNull SwitchCompat onlyShopActivityToggleButton) {
    this.rootView = rootView;
    this.onlyShopActivityToggleButton = onlyShopActivityToggleButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDiggerTagToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDiggerTagToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached below only on request, and then parent must not be null, or addView
    // throws.
    View root = inflater.inflate(R.layout.sto_item_digger_tag_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDiggerTagToggleBinding bind(@NonNull View rootView) {
    // With one view to find, no labeled block is needed: the null check throws directly with this
    // id.
    int id = R.id.only_shop_activity_toggle_button;
    SwitchCompat onlyShopActivityToggleButton = rootView.findViewById(id);
    if (onlyShopActivityToggleButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // This cast throws ClassCastException if the root is not a FrameLayout.
    return new StoItemDiggerTagToggleBinding((FrameLayout) rootView, onlyShopActivityToggleButton);
  }
}
