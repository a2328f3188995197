/*
 * Wraps the booth themed module layout, a ConstraintLayout root holding a RecyclerView and a theme
 * background view. The inflate overloads create the root unattached, add it to the parent only
 * when asked, and hand it to bind. bind finds both children by ID and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;

public final class EcsuperViewholderBoothThemedModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View themeBackground;

  private EcsuperViewholderBoothThemedModuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull View themeBackground) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.themeBackground = themeBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperViewholderBoothThemedModuleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attachment, so the root gets no
    // layout params from a parent until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperViewholderBoothThemedModuleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater, so bind always receives the
    // inflated root itself; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ecsuper_viewholder_booth_themed_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperViewholderBoothThemedModuleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }
      View themeBackground = rootView.findViewById(R.id.theme_background);
      if (themeBackground == null) {
        id = R.id.theme_background;
        break missingId;
      }
      // recycler_view is checked before theme_background, and the root must be a ConstraintLayout
      // for this cast.
      return new EcsuperViewholderBoothThemedModuleBinding((ConstraintLayout) rootView,
          recyclerView, themeBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
