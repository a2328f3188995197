/*
 * Binds the sto_promotion_details_content layout, whose root is a LinearLayout, to four TextViews
 * and one StoReadMoreLayout. Callers either inflate through one of the two overloads or call bind
 * on a view that is already inflated; both paths end in bind's checks. bind searches the whole
 * subtree from the root for each ID in a fixed order and builds the binding only when all five
 * views are found. Otherwise it throws and names the first ID that is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoReadMoreLayout;

public final class StoPromotionDetailsContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView promotionDetailContent;

  /**
   * This field is typed as StoReadMoreLayout, so the view with this ID must be that class or a
   * subclass. Any other class would fail the implicit cast in bind at runtime.
   */
  @NonNull
  public final StoReadMoreLayout promotionDetailContentReadMoreLayout;

  @NonNull
  public final TextView promotionDetailContentSeeMore;

  @NonNull
  public final TextView promotionDetailNotice;

  @NonNull
  public final TextView promotionDetailNoticeLabel;

  private StoPromotionDetailsContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView promotionDetailContent,
      @NonNull StoReadMoreLayout promotionDetailContentReadMoreLayout,
      @NonNull TextView promotionDetailContentSeeMore, @NonNull TextView promotionDetailNotice,
      @NonNull TextView promotionDetailNoticeLabel) {
    this.rootView = rootView;
    this.promotionDetailContent = promotionDetailContent;
    this.promotionDetailContentReadMoreLayout = promotionDetailContentReadMoreLayout;
    this.promotionDetailContentSeeMore = promotionDetailContentSeeMore;
    this.promotionDetailNotice = promotionDetailNotice;
    this.promotionDetailNoticeLabel = promotionDetailNoticeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoPromotionDetailsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoPromotionDetailsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns this layout's root rather than the parent, while
    // still taking layout params from the parent when one is given. When attachToParent is true, a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.sto_promotion_details_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoPromotionDetailsContentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.promotion_detail_content;
      TextView promotionDetailContent = rootView.findViewById(id);
      if (promotionDetailContent == null) {
        break missingId;
      }

      id = R.id.promotion_detail_content_read_more_layout;
      StoReadMoreLayout promotionDetailContentReadMoreLayout = rootView.findViewById(id);
      if (promotionDetailContentReadMoreLayout == null) {
        break missingId;
      }

      id = R.id.promotion_detail_content_see_more;
      TextView promotionDetailContentSeeMore = rootView.findViewById(id);
      if (promotionDetailContentSeeMore == null) {
        break missingId;
      }

      id = R.id.promotion_detail_notice;
      TextView promotionDetailNotice = rootView.findViewById(id);
      if (promotionDetailNotice == null) {
        break missingId;
      }

      id = R.id.promotion_detail_notice_label;
      TextView promotionDetailNoticeLabel = rootView.findViewById(id);
      if (promotionDetailNoticeLabel == null) {
        break missingId;
      }

      // The LinearLayout cast means bind only accepts this layout's root type; any other view
      // throws ClassCastException.
      return new StoPromotionDetailsContentBinding((LinearLayout) rootView, promotionDetailContent,
          promotionDetailContentReadMoreLayout, promotionDetailContentSeeMore, promotionDetailNotice,
          promotionDetailNoticeLabel);
    }
    // The order of lookups decides which ID is reported. With both the see-more view and the
    // notice label missing, the message names promotion_detail_content_see_more, because it is
    // checked before the label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
