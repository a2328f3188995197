/*
 * Wraps the product spec layout: a LinearLayout root with a list container and a ViewStub for a
 * spec chooser. Both inflate overloads pass the inflated root to bind, which finds the two
 * children by id and throws naming the first one that is missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentEcproductitemSpecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout productspecListContainer;

  /**
   * Holds the stub as found at bind time; a ViewStub removes itself from its parent once inflated,
   * so bind expects it still uninflated.
   */
  @NonNull
  public final ViewStub specChooserProduct;

  private StoFragmentEcproductitemSpecBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productspecListContainer, @NonNull ViewStub specChooserProduct) {
    this.rootView = rootView;
    this.productspecListContainer = productspecListContainer;
    this.specChooserProduct = specChooserProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentEcproductitemSpecBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentEcproductitemSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; attaching is done
    // explicitly below when requested.
    View root = inflater.inflate(R.layout.sto_fragment_ecproductitem_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentEcproductitemSpecBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id tracks the current lookup, so a break leaves it naming the missing view; e.g.
    // productspec_list_container is checked before spec_chooser_product.
    missingId: {
      id = R.id.productspec_list_container;
      LinearLayout productspecListContainer = rootView.findViewById(id);
      if (productspecListContainer == null) {
        break missingId;
      }

      id = R.id.spec_chooser_product;
      ViewStub specChooserProduct = rootView.findViewById(id);
      if (specChooserProduct == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a LinearLayout.
      return new StoFragmentEcproductitemSpecBinding((LinearLayout) rootView,
          productspecListContainer, specChooserProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
