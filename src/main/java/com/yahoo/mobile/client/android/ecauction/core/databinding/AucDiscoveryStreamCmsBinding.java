/*
 * Binds a ConstraintLayout-rooted layout that contains one ECInfiniteViewPager and exposes it as a
 * final field. Both inflate overloads inflate the same layout resource and delegate to bind, which
 * is also the entry point for a view inflated elsewhere. bind requires the pager to exist under
 * the root and the root to be a ConstraintLayout.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ECInfiniteViewPager;

public final class AucDiscoveryStreamCmsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECInfiniteViewPager ecinfviewpagerCms;

  private AucDiscoveryStreamCmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECInfiniteViewPager ecinfviewpagerCms) {
    this.rootView = rootView;
    this.ecinfviewpagerCms = ecinfviewpagerCms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucDiscoveryStreamCmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucDiscoveryStreamCmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, and the parent only supplies
    // layout params; the no-parent overload skips both.
    View root = inflater.inflate(R.layout.auc_discovery_stream_cms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucDiscoveryStreamCmsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.ecinfviewpager_cms;
      // findViewById searches the root and its descendants, so the pager may sit at any depth in
      // the tree.
      ECInfiniteViewPager ecinfviewpagerCms = rootView.findViewById(id);
      if (ecinfviewpagerCms == null) {
        break missingId;
      }

      return new AucDiscoveryStreamCmsBinding((ConstraintLayout) rootView, ecinfviewpagerCms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
