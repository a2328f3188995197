/*
 * Connects the main post screen's layout to typed view references. inflate builds the tree from
 * auc_fragment_mainpost and hands its root to bind. bind finds each required child by id in a
 * fixed order, wraps included sections such as category, price and the post error layout in their
 * own binding objects, and passes everything to the private constructor. The result keeps the root
 * and the children in final fields, so callers read views directly instead of searching again. A
 * missing view makes bind throw instead of returning a partly filled object.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucFragmentMainpostBinding implements ViewBinding {
  /**
   * Root of the inflated layout as returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so a layout with any other root type fails with ClassCastException once
   * every child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton cbMainPostConfirm;

  @NonNull
  public final FrameLayout flMainpostLoading;

  /**
   * Binding for the included category section. This field, the other group fields below,
   * layoutPostError and vgMainpostHeadMediaItem hold child binding objects rather than views; each
   * section's own view is reached through getRoot on that binding.
   */
  @NonNull
  public final AucFragmentMainpostSubViewGroupCategoryBinding groupCategory;

  @NonNull
  public final AucFragmentMainpostSubViewGroupDeliveryBinding groupDelivery;

  @NonNull
  public final AucFragmentMainpostSubViewGroupIntroBinding groupIntro;

  @NonNull
  public final AucFragmentMainpostSubViewGroupLocationBinding groupLocation;

  @NonNull
  public final AucFragmentMainpostSubViewGroupPaymentBinding groupPayment;

  @NonNull
  public final AucFragmentMainpostSubViewGroupPolicyBinding groupPolicy;

  @NonNull
  public final AucFragmentMainpostSubViewGroupPriceBinding groupPrice;

  @NonNull
  public final AucFragmentMainpostSubViewGroupQtyBinding groupQty;

  @NonNull
  public final AucFragmentMainpostSubViewGroupShippingDateBinding groupShippingDate;

  @NonNull
  public final AucFragmentMainpostSubViewGroupSpecBinding groupSpec;

  @NonNull
  public final ImageView ivMainpostCancel;

  @NonNull
  public final ImageView ivMainpostLoading;

  @NonNull
  public final AucPostErrorLayoutBinding layoutPostError;

  @NonNull
  public final LinearLayout llMainpostMask;

  @NonNull
  public final LinearLayout llMainpostTitle;

  @NonNull
  public final ScrollView svMainpostContent;

  @NonNull
  public final AucMainpostHeaderLayoutWithoutVideoBinding vgMainpostHeadMediaItem;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AucFragmentMainpostBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton cbMainPostConfirm, @NonNull FrameLayout flMainpostLoading,
      @NonNull AucFragmentMainpostSubViewGroupCategoryBinding groupCategory,
      @NonNull AucFragmentMainpostSubViewGroupDeliveryBinding groupDelivery,
      @NonNull AucFragmentMainpostSubViewGroupIntroBinding groupIntro,
      @NonNull AucFragmentMainpostSubViewGroupLocationBinding groupLocation,
      @NonNull AucFragmentMainpostSubViewGroupPaymentBinding groupPayment,
      @NonNull AucFragmentMainpostSubViewGroupPolicyBinding groupPolicy,
      @NonNull AucFragmentMainpostSubViewGroupPriceBinding groupPrice,
      @NonNull AucFragmentMainpostSubViewGroupQtyBinding groupQty,
      @NonNull AucFragmentMainpostSubViewGroupShippingDateBinding groupShippingDate,
      @NonNull AucFragmentMainpostSubViewGroupSpecBinding groupSpec,
      @NonNull ImageView ivMainpostCancel, @NonNull ImageView ivMainpostLoading,
      @NonNull AucPostErrorLayoutBinding layoutPostError, @NonNull LinearLayout llMainpostMask,
      @NonNull LinearLayout llMainpostTitle, @NonNull ScrollView svMainpostContent,
      @NonNull AucMainpostHeaderLayoutWithoutVideoBinding vgMainpostHeadMediaItem) {
    this.rootView = rootView;
    this.cbMainPostConfirm = cbMainPostConfirm;
    this.flMainpostLoading = flMainpostLoading;
    this.groupCategory = groupCategory;
    this.groupDelivery = groupDelivery;
    this.groupIntro = groupIntro;
    this.groupLocation = groupLocation;
    this.groupPayment = groupPayment;
    this.groupPolicy = groupPolicy;
    this.groupPrice = groupPrice;
    this.groupQty = groupQty;
    this.groupShippingDate = groupShippingDate;
    this.groupSpec = groupSpec;
    this.ivMainpostCancel = ivMainpostCancel;
    this.ivMainpostLoading = ivMainpostLoading;
    this.layoutPostError = layoutPostError;
    this.llMainpostMask = llMainpostMask;
    this.llMainpostTitle = llMainpostTitle;
    this.svMainpostContent = svMainpostContent;
    this.vgMainpostHeadMediaItem = vgMainpostHeadMediaItem;
  }

  /**
   * Returns the ConstraintLayout stored by the constructor, which is the same object that was
   * passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. With no parent, LayoutInflater ignores the layout_* attributes on
   * the root element, so use the three-argument form when the view will go into a known container.
   */
  @NonNull
  public static AucFragmentMainpostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMainpostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // the parent. parent still supplies layout params, and attachment is done by hand below.
    // Passing attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.auc_fragment_mainpost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child under rootView and builds the sub-bindings for included sections
   * as it goes. It works on any view that already contains these ids, not only on one produced by
   * inflate.
   */
  @NonNull
  public static AucFragmentMainpostBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; its id is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that failed.
      id = R.id.cb_main_post_confirm;
      CapsuleButton cbMainPostConfirm = rootView.findViewById(id);
      if (cbMainPostConfirm == null) {
        break missingId;
      }

      id = R.id.fl_mainpost_loading;
      FrameLayout flMainpostLoading = rootView.findViewById(id);
      if (flMainpostLoading == null) {
        break missingId;
      }

      id = R.id.group_category;
      // Included sections are found as plain View objects and handed to their own bind, which
      // searches only inside that subtree. This is why several sections can reuse child ids such
      // as tv_title without clashing. A missing inner child throws from the sub-binding, and the
      // error names the inner id.
      View groupCategory = rootView.findViewById(id);
      if (groupCategory == null) {
        break missingId;
      }
      // Each sub-binding is built right after its view is found. If a later lookup fails, the
      // sub-binding objects already created are dropped along with the exception.
      AucFragmentMainpostSubViewGroupCategoryBinding binding_groupCategory = AucFragmentMainpostSubViewGroupCategoryBinding.bind(groupCategory);

      id = R.id.group_delivery;
      View groupDelivery = rootView.findViewById(id);
      if (groupDelivery == null) {
        break missingId;
      }
      AucFragmentMainpostSubViewGroupDeliveryBinding binding_groupDelivery = AucFragmentMainpostSubViewGroupDeliveryBinding.bind(groupDelivery);

      id = R.id.group_intro;
      View groupIntro = rootView.findViewById(id);
      if (groupIntro == null) {
        break missingId;
      }
      AucFragmentMainpostSubViewGroupIntroBinding binding_groupIntro = AucFragmentMainpostSubViewGroupIntroBinding.bind(groupIntro);

      id = R.id.group_location;
      View groupLocation = rootView.findViewById(id);
      if (groupLocation == null) {
        break missingId;
      }
      AucFragmentMainpostSubViewGroupLocationBinding binding_groupLocation = AucFragmentMainpostSubViewGroupLocationBinding.bind(groupLocation);

      id = R.id.group_payment;
      View groupPayment = rootView.findViewById(id);
      if (groupPayment == null) {
        break missingId;
      }
      AucFragmentMainpostSubViewGroupPaymentBinding binding_groupPayment = AucFragmentMainpostSubViewGroupPaymentBinding.bind(groupPayment);

      id = R.id.group_policy;
      View groupPolicy = rootView.findViewById(id);
      if (groupPolicy == null) {
        break missingId;
      }
      AucFragmentMainpostSubViewGroupPolicyBinding binding_groupPolicy = AucFragmentMainpostSubViewGroupPolicyBinding.bind(groupPolicy);

      id = R.id.group_price;
      View groupPrice = rootView.findViewById(id);
      if (groupPrice == null) {
        break missingId;
      }
      AucFragmentMainpostSubViewGroupPriceBinding binding_groupPrice = AucFragmentMainpostSubViewGroupPriceBinding.bind(groupPrice);

      id = R.id.group_qty;
      View groupQty = rootView.findViewById(id);
      if (groupQty == null) {
        break missingId;
      }
      AucFragmentMainpostSubViewGroupQtyBinding binding_groupQty = AucFragmentMainpostSubViewGroupQtyBinding.bind(groupQty);

      id = R.id.group_shipping_date;
      View groupShippingDate = rootView.findViewById(id);
      if (groupShippingDate == null) {
        break missingId;
      }
      AucFragmentMainpostSubViewGroupShippingDateBinding binding_groupShippingDate = AucFragmentMainpostSubViewGroupShippingDateBinding.bind(groupShippingDate);

      id = R.id.group_spec;
      View groupSpec = rootView.findViewById(id);
      if (groupSpec == null) {
        break missingId;
      }
      AucFragmentMainpostSubViewGroupSpecBinding binding_groupSpec = AucFragmentMainpostSubViewGroupSpecBinding.bind(groupSpec);

      id = R.id.iv_mainpost_cancel;
      ImageView ivMainpostCancel = rootView.findViewById(id);
      if (ivMainpostCancel == null) {
        break missingId;
      }

      id = R.id.iv_mainpost_loading;
      ImageView ivMainpostLoading = rootView.findViewById(id);
      if (ivMainpostLoading == null) {
        break missingId;
      }

      id = R.id.layout_post_error;
      View layoutPostError = rootView.findViewById(id);
      if (layoutPostError == null) {
        break missingId;
      }
      AucPostErrorLayoutBinding binding_layoutPostError = AucPostErrorLayoutBinding.bind(layoutPostError);

      id = R.id.ll_mainpost_mask;
      LinearLayout llMainpostMask = rootView.findViewById(id);
      if (llMainpostMask == null) {
        break missingId;
      }

      id = R.id.ll_mainpost_title;
      LinearLayout llMainpostTitle = rootView.findViewById(id);
      if (llMainpostTitle == null) {
        break missingId;
      }

      id = R.id.sv_mainpost_content;
      ScrollView svMainpostContent = rootView.findViewById(id);
      if (svMainpostContent == null) {
        break missingId;
      }

      id = R.id.vg_mainpost_head_media_item;
      View vgMainpostHeadMediaItem = rootView.findViewById(id);
      if (vgMainpostHeadMediaItem == null) {
        break missingId;
      }
      AucMainpostHeaderLayoutWithoutVideoBinding binding_vgMainpostHeadMediaItem = AucMainpostHeaderLayoutWithoutVideoBinding.bind(vgMainpostHeadMediaItem);

      // Reached only when all lookups returned non-null.
      return new AucFragmentMainpostBinding((ConstraintLayout) rootView, cbMainPostConfirm,
          flMainpostLoading, binding_groupCategory, binding_groupDelivery, binding_groupIntro,
          binding_groupLocation, binding_groupPayment, binding_groupPolicy, binding_groupPrice,
          binding_groupQty, binding_groupShippingDate, binding_groupSpec, ivMainpostCancel,
          ivMainpostLoading, binding_layoutPostError, llMainpostMask, llMainpostTitle,
          svMainpostContent, binding_vgMainpostHeadMediaItem);
    }
    // getResourceName gives the package-qualified name. For example, if fl_mainpost_loading is
    // absent, the message ends with id/fl_mainpost_loading.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the non-null result that the annotation on
    // bind promises.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
