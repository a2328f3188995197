/*
 * Binds the auc_fragment_mainpost_sub_view_group_policy layout, a LinearLayout holding one
 * CheckBox. bind finds the CheckBox by id and returns it wrapped, or throws with the id's resource
 * name if it is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentMainpostSubViewGroupPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.cb_mainpost_policy, so the field name does not match the id. Search the
   * layout for that id, not for cbPolicy.
   */
  @NonNull
  public final CheckBox cbPolicy;

  private AucFragmentMainpostSubViewGroupPolicyBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbPolicy) {
    this.rootView = rootView;
    this.cbPolicy = cbPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is a separate addView after inflation, so a true attachToParent with a null parent
   * throws NullPointerException.
   */
  @NonNull
  public static AucFragmentMainpostSubViewGroupPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_mainpost_sub_view_group_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_mainpost_policy;
      CheckBox cbPolicy = rootView.findViewById(id);
      if (cbPolicy == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a root that is not a LinearLayout fails with
      // ClassCastException instead.
      return new AucFragmentMainpostSubViewGroupPolicyBinding((LinearLayout) rootView, cbPolicy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
