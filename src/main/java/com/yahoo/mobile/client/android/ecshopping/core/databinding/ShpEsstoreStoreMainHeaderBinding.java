/*
 * Caches the thirteen child views of a store header built on a ConstraintLayout, including a
 * backdrop pager, a favorite toggle, a constraint barrier, badges and delivery texts. The inflate
 * overloads create the tree and delegate to bind. bind searches for every child by id in
 * declaration order and builds the holder only when all of them are found. Typed lookups also
 * check each view's class: the assignment from findViewById throws ClassCastException if a view
 * with the right id has a different type. A missing view produces a NullPointerException naming
 * the first absent id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CheckableImageButton;
import com.yahoo.mobile.client.android.ecshopping.ui.FlagshipStoreBackdropViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpEsstoreStoreMainHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlagshipStoreBackdropViewPager backdropViewpager;

  @NonNull
  public final Barrier deliveryBarrier;

  @NonNull
  public final CheckableImageButton favorite;

  @NonNull
  public final View headerBg;

  @NonNull
  public final URLImageView icon;

  @NonNull
  public final TextView storeDeliveryDuration;

  @NonNull
  public final TextView storeDeliveryFollow;

  @NonNull
  public final ImageView storeIconSpeaker;

  @NonNull
  public final TextView storeIconSpeakerContent;

  @NonNull
  public final View storeIconSpeakerLine;

  @NonNull
  public final TextView storeOfficialBadge;

  @NonNull
  public final ImageView storeRecommendBadge;

  @NonNull
  public final TextView storeTitle;

  /**
   * Private so that only bind, after its null checks, can create instances; every field is final
   * and holds the same view for the binding's lifetime.
   */
  private ShpEsstoreStoreMainHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlagshipStoreBackdropViewPager backdropViewpager,
      @NonNull Barrier deliveryBarrier, @NonNull CheckableImageButton favorite,
      @NonNull View headerBg, @NonNull URLImageView icon,
      @NonNull TextView storeDeliveryDuration, @NonNull TextView storeDeliveryFollow,
      @NonNull ImageView storeIconSpeaker, @NonNull TextView storeIconSpeakerContent,
      @NonNull View storeIconSpeakerLine, @NonNull TextView storeOfficialBadge,
      @NonNull ImageView storeRecommendBadge, @NonNull TextView storeTitle) {
    this.rootView = rootView;
    this.backdropViewpager = backdropViewpager;
    this.deliveryBarrier = deliveryBarrier;
    this.favorite = favorite;
    this.headerBg = headerBg;
    this.icon = icon;
    this.storeDeliveryDuration = storeDeliveryDuration;
    this.storeDeliveryFollow = storeDeliveryFollow;
    this.storeIconSpeaker = storeIconSpeaker;
    this.storeIconSpeakerContent = storeIconSpeakerContent;
    this.storeIconSpeakerLine = storeIconSpeakerLine;
    this.storeOfficialBadge = storeOfficialBadge;
    this.storeRecommendBadge = storeRecommendBadge;
    this.storeTitle = storeTitle;
  }

  /**
   * Returns the ConstraintLayout parent of all thirteen cached views. The narrower return type
   * spares callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreStoreMainHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreStoreMainHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent's layout params but never attaches through the inflater, so the
    // value passed to bind is always the layout's own ConstraintLayout root.
    View root = inflater.inflate(R.layout.shp_esstore_store_main_header, parent, false);
    if (attachToParent) {
      // Attaching is done by hand; attachToParent true with a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreStoreMainHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // id is updated before each search, so a break leaves the failing id in it. If both favorite
    // and store_title are absent, only favorite is reported because it is searched first.
    missingId: {
      id = R.id.backdrop_viewpager;
      FlagshipStoreBackdropViewPager backdropViewpager = rootView.findViewById(id);
      if (backdropViewpager == null) {
        break missingId;
      }

      // The barrier is a constraint helper, not a visible widget, but it is still required: a
      // layout without it makes bind throw.
      id = R.id.delivery_barrier;
      Barrier deliveryBarrier = rootView.findViewById(id);
      if (deliveryBarrier == null) {
        break missingId;
      }

      id = R.id.favorite;
      CheckableImageButton favorite = rootView.findViewById(id);
      if (favorite == null) {
        break missingId;
      }

      // Declared as a plain View, so any view type with this id is accepted; the same holds for
      // the speaker line below.
      id = R.id.header_bg;
      View headerBg = rootView.findViewById(id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.icon;
      URLImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.store_delivery_duration;
      TextView storeDeliveryDuration = rootView.findViewById(id);
      if (storeDeliveryDuration == null) {
        break missingId;
      }

      id = R.id.store_delivery_follow;
      TextView storeDeliveryFollow = rootView.findViewById(id);
      if (storeDeliveryFollow == null) {
        break missingId;
      }

      id = R.id.store_icon_speaker;
      ImageView storeIconSpeaker = rootView.findViewById(id);
      if (storeIconSpeaker == null) {
        break missingId;
      }

      id = R.id.store_icon_speaker_content;
      TextView storeIconSpeakerContent = rootView.findViewById(id);
      if (storeIconSpeakerContent == null) {
        break missingId;
      }

      id = R.id.store_icon_speaker_line;
      View storeIconSpeakerLine = rootView.findViewById(id);
      if (storeIconSpeakerLine == null) {
        break missingId;
      }

      id = R.id.store_official_badge;
      TextView storeOfficialBadge = rootView.findViewById(id);
      if (storeOfficialBadge == null) {
        break missingId;
      }

      id = R.id.store_recommend_badge;
      ImageView storeRecommendBadge = rootView.findViewById(id);
      if (storeRecommendBadge == null) {
        break missingId;
      }

      id = R.id.store_title;
      TextView storeTitle = rootView.findViewById(id);
      if (storeTitle == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root; a different type throws ClassCastException
      // after all lookups have already succeeded.
      return new ShpEsstoreStoreMainHeaderBinding((ConstraintLayout) rootView, backdropViewpager,
          deliveryBarrier, favorite, headerBg, icon, storeDeliveryDuration, storeDeliveryFollow,
          storeIconSpeaker, storeIconSpeakerContent, storeIconSpeakerLine, storeOfficialBadge,
          storeRecommendBadge, storeTitle);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if the id
    // is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
