/*
 * Binds a ConstraintLayout screen with a text field, a submit button and two switches. inflate
 * builds the view tree and passes it to bind. bind checks the four child ids in order (text field,
 * button, then each switch) and throws a NullPointerException naming the first missing one. The
 * root is exposed both by getRoot and as shpTestDeepLinkContainer.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentTestDeepLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText shpEditText;

  @NonNull
  public final MaterialButton shpSubmitButton;

  @NonNull
  public final SwitchMaterial shpSwitchFromDeepLink;

  @NonNull
  public final SwitchMaterial shpSwitchFromWebView;

  /**
   * Same object as the private root; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout shpTestDeepLinkContainer;

  private ShpFragmentTestDeepLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText shpEditText, @NonNull MaterialButton shpSubmitButton,
      @NonNull SwitchMaterial shpSwitchFromDeepLink, @NonNull SwitchMaterial shpSwitchFromWebView,
      @NonNull ConstraintLayout shpTestDeepLinkContainer) {
    this.rootView = rootView;
    this.shpEditText = shpEditText;
    this.shpSubmitButton = shpSubmitButton;
    this.shpSwitchFromDeepLink = shpSwitchFromDeepLink;
    this.shpSwitchFromWebView = shpSwitchFromWebView;
    this.shpTestDeepLinkContainer = shpTestDeepLinkContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentTestDeepLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentTestDeepLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.shp_fragment_test_deep_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentTestDeepLinkBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the exception names the first id that fails. For
    // example, if shp_edit_text and shp_submit_button are found but shp_switch_from_deep_link is
    // not, the message names shp_switch_from_deep_link, and shp_switch_from_web_view is never
    // searched.
    missingId: {
      id = R.id.shp_edit_text;
      EditText shpEditText = (EditText) rootView.findViewById(id);
      if (shpEditText == null) {
        break missingId;
      }

      id = R.id.shp_submit_button;
      MaterialButton shpSubmitButton = (MaterialButton) rootView.findViewById(id);
      if (shpSubmitButton == null) {
        break missingId;
      }

      id = R.id.shp_switch_from_deep_link;
      SwitchMaterial shpSwitchFromDeepLink = (SwitchMaterial) rootView.findViewById(id);
      if (shpSwitchFromDeepLink == null) {
        break missingId;
      }

      id = R.id.shp_switch_from_web_view;
      SwitchMaterial shpSwitchFromWebView = (SwitchMaterial) rootView.findViewById(id);
      if (shpSwitchFromWebView == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout shpTestDeepLinkContainer = (ConstraintLayout) rootView;

      return new ShpFragmentTestDeepLinkBinding((ConstraintLayout) rootView, shpEditText,
          shpSubmitButton, shpSwitchFromDeepLink, shpSwitchFromWebView, shpTestDeepLinkContainer);
    }
    // Reached only through a break; getResourceName turns the id saved before the failed lookup
    // into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
