/*
 * Gives typed access to the product Q&A button layout, a FrameLayout root with the TextView
 * qna_button inside it. Inflate builds the tree and passes it to bind. Bind looks the child up
 * once and keeps the reference, so callers read qnaButton instead of searching the tree again.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Holds the views of R.layout.sto_product_item_qna_button.
 */
public final class StoProductItemQnaButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView qnaButton;

  private StoProductItemQnaButtonBinding(@NonNull FrameLayout rootView, @NonNull TextView qnaButton) {
    this.rootView = rootView;
    this.qnaButton = qnaButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoProductItemQnaButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoProductItemQnaButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_product_item_qna_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoProductItemQnaButtonBinding bind(@NonNull View rootView) {
    int id;
    // Id is set before the search, so a break out of this block leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.qna_button;
      TextView qnaButton = rootView.findViewById(id);
      if (qnaButton == null) {
        break missingId;
      }

      return new StoProductItemQnaButtonBinding((FrameLayout) rootView, qnaButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A null result from findViewById becomes a NullPointerException carrying the id's resource
    // name, rather than a failure later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
