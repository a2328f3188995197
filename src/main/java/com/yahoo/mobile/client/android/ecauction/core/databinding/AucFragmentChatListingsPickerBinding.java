/*
 * Binds the chat listings picker screen: a constraint root holding a title, close icon, search
 * button, search view, tab strip and view pager. inflate creates the tree and passes it to bind.
 * bind looks up each child by id in a fixed order, stops at the first one missing and turns that
 * id into a resource name for the exception message. The root is exposed twice, through getRoot
 * and as coordinateChat.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.AucSearchView;

public final class AucFragmentChatListingsPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnChatListingsPickerSearch;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Same object as the root view; bind takes it from the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout coordinateChat;

  @NonNull
  public final ImageView ivChatListingsPickerClose;

  @NonNull
  public final AucSearchView searchView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvChatContainerTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; bind is the only caller and passes views it has already checked, so each field is
   * non-null for the life of the binding.
   */
  private AucFragmentChatListingsPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnChatListingsPickerSearch,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout coordinateChat,
      @NonNull ImageView ivChatListingsPickerClose, @NonNull AucSearchView searchView,
      @NonNull TabLayout tabs, @NonNull TextView tvChatContainerTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnChatListingsPickerSearch = btnChatListingsPickerSearch;
    this.constraintLayout = constraintLayout;
    this.coordinateChat = coordinateChat;
    this.ivChatListingsPickerClose = ivChatListingsPickerClose;
    this.searchView = searchView;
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
  public static AucFragmentChatListingsPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root element are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentChatListingsPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent without
    // adding the view. Adding happens below only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.auc_fragment_chat_listings_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentChatListingsPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any check below jumps past the return to the throw, with id still holding the
    // lookup that failed. For example, if tabs is missing, id is R.id.tabs and the message names
    // that entry.
    missingId: {
      id = R.id.btn_chat_listings_picker_search;
      ImageButton btnChatListingsPickerSearch = rootView.findViewById(id);
      if (btnChatListingsPickerSearch == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Not looked up by id, so it can never cause a missing-view error; the cast throws
      // ClassCastException instead if the root is not a ConstraintLayout.
      ConstraintLayout coordinateChat = (ConstraintLayout) rootView;

      id = R.id.iv_chat_listings_picker_close;
      ImageView ivChatListingsPickerClose = rootView.findViewById(id);
      if (ivChatListingsPickerClose == null) {
        break missingId;
      }

      id = R.id.search_view;
      AucSearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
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

      return new AucFragmentChatListingsPickerBinding((ConstraintLayout) rootView,
          btnChatListingsPickerSearch, constraintLayout, coordinateChat,
          ivChatListingsPickerClose, searchView, tabs, tvChatContainerTitle, viewPager);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
