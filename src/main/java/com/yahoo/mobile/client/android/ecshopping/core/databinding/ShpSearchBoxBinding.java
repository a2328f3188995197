/*
 * Binds the views of the shp_search_box layout: three image views and a hint text, inflated
 * straight into a parent the caller supplies. inflate adds the layout's content to the parent and
 * then binds against the parent itself, so the parent becomes the binding's root. bind finds each
 * child by id in order and throws a NullPointerException that names the first id it cannot find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.Objects;

public final class ShpSearchBoxBinding implements ViewBinding {
  /**
   * This is the view passed to bind, which after inflate is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivImageSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivVoiceSearch;

  @NonNull
  public final TextView tvSearchHint;

  private ShpSearchBoxBinding(@NonNull View rootView, @NonNull ImageView ivImageSearch,
      @NonNull ImageView ivSearch, @NonNull ImageView ivVoiceSearch,
      @NonNull TextView tvSearchHint) {
    this.rootView = rootView;
    this.ivImageSearch = ivImageSearch;
    this.ivSearch = ivSearch;
    this.ivVoiceSearch = ivVoiceSearch;
    this.tvSearchHint = tvSearchHint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSearchBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is always attached to it, and a null parent throws a
    // NullPointerException with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so the inflated children join whatever children
    // the parent already holds.
    inflater.inflate(R.layout.shp_search_box, parent);
    // Binding against parent means the lookups search the parent's whole subtree, not only the
    // views just added.
    return bind(parent);
  }

  @NonNull
  public static ShpSearchBoxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress so the code after the block can report which one failed.
    missingId: {
      id = R.id.iv_image_search;
      ImageView ivImageSearch = rootView.findViewById(id);
      if (ivImageSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_voice_search;
      ImageView ivVoiceSearch = rootView.findViewById(id);
      if (ivVoiceSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_hint;
      TextView tvSearchHint = rootView.findViewById(id);
      if (tvSearchHint == null) {
        break missingId;
      }

      return new ShpSearchBoxBinding(rootView, ivImageSearch, ivSearch, ivVoiceSearch,
          tvSearchHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
