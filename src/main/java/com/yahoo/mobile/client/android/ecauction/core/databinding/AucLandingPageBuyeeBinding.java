/*
 * Binds the auc_landing_page_buyee layout: a LinearLayout root plus a RecyclerView and three
 * TextViews found inside it. The inflate overloads create the tree and hand it to bind. bind looks
 * up each child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. The root is exposed twice, through getRoot and through the buyee field.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageBuyeeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object that getRoot returns. bind takes it from the root cast rather than
   * from an id lookup, so it can never be reported missing.
   */
  @NonNull
  public final LinearLayout buyee;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvSeeAll;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private AucLandingPageBuyeeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buyee,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvSeeAll, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buyee = buyee;
    this.recyclerView = recyclerView;
    this.tvSeeAll = tvSeeAll;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageBuyeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageBuyeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only provides layout parameters. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.auc_landing_page_buyee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageBuyeeBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is cast before any lookup. A layout whose root is not a LinearLayout therefore
      // fails with ClassCastException rather than the missing-view error.
      LinearLayout buyee = (LinearLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_see_all;
      TextView tvSeeAll = rootView.findViewById(id);
      if (tvSeeAll == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AucLandingPageBuyeeBinding((LinearLayout) rootView, buyee, recyclerView, tvSeeAll,
          tvSubTitle, tvTitle);
    }
    // Reached only through a break. For example, with recycler_view present but tv_see_all absent,
    // id holds tv_see_all and the message names it; the later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
