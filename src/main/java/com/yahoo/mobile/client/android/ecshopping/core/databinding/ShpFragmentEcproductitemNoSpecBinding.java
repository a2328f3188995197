/*
 * Holds a typed reference to the single text view of the shp_fragment_ecproductitem_no_spec
 * layout. inflate creates the layout without attaching it, optionally adds it to a parent, and
 * bind either finds tv_content or throws with its resource name.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentEcproductitemNoSpecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  private ShpFragmentEcproductitemNoSpecBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentEcproductitemNoSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentEcproductitemNoSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only in the step that follows, so a null parent is allowed
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.shp_fragment_ecproductitem_no_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentEcproductitemNoSpecBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout. This cast runs only after tv_content has been found.
      return new ShpFragmentEcproductitemNoSpecBinding((LinearLayout) rootView, tvContent);
    }
    // Reached only when tv_content is absent, so id here is always tv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
