/*
 * Binds the load-more row layout auc_listitem_listing_qna_detail_loadmore and exposes its image,
 * Loader and text views as final fields. inflate builds the layout and routes its root through
 * bind. bind finds each required child by id and refuses to build a partial binding. A caller that
 * already holds the inflated root can call bind directly and get the same result.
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

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.Loader;

public final class AucListitemListingQnaDetailLoadmoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivListingQnaDetailLoadMore;

  /**
   * Typed as the library Loader, so the view under this id must be that class or a subclass for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final Loader loaderListingQnaDetailLoadMore;

  @NonNull
  public final TextView tvListingQnaDetailLoadMore;

  private AucListitemListingQnaDetailLoadmoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivListingQnaDetailLoadMore,
      @NonNull Loader loaderListingQnaDetailLoadMore,
      @NonNull TextView tvListingQnaDetailLoadMore) {
    this.rootView = rootView;
    this.ivListingQnaDetailLoadMore = ivListingQnaDetailLoadMore;
    this.loaderListingQnaDetailLoadMore = loaderListingQnaDetailLoadMore;
    this.tvListingQnaDetailLoadMore = tvListingQnaDetailLoadMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves the children in order image, loader, text and jumps out of the labelled block at the
   * first null. For example, if the loader is missing, id holds
   * loader_listing_qna_detail_load_more when the exception is built.
   */
  @NonNull
  public static AucListitemListingQnaDetailLoadmoreBinding bind(@NonNull View view) {
    // Each lookup leaves its id in `id`, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_listing_qna_detail_load_more;
      ImageView ivListingQnaDetailLoadMore = view.findViewById(id);
      if (ivListingQnaDetailLoadMore == null) {
        break missingId;
      }

      id = R.id.loader_listing_qna_detail_load_more;
      Loader loaderListingQnaDetailLoadMore = view.findViewById(id);
      if (loaderListingQnaDetailLoadMore == null) {
        break missingId;
      }

      id = R.id.tv_listing_qna_detail_load_more;
      TextView tvListingQnaDetailLoadMore = view.findViewById(id);
      if (tvListingQnaDetailLoadMore == null) {
        break missingId;
      }

      // The cast runs only once all three children exist; a root of any other type throws
      // ClassCastException here.
      ConstraintLayout rootView = (ConstraintLayout) view;

      return new AucListitemListingQnaDetailLoadmoreBinding(rootView, ivListingQnaDetailLoadMore,
          loaderListingQnaDetailLoadMore, tvListingQnaDetailLoadMore);
    }
    // Only the break path reaches here, so id is always the lookup that returned null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucListitemListingQnaDetailLoadmoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root carries no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemListingQnaDetailLoadmoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflater returns the layout root itself rather than
    // the parent.
    View root = inflater.inflate(R.layout.auc_listitem_listing_qna_detail_loadmore, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
