/*
 * Binds the search box views, search hint text, search icon and voice search icon, to typed
 * fields. Unlike the other bindings, inflate adds the layout's views straight into the caller's
 * parent and binds that parent, so the parent is the binding's root. bind then finds the three
 * views by id under whatever view it is given and throws naming the first one missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

import java.util.Objects;

public final class StoSearchBoxBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is the caller's parent container, not a view this layout
   * creates.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView searchHint;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView voiceSearch;

  private StoSearchBoxBinding(@NonNull View rootView, @NonNull TextView searchHint,
      @NonNull ImageView searchIcon, @NonNull ImageView voiceSearch) {
    this.rootView = rootView;
    this.searchHint = searchHint;
    this.searchIcon = searchIcon;
    this.voiceSearch = voiceSearch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StoSearchBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required here since the layout's views have no other place to go; a null fails
    // at once with the message parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to parent.
    inflater.inflate(R.layout.sto_search_box, parent);
    // Binding the parent means every lookup searches the parent's whole subtree, including views
    // the parent held before this inflate.
    return bind(parent);
  }

  @NonNull
  public static StoSearchBoxBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.search_hint;
      TextView searchHint = rootView.findViewById(id);
      if (searchHint == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.voice_search;
      ImageView voiceSearch = rootView.findViewById(id);
      if (voiceSearch == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new StoSearchBoxBinding(rootView, searchHint, searchIcon, voiceSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
