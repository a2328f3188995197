/*
 * Binds the view-also-view section. The root `LinearLayout` doubles as the container field, and
 * the single `RecyclerView` child is the only lookup that can fail. `inflate` builds the tree and
 * passes its root to `bind`, which feeds the constructor.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucItemPageViewAlsoViewSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as `rootView`, because `bind` takes the root itself for this field.
   */
  @NonNull
  public final LinearLayout productItemViewAlsoViewContainer;

  @NonNull
  public final RecyclerView rvProductItemViewAlsoView;

  private AucItemPageViewAlsoViewSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productItemViewAlsoViewContainer,
      @NonNull RecyclerView rvProductItemViewAlsoView) {
    this.rootView = rootView;
    this.productItemViewAlsoViewContainer = productItemViewAlsoViewContainer;
    this.rvProductItemViewAlsoView = rvProductItemViewAlsoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucItemPageViewAlsoViewSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucItemPageViewAlsoViewSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against `parent` without attaching. `addView` below attaches when asked, which
    // needs a non-null `parent`.
    View root = inflater.inflate(R.layout.auc_item_page_view_also_view_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucItemPageViewAlsoViewSectionBinding bind(@NonNull View rootView) {
    // The root itself is the container; a missing list child is reported by its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a `LinearLayout` throws
      // `ClassCastException` before the `RecyclerView` is searched for.
      LinearLayout productItemViewAlsoViewContainer = (LinearLayout) rootView;
      id = R.id.rv_product_item_view_also_view;
      RecyclerView rvProductItemViewAlsoView = rootView.findViewById(id);
      if (rvProductItemViewAlsoView == null) {
        break missingId;
      }

      return new AucItemPageViewAlsoViewSectionBinding((LinearLayout) rootView,
          productItemViewAlsoViewContainer, rvProductItemViewAlsoView);
    }
    // Only the `RecyclerView` lookup can lead here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
