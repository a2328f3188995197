/*
 * Wraps a layout whose root view is itself the board product list, a StoRecyclerView, so binding
 * needs no child lookups; inflate inflates the layout and passes its root to bind.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentBoardProductListBinding implements ViewBinding {
  @NonNull
  private final StoRecyclerView rootView;

  @NonNull
  public final StoRecyclerView boardProductListRecyclerView;

  private StoFragmentBoardProductListBinding(@NonNull StoRecyclerView rootView,
      @NonNull StoRecyclerView boardProductListRecyclerView) {
    this.rootView = rootView;
    this.boardProductListRecyclerView = boardProductListRecyclerView;
  }

  @Override
  @NonNull
  public StoRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentBoardProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentBoardProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.sto_fragment_board_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentBoardProductListBinding bind(@NonNull View rootView) {
    // A null root is rejected up front, because no findViewById call here would otherwise fail
    // first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the list, so this field and getRoot return the same object; the cast
    // throws ClassCastException for any other root type.
    StoRecyclerView boardProductListRecyclerView = (StoRecyclerView) rootView;

    return new StoFragmentBoardProductListBinding((StoRecyclerView) rootView,
        boardProductListRecyclerView);
  }
}
