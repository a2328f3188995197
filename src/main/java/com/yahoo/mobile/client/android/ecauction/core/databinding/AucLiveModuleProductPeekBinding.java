/*
 * Binds the auc_live_module_product_peek layout: a ConstraintLayout root with a CapsuleButton, a
 * LiveProductModuleEntryView, an anchor-item AppCompatTextView and a title TextView. inflate
 * creates the tree and routes it through bind, which looks up the four children in a fixed order.
 * bind builds the binding only if none is missing; otherwise it throws with the resource name of
 * the first missing ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.LiveProductModuleEntryView;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucLiveModuleProductPeekBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton cbActionButton;

  /**
   * findViewById returns its generic type through an unchecked cast. A view with this ID but a
   * different class therefore fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LiveProductModuleEntryView liveProductModuleEntryView;

  @NonNull
  public final AppCompatTextView tvAnchorItem;

  @NonNull
  public final TextView tvTitle;

  private AucLiveModuleProductPeekBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton cbActionButton,
      @NonNull LiveProductModuleEntryView liveProductModuleEntryView,
      @NonNull AppCompatTextView tvAnchorItem, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbActionButton = cbActionButton;
    this.liveProductModuleEntryView = liveProductModuleEntryView;
    this.tvAnchorItem = tvAnchorItem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveModuleProductPeekBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not resolve the root's XML layout params against a
    // container. The view is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveModuleProductPeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_live_module_product_peek, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveModuleProductPeekBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cb_action_button;
      CapsuleButton cbActionButton = rootView.findViewById(id);
      if (cbActionButton == null) {
        break missingId;
      }

      id = R.id.live_product_module_entry_view;
      LiveProductModuleEntryView liveProductModuleEntryView = rootView.findViewById(id);
      if (liveProductModuleEntryView == null) {
        break missingId;
      }

      id = R.id.tv_anchor_item;
      AppCompatTextView tvAnchorItem = rootView.findViewById(id);
      if (tvAnchorItem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every child is found, so a wrong root type
      // surfaces as ClassCastException, not as the missing-ID message.
      return new AucLiveModuleProductPeekBinding((ConstraintLayout) rootView, cbActionButton,
          liveProductModuleEntryView, tvAnchorItem, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
