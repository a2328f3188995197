/*
 * Wraps the restricted adult-content setting layout: a CoordinatorLayout root with a
 * FragmentContainerView and an included toolbar exposed as a nested StoToolbarBinding. The inflate
 * overloads inflate the layout and hand the root to bind, which finds both children by id, binds
 * the toolbar include and returns the holder. A missing child makes bind throw with that child's
 * resource name.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentEcrestrictedAdultSettingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The container view found by id; this binding only holds the reference and does not manage any
   * fragment placed in it.
   */
  @NonNull
  public final FragmentContainerView restrictedContentPolicyContainer;

  /**
   * A nested binding rather than a View; its root is the view under R.id.toolbar_container.
   */
  @NonNull
  public final StoToolbarBinding toolbarContainer;

  private StoFragmentEcrestrictedAdultSettingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView restrictedContentPolicyContainer,
      @NonNull StoToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.restrictedContentPolicyContainer = restrictedContentPolicyContainer;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentEcrestrictedAdultSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller must add the root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentEcrestrictedAdultSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; a non-null parent only supplies layout
    // params before the optional explicit addView.
    View root = inflater.inflate(R.layout.sto_fragment_ecrestricted_adult_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentEcrestrictedAdultSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.restricted_content_policy_container;
      FragmentContainerView restrictedContentPolicyContainer = rootView.findViewById(id);
      if (restrictedContentPolicyContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      // Found as a plain View because it is the root of an included layout.
      View toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // Runs only after the null check, so an absent include is reported under toolbar_container;
      // failures inside the nested bind come from StoToolbarBinding.
      StoToolbarBinding binding_toolbarContainer = StoToolbarBinding.bind(toolbarContainer);

      // Casting the root throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new StoFragmentEcrestrictedAdultSettingBinding((CoordinatorLayout) rootView,
          restrictedContentPolicyContainer, binding_toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
