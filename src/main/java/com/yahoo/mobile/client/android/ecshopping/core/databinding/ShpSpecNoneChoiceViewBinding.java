/*
 * Binds the spec none-choice layout's single-choice spec group and title text view to typed
 * fields. inflate places the layout's views into the given parent and binds that parent, so
 * getRoot returns the caller's own container. bind is the only path to an instance and fails
 * loudly on the first view it cannot find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SingleChoiceSpecGroup;

import java.util.Objects;

public final class ShpSpecNoneChoiceViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SingleChoiceSpecGroup singleChoiceSpecGroup;

  @NonNull
  public final AppCompatTextView title;

  private ShpSpecNoneChoiceViewBinding(@NonNull View rootView,
      @NonNull SingleChoiceSpecGroup singleChoiceSpecGroup, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.singleChoiceSpecGroup = singleChoiceSpecGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSpecNoneChoiceViewBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so the error can name it. The spec group is checked before the
    // title, so if both are missing only the spec group is reported.
    int id;
    missingId: {
      id = R.id.single_choice_spec_group;
      SingleChoiceSpecGroup singleChoiceSpecGroup = rootView.findViewById(id);
      if (singleChoiceSpecGroup == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ShpSpecNoneChoiceViewBinding(rootView, singleChoiceSpecGroup, title);
    }
    // Only reached by a break. It converts the failed ID to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpSpecNoneChoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here with the message parent instead of reaching the inflater.
    Objects.requireNonNull(parent, "parent");
    // The views are attached into parent, so the next bind searches parent and its descendants for
    // the required IDs.
    inflater.inflate(R.layout.shp_spec_none_choice_view, parent);
    return ShpSpecNoneChoiceViewBinding.bind(parent);
  }
}
