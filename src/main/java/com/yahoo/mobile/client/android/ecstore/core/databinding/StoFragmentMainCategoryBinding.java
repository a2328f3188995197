/*
 * Binds the main category layout, exposing two category lists, a loading view stub, an
 * empty-content section and a container as typed fields. inflate builds the tree and defers to
 * bind, which resolves children by id in a fixed order and throws on the first absent one. The
 * container field is not looked up: it is the root itself, so categoryContainer and getRoot return
 * the same view.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentMainCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout categoryContainer;

  @NonNull
  public final StoEmptyContentBinding emptyContent;

  @NonNull
  public final RecyclerView l1CategoryList;

  @NonNull
  public final RecyclerView l2CategoryList;

  @NonNull
  public final ViewStub loadingViewstub;

  private StoFragmentMainCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout categoryContainer, @NonNull StoEmptyContentBinding emptyContent,
      @NonNull RecyclerView l1CategoryList, @NonNull RecyclerView l2CategoryList,
      @NonNull ViewStub loadingViewstub) {
    this.rootView = rootView;
    this.categoryContainer = categoryContainer;
    this.emptyContent = emptyContent;
    this.l1CategoryList = l1CategoryList;
    this.l2CategoryList = l2CategoryList;
    this.loadingViewstub = loadingViewstub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentMainCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentMainCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root, not the parent, for bind to search;
    // the parent, which must be non-null when attachToParent is true, receives it afterwards via
    // addView.
    View root = inflater.inflate(R.layout.sto_fragment_main_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentMainCategoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    ConstraintLayout category_container = (ConstraintLayout) rootView;

    // The container cast above runs before any lookup, so a root that is not a ConstraintLayout
    // fails with ClassCastException before any missing-view check.
    int id;
    missingId: {
      id = R.id.empty_content;
      View emptyContent = rootView.findViewById(id);
      if (emptyContent == null) {
        break missingId;
      }
      // The found include root is passed to the nested binding, which binds that section's
      // children.
      StoEmptyContentBinding binding_emptyContent = StoEmptyContentBinding.bind(emptyContent);

      id = R.id.l1_category_list;
      RecyclerView l1CategoryList = rootView.findViewById(id);
      if (l1CategoryList == null) {
        break missingId;
      }

      id = R.id.l2_category_list;
      RecyclerView l2CategoryList = rootView.findViewById(id);
      if (l2CategoryList == null) {
        break missingId;
      }

      id = R.id.loading_viewstub;
      // The stub is bound uninflated; whatever it later inflates has no field in this binding.
      ViewStub loadingViewstub = rootView.findViewById(id);
      if (loadingViewstub == null) {
        break missingId;
      }

      return new StoFragmentMainCategoryBinding((ConstraintLayout) rootView, category_container,
          binding_emptyContent, l1CategoryList, l2CategoryList, loadingViewstub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with l1_category_list present but l2_category_list absent, id holds the l2 id and
    // the message names it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
