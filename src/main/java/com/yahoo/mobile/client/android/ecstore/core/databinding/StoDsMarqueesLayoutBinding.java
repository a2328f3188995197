/*
 * Binds the marquee views (a card, its shadow frame, and title and content text views), which the
 * marquee layout inflates straight into a caller's parent. Unlike the sibling bindings, inflate
 * requires a parent, always attaches to it and binds the parent itself. As a result, getRoot
 * returns that parent rather than a view the layout owns. bind checks the four ids in order and
 * throws, naming the first one that is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoDsMarqueesLayoutBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever view bind was given, and when it comes from
   * inflate that is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView marqueeCardView;

  @NonNull
  public final FrameLayout marqueeCardViewWithShadow;

  @NonNull
  public final TextView marqueeContent;

  @NonNull
  public final TextView marqueeTitle;

  private StoDsMarqueesLayoutBinding(@NonNull View rootView, @NonNull CardView marqueeCardView,
      @NonNull FrameLayout marqueeCardViewWithShadow, @NonNull TextView marqueeContent,
      @NonNull TextView marqueeTitle) {
    this.rootView = rootView;
    this.marqueeCardView = marqueeCardView;
    this.marqueeCardViewWithShadow = marqueeCardViewWithShadow;
    this.marqueeContent = marqueeContent;
    this.marqueeTitle = marqueeTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsMarqueesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null up front because the layout is always attached to parent, and parent then
    // becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so bind searches all of
    // parent, and findViewById returns the first match for each id anywhere under it.
    inflater.inflate(R.layout.sto_ds_marquees_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static StoDsMarqueesLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.marquee_card_view;
      CardView marqueeCardView = rootView.findViewById(id);
      if (marqueeCardView == null) {
        break missingId;
      }

      id = R.id.marquee_card_view_with_shadow;
      FrameLayout marqueeCardViewWithShadow = rootView.findViewById(id);
      if (marqueeCardViewWithShadow == null) {
        break missingId;
      }

      id = R.id.marquee_content;
      TextView marqueeContent = rootView.findViewById(id);
      if (marqueeContent == null) {
        break missingId;
      }

      id = R.id.marquee_title;
      TextView marqueeTitle = rootView.findViewById(id);
      if (marqueeTitle == null) {
        break missingId;
      }

      return new StoDsMarqueesLayoutBinding(rootView, marqueeCardView, marqueeCardViewWithShadow,
          marqueeContent, marqueeTitle);
    }
    // Reached only through a break, with id naming the first lookup that returned null, e.g.
    // marquee_content when the card and the shadow frame were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
