/*
 * Binds a layout whose root is a LinearLayout containing one Loader view. Both inflate forms
 * return through bind, which finds the loader by ID and then casts the root.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.Loader;

public final class AucUiLayoutLoadingDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID under the root; bind fails if it is absent.
   */
  @NonNull
  public final Loader loaderDefault;

  private AucUiLayoutLoadingDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull Loader loaderDefault) {
    this.rootView = rootView;
    this.loaderDefault = loaderDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucUiLayoutLoadingDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucUiLayoutLoadingDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.auc_ui_layout_loading_default, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucUiLayoutLoadingDefaultBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.loader_default;
      Loader loaderDefault = rootView.findViewById(id);
      if (loaderDefault == null) {
        break missingId;
      }

      // The cast follows the lookup, so a root holding the loader but not a LinearLayout throws
      // ClassCastException rather than the missing-view exception.
      return new AucUiLayoutLoadingDefaultBinding((LinearLayout) rootView, loaderDefault);
    }
    // id is the loader's ID here, the only lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
