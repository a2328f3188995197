/*
 * Binds the product item bottom bar: a LinearLayout root with four CapsuleButtons, a collect
 * toggle, three text buttons for chat, customer service and store, and an included qna block held
 * as a nested binding. inflate creates the tree without attaching, attaches it on request and
 * calls bind. bind checks nine ids in order and constructs the binding only after all of them
 * resolve.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class StoProductItemBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CapsuleButton addToCartButton;

  @NonNull
  public final CapsuleButton buyNowButton;

  /**
   * A CheckedTextView, so it carries a checked state alongside its text.
   */
  @NonNull
  public final CheckedTextView collectProductButton;

  @NonNull
  public final CapsuleButton noStockButton;

  @NonNull
  public final CapsuleButton offlineButton;

  @NonNull
  public final AppCompatTextView openChatButton;

  @NonNull
  public final AppCompatTextView openCustomerServiceButton;

  @NonNull
  public final AppCompatTextView openStoreButton;

  /**
   * Nested binding for an included layout; its children are resolved by
   * StoProductItemQnaButtonBinding.bind, not here.
   */
  @NonNull
  public final StoProductItemQnaButtonBinding qnaButtonContainer;

  private StoProductItemBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull CapsuleButton addToCartButton, @NonNull CapsuleButton buyNowButton,
      @NonNull CheckedTextView collectProductButton, @NonNull CapsuleButton noStockButton,
      @NonNull CapsuleButton offlineButton, @NonNull AppCompatTextView openChatButton,
      @NonNull AppCompatTextView openCustomerServiceButton,
      @NonNull AppCompatTextView openStoreButton,
      @NonNull StoProductItemQnaButtonBinding qnaButtonContainer) {
    this.rootView = rootView;
    this.addToCartButton = addToCartButton;
    this.buyNowButton = buyNowButton;
    this.collectProductButton = collectProductButton;
    this.noStockButton = noStockButton;
    this.offlineButton = offlineButton;
    this.openChatButton = openChatButton;
    this.openCustomerServiceButton = openCustomerServiceButton;
    this.openStoreButton = openStoreButton;
    this.qnaButtonContainer = qnaButtonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoProductItemBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * An attachToParent of true requires a non-null parent, since addView is called on it. The
   * inflater itself never attaches, so the view is added only once.
   */
  @NonNull
  public static StoProductItemBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_product_item_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The nine lookups run in the order the fields are declared. The first null stops the scan, so
   * only one missing id is reported even when several are absent.
   */
  @NonNull
  public static StoProductItemBottomBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_to_cart_button;
      CapsuleButton addToCartButton = rootView.findViewById(id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = R.id.buy_now_button;
      CapsuleButton buyNowButton = rootView.findViewById(id);
      if (buyNowButton == null) {
        break missingId;
      }

      id = R.id.collect_product_button;
      CheckedTextView collectProductButton = rootView.findViewById(id);
      if (collectProductButton == null) {
        break missingId;
      }

      id = R.id.no_stock_button;
      CapsuleButton noStockButton = rootView.findViewById(id);
      if (noStockButton == null) {
        break missingId;
      }

      id = R.id.offline_button;
      CapsuleButton offlineButton = rootView.findViewById(id);
      if (offlineButton == null) {
        break missingId;
      }

      id = R.id.open_chat_button;
      AppCompatTextView openChatButton = rootView.findViewById(id);
      if (openChatButton == null) {
        break missingId;
      }

      id = R.id.open_customer_service_button;
      AppCompatTextView openCustomerServiceButton = rootView.findViewById(id);
      if (openCustomerServiceButton == null) {
        break missingId;
      }

      id = R.id.open_store_button;
      AppCompatTextView openStoreButton = rootView.findViewById(id);
      if (openStoreButton == null) {
        break missingId;
      }

      id = R.id.qna_button_container;
      // Held as a plain View only long enough to confirm it exists and pass it to the nested bind.
      View qnaButtonContainer = rootView.findViewById(id);
      if (qnaButtonContainer == null) {
        break missingId;
      }
      // The nested bind comes last, so every button above is verified before the included layout's
      // own checks can throw.
      StoProductItemQnaButtonBinding binding_qnaButtonContainer = StoProductItemQnaButtonBinding.bind(qnaButtonContainer);

      // The root must be a LinearLayout; any other type fails this cast with ClassCastException
      // after all lookups have passed.
      return new StoProductItemBottomBarBinding((LinearLayout) rootView, addToCartButton,
          buyNowButton, collectProductButton, noStockButton, offlineButton, openChatButton,
          openCustomerServiceButton, openStoreButton, binding_qnaButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
