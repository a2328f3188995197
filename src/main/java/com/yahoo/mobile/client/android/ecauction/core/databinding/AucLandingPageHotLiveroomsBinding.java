/*
 * Gives typed access to the views of the hot-liverooms landing section, whose root is a
 * LinearLayout holding a show-all text and a ViewStub. Callers either inflate the layout with one
 * of the inflate overloads or pass an existing root to bind. Both paths end in bind, which looks
 * up each child by id and throws if one is absent, so a returned binding has no null field.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageHotLiveroomsBinding implements ViewBinding {
  /**
   * bind assigns this same LinearLayout to landingPageHotLiverooms, so getRoot and that field
   * return one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout landingPageHotLiverooms;

  @NonNull
  public final TextView tvShowAll;

  @NonNull
  public final ViewStub vsRecycler;

  private AucLandingPageHotLiveroomsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout landingPageHotLiverooms, @NonNull TextView tvShowAll,
      @NonNull ViewStub vsRecycler) {
    this.rootView = rootView;
    this.landingPageHotLiverooms = landingPageHotLiverooms;
    this.tvShowAll = tvShowAll;
    this.vsRecycler = vsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageHotLiveroomsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageHotLiveroomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent without attaching the view. addView then does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.auc_landing_page_hot_liverooms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageHotLiveroomsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup, so when a lookup returns null and the block is left, id still
    // names the missing view. For example, if tv_show_all is found but vs_recycler is absent, the
    // exception message ends with the resource name of vs_recycler.
    missingId: {
      LinearLayout landingPageHotLiverooms = (LinearLayout) rootView;

      id = R.id.tv_show_all;
      TextView tvShowAll = rootView.findViewById(id);
      if (tvShowAll == null) {
        break missingId;
      }

      id = R.id.vs_recycler;
      ViewStub vsRecycler = rootView.findViewById(id);
      if (vsRecycler == null) {
        break missingId;
      }

      return new AucLandingPageHotLiveroomsBinding((LinearLayout) rootView,
          landingPageHotLiverooms, tvShowAll, vsRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
