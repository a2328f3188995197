/*
 * Binds the spec multiple-choice layout's check box and single-choice spec group to typed fields
 * so callers skip repeated view lookups. inflate adds the layout's views straight into a given
 * parent and then runs bind on that parent, so the parent becomes the binding's root. A binding is
 * only built through bind, because the constructor is private.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SingleChoiceSpecGroup;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserCheckBox;

import java.util.Objects;

public final class ShpSpecMultipleChoiceViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SpecChooserCheckBox checkbox;

  @NonNull
  public final SingleChoiceSpecGroup singleChoiceSpecGroup;

  private ShpSpecMultipleChoiceViewBinding(@NonNull View rootView,
      @NonNull SpecChooserCheckBox checkbox, @NonNull SingleChoiceSpecGroup singleChoiceSpecGroup) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.singleChoiceSpecGroup = singleChoiceSpecGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSpecMultipleChoiceViewBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the failure path can name the first missing view. The check
    // box is checked before the spec group, so if both are absent only the check box is reported.
    int id;
    missingId: {
      id = R.id.checkbox;
      SpecChooserCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.single_choice_spec_group;
      SingleChoiceSpecGroup singleChoiceSpecGroup = rootView.findViewById(id);
      if (singleChoiceSpecGroup == null) {
        break missingId;
      }

      return new ShpSpecMultipleChoiceViewBinding(rootView, checkbox, singleChoiceSpecGroup);
    }
    // Reached only through a break. The numeric ID is turned into its resource name so the
    // exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpSpecMultipleChoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException carrying the message parent, before
    // anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root this call attaches the inflated views to parent. That is why bind runs
    // on parent rather than on a separate layout root.
    inflater.inflate(R.layout.shp_spec_multiple_choice_view, parent);
    return ShpSpecMultipleChoiceViewBinding.bind(parent);
  }
}
