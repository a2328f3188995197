/*
 * Maps the auc_fragment_delivery_simplify layout, rooted in a ScrollView, to one final field per
 * named child, so callers skip repeated lookups. Plain views are stored directly. Eleven included
 * rows are each wrapped in one of two nested row bindings, built from the view found under their
 * id. Both inflate overloads end in bind, which checks every id in the same order as the fields.
 * It either returns a complete binding or throws naming the first id that is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.cardview.widget.CardView;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentDeliverySimplifyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind fills it with a cast of the view it was given,
   * so binding a root that is not a ScrollView fails with ClassCastException. That happens only
   * after every child lookup has passed.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * findViewById is generic, so the assignment in bind casts to CardView. If the layout puts a
   * different widget under this id, the result is a ClassCastException and not the missing-view
   * exception.
   */
  @NonNull
  public final CardView deliveryAllStore;

  @NonNull
  public final LinearLayout deliveryAllStoreDetailContainer;

  @NonNull
  public final TextView deliveryAllStoreDetailDesc;

  @NonNull
  public final LinearLayout deliveryAllStoreMainRow;

  /**
   * Typed only as View, so only the base View API is available here without a cast.
   */
  @NonNull
  public final View deliveryAllStoreMainRowDivider;

  /**
   * One of four fields, with deliveryHilife, deliveryPostCod and deliverySeven, that use the
   * pay-when-arrived row binding. The other included rows use the sub-row binding.
   */
  @NonNull
  public final AucItemSingleDeliveryPayWhenArrivedRowBinding deliveryFami;

  /**
   * One of seven sub-row bindings. Moving a row between the two binding types means changing this
   * field, the constructor parameter and the bind call together.
   */
  @NonNull
  public final AucItemSingleDeliverySubRowBinding deliveryHeavy;

  @NonNull
  public final AucItemSingleDeliveryPayWhenArrivedRowBinding deliveryHilife;

  @NonNull
  public final AucItemSingleDeliverySubRowBinding deliveryHome;

  @NonNull
  public final AucItemSingleDeliverySubRowBinding deliveryInPerson;

  @NonNull
  public final AucItemSingleDeliverySubRowBinding deliveryIsland;

  @NonNull
  public final AucItemSingleDeliverySubRowBinding deliveryLowTemp;

  @NonNull
  public final AucItemSingleDeliverySubRowBinding deliveryOverseas;

  @NonNull
  public final AucItemSingleDeliverySubRowBinding deliveryPost;

  @NonNull
  public final AucItemSingleDeliveryPayWhenArrivedRowBinding deliveryPostCod;

  @NonNull
  public final AucItemSingleDeliveryPayWhenArrivedRowBinding deliverySeven;

  @NonNull
  public final LinearLayout deliverySingleTimeDetail;

  @NonNull
  public final LinearLayout deliverySingleTimeMainRow;

  @NonNull
  public final View deliverySingleTimeMainRowDivider;

  /**
   * The close image, the announcement text and their LinearLayout container are looked up last in
   * bind. They are reported missing only when every delivery view before them was found.
   */
  @NonNull
  public final ImageView ivDeliveryAnnouncementClose;

  @NonNull
  public final TextView tvDeliveryAnnouncement;

  @NonNull
  public final LinearLayout vgDeliveryAnnouncement;

  /**
   * Private, so bind is the only way to build an instance. Every plain view argument bind passes
   * has been null-checked, and each nested binding comes from that binding's own bind.
   */
  private AucFragmentDeliverySimplifyBinding(@NonNull ScrollView rootView, @NonNull CardView deliveryAllStore, @NonNull LinearLayout deliveryAllStoreDetailContainer, @NonNull TextView deliveryAllStoreDetailDesc, @NonNull LinearLayout deliveryAllStoreMainRow, @NonNull View deliveryAllStoreMainRowDivider, @NonNull AucItemSingleDeliveryPayWhenArrivedRowBinding deliveryFami, @NonNull AucItemSingleDeliverySubRowBinding deliveryHeavy, @NonNull AucItemSingleDeliveryPayWhenArrivedRowBinding deliveryHilife, @NonNull AucItemSingleDeliverySubRowBinding deliveryHome, @NonNull AucItemSingleDeliverySubRowBinding deliveryInPerson, @NonNull AucItemSingleDeliverySubRowBinding deliveryIsland, @NonNull AucItemSingleDeliverySubRowBinding deliveryLowTemp, @NonNull AucItemSingleDeliverySubRowBinding deliveryOverseas, @NonNull AucItemSingleDeliverySubRowBinding deliveryPost, @NonNull AucItemSingleDeliveryPayWhenArrivedRowBinding deliveryPostCod, @NonNull AucItemSingleDeliveryPayWhenArrivedRowBinding deliverySeven, @NonNull LinearLayout deliverySingleTimeDetail, @NonNull LinearLayout deliverySingleTimeMainRow, @NonNull View deliverySingleTimeMainRowDivider, @NonNull ImageView ivDeliveryAnnouncementClose, @NonNull TextView tvDeliveryAnnouncement, @NonNull LinearLayout vgDeliveryAnnouncement) {
    this.rootView = rootView;
    this.deliveryAllStore = deliveryAllStore;
    this.deliveryAllStoreDetailContainer = deliveryAllStoreDetailContainer;
    this.deliveryAllStoreDetailDesc = deliveryAllStoreDetailDesc;
    this.deliveryAllStoreMainRow = deliveryAllStoreMainRow;
    this.deliveryAllStoreMainRowDivider = deliveryAllStoreMainRowDivider;
    this.deliveryFami = deliveryFami;
    this.deliveryHeavy = deliveryHeavy;
    this.deliveryHilife = deliveryHilife;
    this.deliveryHome = deliveryHome;
    this.deliveryInPerson = deliveryInPerson;
    this.deliveryIsland = deliveryIsland;
    this.deliveryLowTemp = deliveryLowTemp;
    this.deliveryOverseas = deliveryOverseas;
    this.deliveryPost = deliveryPost;
    this.deliveryPostCod = deliveryPostCod;
    this.deliverySeven = deliverySeven;
    this.deliverySingleTimeDetail = deliverySingleTimeDetail;
    this.deliverySingleTimeMainRow = deliverySingleTimeMainRow;
    this.deliverySingleTimeMainRowDivider = deliverySingleTimeMainRowDivider;
    this.ivDeliveryAnnouncementClose = ivDeliveryAnnouncementClose;
    this.tvDeliveryAnnouncement = tvDeliveryAnnouncement;
    this.vgDeliveryAnnouncement = vgDeliveryAnnouncement;
  }

  /**
   * Overrides the ViewBinding method with the narrower ScrollView return type, so callers can use
   * scroll methods without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup to build layout params for the root, and nothing
   * is attached.
   */
  @NonNull
  public static AucFragmentDeliverySimplifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentDeliverySimplifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach off lets the inflater build layout params of the parent's type
    // from the root's layout attributes. Attaching is left to the step below.
    View root = inflater.inflate(R.layout.auc_fragment_delivery_simplify, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentDeliverySimplifyBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that, after any break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each null check breaks out of this block, which skips the return at its end and falls
    // through to the exception.
    missingId: {
      id = R.id.delivery_all_store;
      CardView deliveryAllStore = rootView.findViewById(id);
      if (deliveryAllStore == null) {
        break missingId;
      }

      id = R.id.delivery_all_store_detail_container;
      LinearLayout deliveryAllStoreDetailContainer = rootView.findViewById(id);
      if (deliveryAllStoreDetailContainer == null) {
        break missingId;
      }

      id = R.id.delivery_all_store_detail_desc;
      TextView deliveryAllStoreDetailDesc = rootView.findViewById(id);
      if (deliveryAllStoreDetailDesc == null) {
        break missingId;
      }

      id = R.id.delivery_all_store_main_row;
      LinearLayout deliveryAllStoreMainRow = rootView.findViewById(id);
      if (deliveryAllStoreMainRow == null) {
        break missingId;
      }

      id = R.id.delivery_all_store_main_row_divider;
      View deliveryAllStoreMainRowDivider = rootView.findViewById(id);
      if (deliveryAllStoreMainRowDivider == null) {
        break missingId;
      }

      // For included rows, the lookup returns the include's root as a plain View. Only after the
      // null check is it handed to the nested row binding's bind, and the field stores that
      // binding, not the view.
      id = R.id.delivery_fami;
      View deliveryFami = rootView.findViewById(id);
      if (deliveryFami == null) {
        break missingId;
      }
      AucItemSingleDeliveryPayWhenArrivedRowBinding binding_deliveryFami = AucItemSingleDeliveryPayWhenArrivedRowBinding.bind(deliveryFami);

      id = R.id.delivery_heavy;
      View deliveryHeavy = rootView.findViewById(id);
      if (deliveryHeavy == null) {
        break missingId;
      }
      AucItemSingleDeliverySubRowBinding binding_deliveryHeavy = AucItemSingleDeliverySubRowBinding.bind(deliveryHeavy);

      id = R.id.delivery_hilife;
      View deliveryHilife = rootView.findViewById(id);
      if (deliveryHilife == null) {
        break missingId;
      }
      AucItemSingleDeliveryPayWhenArrivedRowBinding binding_deliveryHilife = AucItemSingleDeliveryPayWhenArrivedRowBinding.bind(deliveryHilife);

      id = R.id.delivery_home;
      View deliveryHome = rootView.findViewById(id);
      if (deliveryHome == null) {
        break missingId;
      }
      AucItemSingleDeliverySubRowBinding binding_deliveryHome = AucItemSingleDeliverySubRowBinding.bind(deliveryHome);

      id = R.id.delivery_in_person;
      View deliveryInPerson = rootView.findViewById(id);
      if (deliveryInPerson == null) {
        break missingId;
      }
      AucItemSingleDeliverySubRowBinding binding_deliveryInPerson = AucItemSingleDeliverySubRowBinding.bind(deliveryInPerson);

      id = R.id.delivery_island;
      View deliveryIsland = rootView.findViewById(id);
      if (deliveryIsland == null) {
        break missingId;
      }
      AucItemSingleDeliverySubRowBinding binding_deliveryIsland = AucItemSingleDeliverySubRowBinding.bind(deliveryIsland);

      id = R.id.delivery_low_temp;
      View deliveryLowTemp = rootView.findViewById(id);
      if (deliveryLowTemp == null) {
        break missingId;
      }
      AucItemSingleDeliverySubRowBinding binding_deliveryLowTemp = AucItemSingleDeliverySubRowBinding.bind(deliveryLowTemp);

      id = R.id.delivery_overseas;
      View deliveryOverseas = rootView.findViewById(id);
      if (deliveryOverseas == null) {
        break missingId;
      }
      AucItemSingleDeliverySubRowBinding binding_deliveryOverseas = AucItemSingleDeliverySubRowBinding.bind(deliveryOverseas);

      id = R.id.delivery_post;
      View deliveryPost = rootView.findViewById(id);
      if (deliveryPost == null) {
        break missingId;
      }
      AucItemSingleDeliverySubRowBinding binding_deliveryPost = AucItemSingleDeliverySubRowBinding.bind(deliveryPost);

      id = R.id.delivery_post_cod;
      View deliveryPostCod = rootView.findViewById(id);
      if (deliveryPostCod == null) {
        break missingId;
      }
      AucItemSingleDeliveryPayWhenArrivedRowBinding binding_deliveryPostCod = AucItemSingleDeliveryPayWhenArrivedRowBinding.bind(deliveryPostCod);

      id = R.id.delivery_seven;
      View deliverySeven = rootView.findViewById(id);
      if (deliverySeven == null) {
        break missingId;
      }
      AucItemSingleDeliveryPayWhenArrivedRowBinding binding_deliverySeven = AucItemSingleDeliveryPayWhenArrivedRowBinding.bind(deliverySeven);

      // From here on, the lookups return to plain views with no nested binding.
      id = R.id.delivery_single_time_detail;
      LinearLayout deliverySingleTimeDetail = rootView.findViewById(id);
      if (deliverySingleTimeDetail == null) {
        break missingId;
      }

      id = R.id.delivery_single_time_main_row;
      LinearLayout deliverySingleTimeMainRow = rootView.findViewById(id);
      if (deliverySingleTimeMainRow == null) {
        break missingId;
      }

      id = R.id.delivery_single_time_main_row_divider;
      View deliverySingleTimeMainRowDivider = rootView.findViewById(id);
      if (deliverySingleTimeMainRowDivider == null) {
        break missingId;
      }

      id = R.id.iv_delivery_announcement_close;
      ImageView ivDeliveryAnnouncementClose = rootView.findViewById(id);
      if (ivDeliveryAnnouncementClose == null) {
        break missingId;
      }

      id = R.id.tv_delivery_announcement;
      TextView tvDeliveryAnnouncement = rootView.findViewById(id);
      if (tvDeliveryAnnouncement == null) {
        break missingId;
      }

      id = R.id.vg_delivery_announcement;
      LinearLayout vgDeliveryAnnouncement = rootView.findViewById(id);
      if (vgDeliveryAnnouncement == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeed, and the root cast happens here. The arguments
      // must stay in constructor parameter order: many share a type, so a swap would still compile
      // but bind the wrong view.
      return new AucFragmentDeliverySimplifyBinding((ScrollView) rootView, deliveryAllStore, deliveryAllStoreDetailContainer, deliveryAllStoreDetailDesc, deliveryAllStoreMainRow, deliveryAllStoreMainRowDivider, binding_deliveryFami, binding_deliveryHeavy, binding_deliveryHilife, binding_deliveryHome, binding_deliveryInPerson, binding_deliveryIsland, binding_deliveryLowTemp, binding_deliveryOverseas, binding_deliveryPost, binding_deliveryPostCod, binding_deliverySeven, deliverySingleTimeDetail, deliverySingleTimeMainRow, deliverySingleTimeMainRowDivider, ivDeliveryAnnouncementClose, tvDeliveryAnnouncement, vgDeliveryAnnouncement);
    }
    // getResourceName gives the full package:type/entry name of the failing id. For example, it
    // ends in id/delivery_post_cod when that is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying that name, not as a null
    // return, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
