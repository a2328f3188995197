/*
 * Binds the views of the start-live layout to typed fields, among them a drawer, a product list, a
 * preview surface, a pager and an animation view. inflate creates the layout's root and hands it
 * to bind. bind finds each of twelve views by ID and passes them to the private constructor. The
 * first missing view aborts binding with a NullPointerException naming its ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.LivePreparationView;
import com.yahoo.mobile.client.android.ecauction.ui.LockableViewPager;
import com.yahoo.mobile.client.android.libs.mango.Loader;

public final class AucFragmentStartLiveBinding implements ViewBinding {
  /**
   * Root RelativeLayout returned by getRoot. bind casts the given view to this type when it builds
   * the instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Loader ivLoading;

  @NonNull
  public final RecyclerView liveProductRv;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final LivePreparationView preparationLayout;

  @NonNull
  public final LockableViewPager switchPager;

  @NonNull
  public final TextView tvBidderName;

  @NonNull
  public final TextView tvBiddingDesc;

  /**
   * Holds a TextureView, not a TextView, even though it shares the tv prefix with the two text
   * fields above.
   */
  @NonNull
  public final TextureView tvPreview;

  @NonNull
  public final LinearLayout vgLiveBiddingWinners;

  @NonNull
  public final FrameLayout vgPreview;

  /**
   * Private, so every instance is built by bind with views that have already been checked as
   * non-null.
   */
  private AucFragmentStartLiveBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnClose, @NonNull DrawerLayout drawerLayout, @NonNull Loader ivLoading,
      @NonNull RecyclerView liveProductRv, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull LivePreparationView preparationLayout, @NonNull LockableViewPager switchPager,
      @NonNull TextView tvBidderName, @NonNull TextView tvBiddingDesc,
      @NonNull TextureView tvPreview, @NonNull LinearLayout vgLiveBiddingWinners,
      @NonNull FrameLayout vgPreview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.drawerLayout = drawerLayout;
    this.ivLoading = ivLoading;
    this.liveProductRv = liveProductRv;
    this.lottieAnimationView = lottieAnimationView;
    this.preparationLayout = preparationLayout;
    this.switchPager = switchPager;
    this.tvBidderName = tvBidderName;
    this.tvBiddingDesc = tvBiddingDesc;
    this.tvPreview = tvPreview;
    this.vgLiveBiddingWinners = vgLiveBiddingWinners;
    this.vgPreview = vgPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root receives no container layout parameters.
   */
  @NonNull
  public static AucFragmentStartLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the root is then added to it with
   * addView.
   */
  @NonNull
  public static AucFragmentStartLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so it returns the layout's own root. The parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.auc_fragment_start_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that has these IDs. Lookups for custom and library view classes, such as
   * LivePreparationView and Loader, cast by assignment. They throw ClassCastException if the view
   * under an ID has another class.
   */
  @NonNull
  public static AucFragmentStartLiveBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID kept, so the exception can name it.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      Loader ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.live_product_rv;
      RecyclerView liveProductRv = rootView.findViewById(id);
      if (liveProductRv == null) {
        break missingId;
      }

      id = R.id.lottie_animation_view;
      LottieAnimationView lottieAnimationView = rootView.findViewById(id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.preparation_layout;
      LivePreparationView preparationLayout = rootView.findViewById(id);
      if (preparationLayout == null) {
        break missingId;
      }

      id = R.id.switch_pager;
      LockableViewPager switchPager = rootView.findViewById(id);
      if (switchPager == null) {
        break missingId;
      }

      id = R.id.tv_bidder_name;
      TextView tvBidderName = rootView.findViewById(id);
      if (tvBidderName == null) {
        break missingId;
      }

      id = R.id.tv_bidding_desc;
      TextView tvBiddingDesc = rootView.findViewById(id);
      if (tvBiddingDesc == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextureView tvPreview = rootView.findViewById(id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.vg_live_bidding_winners;
      LinearLayout vgLiveBiddingWinners = rootView.findViewById(id);
      if (vgLiveBiddingWinners == null) {
        break missingId;
      }

      id = R.id.vg_preview;
      FrameLayout vgPreview = rootView.findViewById(id);
      if (vgPreview == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed.
      return new AucFragmentStartLiveBinding((RelativeLayout) rootView, btnClose, drawerLayout,
          ivLoading, liveProductRv, lottieAnimationView, preparationLayout, switchPager, tvBidderName,
          tvBiddingDesc, tvPreview, vgLiveBiddingWinners, vgPreview);
    }
    // id still holds the ID whose lookup failed. For example, a tree without the close button
    // leaves R.id.btn_close here, which becomes its full package:id/entry name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
