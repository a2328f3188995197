/*
 * Wraps a tab layout with a LinearLayout root and an ECSuperImageView and a TextView found under
 * it by id. inflate defers to bind, which requires both ids and throws a NullPointerException
 * naming the first missing one.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoIconTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ECSuperImageView tabIcon;

  @NonNull
  public final TextView tabName;

  private StoIconTabBinding(@NonNull LinearLayout rootView, @NonNull ECSuperImageView tabIcon,
      @NonNull TextView tabName) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
    this.tabName = tabName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIconTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIconTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the LinearLayout root; the optional addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_icon_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIconTabBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.tab_icon;
      // The type comes from the assignment target, so a view with this id that is not an
      // ECSuperImageView fails with ClassCastException instead of the missing-id error.
      ECSuperImageView tabIcon = rootView.findViewById(id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tab_name;
      TextView tabName = rootView.findViewById(id);
      if (tabName == null) {
        break missingId;
      }

      // The root cast is checked last; a root that is not a LinearLayout throws ClassCastException
      // here.
      return new StoIconTabBinding((LinearLayout) rootView, tabIcon, tabName);
    }
    // Reached only by a break, so id names tab_icon or tab_name, whichever was first found absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
