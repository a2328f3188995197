/*
 * Binds the chat orders picker screen, a constraint root with a title, close icon, tab strip and
 * view pager. inflate builds the tree and defers to bind, which checks each required child in
 * turn. bind throws at the first id it cannot find and names it by its resource name. The root is
 * returned by getRoot and is also stored as coordinateOrder.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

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
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentChatOrdersPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Alias of the root view, set by a cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout coordinateOrder;

  @NonNull
  public final ImageView ivChatOrdersPickerClose;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvChatContainerTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; only bind creates instances, and only after every lookup has succeeded.
   */
  private AucFragmentChatOrdersPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout coordinateOrder,
      @NonNull ImageView ivChatOrdersPickerClose, @NonNull TabLayout tabs,
      @NonNull TextView tvChatContainerTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.coordinateOrder = coordinateOrder;
    this.ivChatOrdersPickerClose = ivChatOrdersPickerClose;
    this.tabs = tabs;
    this.tvChatContainerTitle = tvChatContainerTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentChatOrdersPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentChatOrdersPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The optional attach is done below with addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_fragment_chat_orders_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentChatOrdersPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and falls to the throw, where id is the lookup
    // that came back null. For example, with the close icon missing, id is
    // R.id.iv_chat_orders_picker_close.
    missingId: {
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it never breaks out of the block; a root that is
      // not a ConstraintLayout throws ClassCastException here instead.
      ConstraintLayout coordinateOrder = (ConstraintLayout) rootView;

      id = R.id.iv_chat_orders_picker_close;
      ImageView ivChatOrdersPickerClose = rootView.findViewById(id);
      if (ivChatOrdersPickerClose == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_chat_container_title;
      TextView tvChatContainerTitle = rootView.findViewById(id);
      if (tvChatContainerTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new AucFragmentChatOrdersPickerBinding((ConstraintLayout) rootView, constraintLayout,
          coordinateOrder, ivChatOrdersPickerClose, tabs, tvChatContainerTitle, viewPager);
    }
    // Runs only after a break and turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
