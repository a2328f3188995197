/*
 * Wraps the followed-hosts header layout in typed fields: a LinearLayout root with two TextViews,
 * an inner LinearLayout title panel and a RecyclerView. Inflate builds the tree and passes its
 * root to bind. Bind resolves the four children in order and either returns the holder or throws,
 * naming the first id it cannot find. The holder only stores references and sets no text or
 * adapter itself.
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

public final class AucMyAucHeaderPlaceholderFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hostCountTv;

  @NonNull
  public final TextView hostSeeAllTv;

  @NonNull
  public final LinearLayout hostTitlePanel;

  @NonNull
  public final RecyclerView myauctionFavHostRv;

  private AucMyAucHeaderPlaceholderFollowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hostCountTv, @NonNull TextView hostSeeAllTv,
      @NonNull LinearLayout hostTitlePanel, @NonNull RecyclerView myauctionFavHostRv) {
    this.rootView = rootView;
    this.hostCountTv = hostCountTv;
    this.hostSeeAllTv = hostSeeAllTv;
    this.hostTitlePanel = hostTitlePanel;
    this.myauctionFavHostRv = myauctionFavHostRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMyAucHeaderPlaceholderFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMyAucHeaderPlaceholderFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and addView does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_my_auc_header_placeholder_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMyAucHeaderPlaceholderFollowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if both text views
    // resolve but the title panel does not, id is R.id.host_title_panel and the RecyclerView is
    // never searched.
    missingId: {
      id = R.id.host_count_tv;
      TextView hostCountTv = rootView.findViewById(id);
      if (hostCountTv == null) {
        break missingId;
      }

      id = R.id.host_see_all_tv;
      TextView hostSeeAllTv = rootView.findViewById(id);
      if (hostSeeAllTv == null) {
        break missingId;
      }

      id = R.id.host_title_panel;
      LinearLayout hostTitlePanel = rootView.findViewById(id);
      if (hostTitlePanel == null) {
        break missingId;
      }

      id = R.id.myauction_fav_host_rv;
      RecyclerView myauctionFavHostRv = rootView.findViewById(id);
      if (myauctionFavHostRv == null) {
        break missingId;
      }

      // All four children were found here, but a root that is not a LinearLayout still fails this
      // cast with ClassCastException.
      return new AucMyAucHeaderPlaceholderFollowBinding((LinearLayout) rootView, hostCountTv,
          hostSeeAllTv, hostTitlePanel, myauctionFavHostRv);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
