/*
 * Wraps the chat product picker layout, exposing its header (title plus cancel and search icons),
 * search view, tabs, ViewPager2 and send button as typed fields. The inflate overloads inflate the
 * layout and hand the root to bind. bind looks up eight descendants by id, uses the root itself as
 * the container field, and returns a holder only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id that was missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoSearchView;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class StoFragmentChatProductPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton btnSend;

  @NonNull
  public final ConstraintLayout chatProductPickerContainer;

  @NonNull
  public final ImageView ivProductPickerCancel;

  @NonNull
  public final ImageView ivProductPickerSearch;

  @NonNull
  public final StoSearchView productPickerSearchView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvProductPickerTitle;

  /**
   * Unlike chatProductPickerContainer, this header is a separate ConstraintLayout found by id, not
   * the root.
   */
  @NonNull
  public final ConstraintLayout vgProductPickerHeader;

  @NonNull
  public final ViewPager2 viewPager;

  private StoFragmentChatProductPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton btnSend, @NonNull ConstraintLayout chatProductPickerContainer,
      @NonNull ImageView ivProductPickerCancel, @NonNull ImageView ivProductPickerSearch,
      @NonNull StoSearchView productPickerSearchView, @NonNull TabLayout tabs,
      @NonNull TextView tvProductPickerTitle, @NonNull ConstraintLayout vgProductPickerHeader,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.chatProductPickerContainer = chatProductPickerContainer;
    this.ivProductPickerCancel = ivProductPickerCancel;
    this.ivProductPickerSearch = ivProductPickerSearch;
    this.productPickerSearchView = productPickerSearchView;
    this.tabs = tabs;
    this.tvProductPickerTitle = tvProductPickerTitle;
    this.vgProductPickerHeader = vgProductPickerHeader;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentChatProductPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller must place the returned root into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentChatProductPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the picker's own root; the parent, when
    // given, only supplies layout params before the optional explicit addView below.
    View root = inflater.inflate(R.layout.sto_fragment_chat_product_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentChatProductPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookup order decides which id is reported when several are missing: with both btn_send and
    // tabs absent, the break happens at btn_send and the message names it.
    missingId: {
      id = R.id.btn_send;
      CapsuleButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      // The root cast comes after the btn_send check, so a missing send button is reported as a
      // missing view even when the root is not a ConstraintLayout; otherwise a wrong root type
      // raises ClassCastException here.
      ConstraintLayout chatProductPickerContainer = (ConstraintLayout) rootView;

      id = R.id.iv_product_picker_cancel;
      ImageView ivProductPickerCancel = rootView.findViewById(id);
      if (ivProductPickerCancel == null) {
        break missingId;
      }

      id = R.id.iv_product_picker_search;
      ImageView ivProductPickerSearch = rootView.findViewById(id);
      if (ivProductPickerSearch == null) {
        break missingId;
      }

      id = R.id.product_picker_search_view;
      StoSearchView productPickerSearchView = rootView.findViewById(id);
      if (productPickerSearchView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_product_picker_title;
      TextView tvProductPickerTitle = rootView.findViewById(id);
      if (tvProductPickerTitle == null) {
        break missingId;
      }

      id = R.id.vg_product_picker_header;
      ConstraintLayout vgProductPickerHeader = rootView.findViewById(id);
      if (vgProductPickerHeader == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Every local is non-null at this point, which the holder's non-null fields rely on.
      return new StoFragmentChatProductPickerBinding((ConstraintLayout) rootView, btnSend,
          chatProductPickerContainer, ivProductPickerCancel, ivProductPickerSearch,
          productPickerSearchView, tabs, tvProductPickerTitle, vgProductPickerHeader, viewPager);
    }
    // Only reached via break, with id left at the failed lookup's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
