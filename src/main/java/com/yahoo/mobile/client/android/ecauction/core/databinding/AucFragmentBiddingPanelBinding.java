/*
 * Binds the auc_fragment_bidding_panel layout: a FrameLayout root with a header, a gesture area, a
 * scrollable content area, a cancel icon, a title and four includes (bid content header, bid
 * panel, empty content and load-more). inflate builds the tree and calls bind. bind casts the
 * root, walks eleven IDs in a fixed order, wraps each include in its nested binding and passes
 * everything to the private constructor. Any absent child stops binding with an exception naming
 * the first missing ID, so callers never get a partly filled instance.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentBiddingPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind assigns it by casting the root, so no ID lookup backs it.
   */
  @NonNull
  public final FrameLayout base;

  @NonNull
  public final AucBidContentHeaderBinding bidContentHeader;

  @NonNull
  public final AucBiddingPanelBidPanelBinding bidPanel;

  @NonNull
  public final AucEmptyContentBinding emptyContent;

  @NonNull
  public final ConstraintLayout gestureContainer;

  /**
   * Typed as a plain View because bind stores whatever findViewById returns for gesture_slide
   * without narrowing it.
   */
  @NonNull
  public final View gestureSlide;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView ivBiddingPanelCancel;

  /**
   * Nested binding for the load-more include, built from the view under
   * layout_bidding_panel_loading.
   */
  @NonNull
  public final AucLoadingLoadmoreBinding layoutBiddingPanelLoading;

  @NonNull
  public final ScrollView scrollviewBiddingPanelContainer;

  @NonNull
  public final TextView tvBiddingPanelTitle;

  @NonNull
  public final LinearLayout vgBiddingPanelContent;

  private AucFragmentBiddingPanelBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout base, @NonNull AucBidContentHeaderBinding bidContentHeader,
      @NonNull AucBiddingPanelBidPanelBinding bidPanel,
      @NonNull AucEmptyContentBinding emptyContent,
      @NonNull ConstraintLayout gestureContainer, @NonNull View gestureSlide,
      @NonNull LinearLayout header, @NonNull ImageView ivBiddingPanelCancel,
      @NonNull AucLoadingLoadmoreBinding layoutBiddingPanelLoading,
      @NonNull ScrollView scrollviewBiddingPanelContainer,
      @NonNull TextView tvBiddingPanelTitle, @NonNull LinearLayout vgBiddingPanelContent) {
    this.rootView = rootView;
    this.base = base;
    this.bidContentHeader = bidContentHeader;
    this.bidPanel = bidPanel;
    this.emptyContent = emptyContent;
    this.gestureContainer = gestureContainer;
    this.gestureSlide = gestureSlide;
    this.header = header;
    this.ivBiddingPanelCancel = ivBiddingPanelCancel;
    this.layoutBiddingPanelLoading = layoutBiddingPanelLoading;
    this.scrollviewBiddingPanelContainer = scrollviewBiddingPanelContainer;
    this.tvBiddingPanelTitle = tvBiddingPanelTitle;
    this.vgBiddingPanelContent = vgBiddingPanelContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBiddingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBiddingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the return value is the panel root that bind casts to FrameLayout;
    // the optional attach follows separately.
    View root = inflater.inflate(R.layout.auc_fragment_bidding_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBiddingPanelBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Done first, before id is set, so a non-FrameLayout root fails with ClassCastException
      // ahead of any lookup.
      FrameLayout base = (FrameLayout) rootView;

      id = R.id.bid_content_header;
      View bidContentHeader = rootView.findViewById(id);
      if (bidContentHeader == null) {
        break missingId;
      }
      // Each include is wrapped right after its null check; the same pattern repeats below for
      // bid_panel, empty_content and layout_bidding_panel_loading.
      AucBidContentHeaderBinding binding_bidContentHeader = AucBidContentHeaderBinding.bind(bidContentHeader);

      id = R.id.bid_panel;
      View bidPanel = rootView.findViewById(id);
      if (bidPanel == null) {
        break missingId;
      }
      AucBiddingPanelBidPanelBinding binding_bidPanel = AucBiddingPanelBidPanelBinding.bind(bidPanel);

      id = R.id.empty_content;
      View emptyContent = rootView.findViewById(id);
      if (emptyContent == null) {
        break missingId;
      }
      AucEmptyContentBinding binding_emptyContent = AucEmptyContentBinding.bind(emptyContent);

      id = R.id.gesture_container;
      ConstraintLayout gestureContainer = rootView.findViewById(id);
      if (gestureContainer == null) {
        break missingId;
      }

      id = R.id.gesture_slide;
      // gesture_slide only has to exist; it gets no cast and no nested binding.
      View gestureSlide = rootView.findViewById(id);
      if (gestureSlide == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_bidding_panel_cancel;
      ImageView ivBiddingPanelCancel = rootView.findViewById(id);
      if (ivBiddingPanelCancel == null) {
        break missingId;
      }

      id = R.id.layout_bidding_panel_loading;
      View layoutBiddingPanelLoading = rootView.findViewById(id);
      if (layoutBiddingPanelLoading == null) {
        break missingId;
      }
      AucLoadingLoadmoreBinding binding_layoutBiddingPanelLoading = AucLoadingLoadmoreBinding.bind(layoutBiddingPanelLoading);

      id = R.id.scrollview_bidding_panel_container;
      ScrollView scrollviewBiddingPanelContainer = rootView.findViewById(id);
      if (scrollviewBiddingPanelContainer == null) {
        break missingId;
      }

      id = R.id.tv_bidding_panel_title;
      TextView tvBiddingPanelTitle = rootView.findViewById(id);
      if (tvBiddingPanelTitle == null) {
        break missingId;
      }

      id = R.id.vg_bidding_panel_content;
      LinearLayout vgBiddingPanelContent = rootView.findViewById(id);
      if (vgBiddingPanelContent == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several parameters share types
      // (rootView and base are both FrameLayouts; header and vgBiddingPanelContent are both
      // LinearLayouts), so a swapped pair would still compile.
      return new AucFragmentBiddingPanelBinding((FrameLayout) rootView, base,
          binding_bidContentHeader, binding_bidPanel, binding_emptyContent, gestureContainer,
          gestureSlide, header, ivBiddingPanelCancel, binding_layoutBiddingPanelLoading,
          scrollviewBiddingPanelContainer, tvBiddingPanelTitle, vgBiddingPanelContent);
    }
    // Example: if every view up to the header exists but iv_bidding_panel_cancel does not, id
    // holds R.id.iv_bidding_panel_cancel and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
