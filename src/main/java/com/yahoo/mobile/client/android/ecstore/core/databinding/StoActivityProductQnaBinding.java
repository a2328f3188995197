/*
 * Gives typed references to the views of R.layout.sto_activity_product_qna: two plain Views, a
 * StoHeartBeatingView and a StoRecyclerView. It also holds two included sections wrapped in their
 * own bindings, StoIncludeProductQaChatHintBinding and StoToolbarBinding. Both inflate overloads
 * inflate that layout and delegate to bind, which walks the six ids in a fixed order and binds
 * each included section as soon as its root view is found. The instance is built only when all six
 * resolve, and the root is cast to CoordinatorLayout, the type getRoot returns.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoHeartBeatingView;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoActivityProductQnaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final StoIncludeProductQaChatHintBinding chatHint;

  /**
   * Typed only as View, so any view class with this id satisfies bind; the same holds for
   * controlTopDivider.
   */
  @NonNull
  public final View controlBackground;

  @NonNull
  public final View controlTopDivider;

  @NonNull
  public final StoHeartBeatingView loadingView;

  @NonNull
  public final StoRecyclerView productQnaList;

  @NonNull
  public final StoToolbarBinding qnaToolbar;

  private StoActivityProductQnaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull StoIncludeProductQaChatHintBinding chatHint, @NonNull View controlBackground,
      @NonNull View controlTopDivider, @NonNull StoHeartBeatingView loadingView,
      @NonNull StoRecyclerView productQnaList, @NonNull StoToolbarBinding qnaToolbar) {
    this.rootView = rootView;
    this.chatHint = chatHint;
    this.controlBackground = controlBackground;
    this.controlTopDivider = controlTopDivider;
    this.loadingView = loadingView;
    this.productQnaList = productQnaList;
    this.qnaToolbar = qnaToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityProductQnaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityProductQnaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.sto_activity_product_qna, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityProductQnaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.chat_hint;
      View chatHint = rootView.findViewById(id);
      if (chatHint == null) {
        break missingId;
      }
      // The chat hint is bound before control_background is looked up. A failure inside this
      // nested bind therefore surfaces ahead of any later missing-view error.
      StoIncludeProductQaChatHintBinding binding_chatHint = StoIncludeProductQaChatHintBinding.bind(chatHint);

      id = R.id.control_background;
      View controlBackground = rootView.findViewById(id);
      if (controlBackground == null) {
        break missingId;
      }

      id = R.id.control_top_divider;
      View controlTopDivider = rootView.findViewById(id);
      if (controlTopDivider == null) {
        break missingId;
      }

      id = R.id.loading_view;
      StoHeartBeatingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.product_qna_list;
      StoRecyclerView productQnaList = rootView.findViewById(id);
      if (productQnaList == null) {
        break missingId;
      }

      id = R.id.qna_toolbar;
      View qnaToolbar = rootView.findViewById(id);
      if (qnaToolbar == null) {
        break missingId;
      }
      // The second nested binding, created only after chat_hint, control_background,
      // control_top_divider, loading_view and product_qna_list have all resolved.
      StoToolbarBinding binding_qnaToolbar = StoToolbarBinding.bind(qnaToolbar);

      return new StoActivityProductQnaBinding((CoordinatorLayout) rootView, binding_chatHint,
          controlBackground, controlTopDivider, loadingView, productQnaList, binding_qnaToolbar);
    }
    // For example, with loading_view absent the block is left at that lookup and id still equals
    // R.id.loading_view. The message then ends with that name in package:id/loading_view form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
