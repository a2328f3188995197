/*
 * Wraps a store layout whose CardView root holds an AddStoreCollectionButton, a store image, a
 * StoreNameRow, and text views for the store name, item count and rating, each exposed as a public
 * final field. Callers create it through inflate, which builds the tree and calls bind, or call
 * bind on a view they already have. bind looks up the six children in a fixed order and builds the
 * wrapper only when every one is found. Otherwise it throws a NullPointerException naming the
 * first missing ID.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.AddStoreCollectionButton;
import com.yahoo.mobile.client.android.ecstore.ui.StoreNameRow;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemStoreBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a CardView, the root type this layout must have.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AddStoreCollectionButton heartButton;

  @NonNull
  public final ECSuperImageView listitemStorelistImage;

  @NonNull
  public final TextView listitemStorelistStoreItemCount;

  @NonNull
  public final TextView listitemStorelistStoreName;

  @NonNull
  public final StoreNameRow listitemStorelistStoreNamerow;

  @NonNull
  public final TextView listitemStorelistStoreRating;

  private StoItemStoreBinding(@NonNull CardView rootView,
      @NonNull AddStoreCollectionButton heartButton,
      @NonNull ECSuperImageView listitemStorelistImage,
      @NonNull TextView listitemStorelistStoreItemCount,
      @NonNull TextView listitemStorelistStoreName,
      @NonNull StoreNameRow listitemStorelistStoreNamerow,
      @NonNull TextView listitemStorelistStoreRating) {
    this.rootView = rootView;
    this.heartButton = heartButton;
    this.listitemStorelistImage = listitemStorelistImage;
    this.listitemStorelistStoreItemCount = listitemStorelistStoreItemCount;
    this.listitemStorelistStoreName = listitemStorelistStoreName;
    this.listitemStorelistStoreNamerow = listitemStorelistStoreNamerow;
    this.listitemStorelistStoreRating = listitemStorelistStoreRating;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation and attaching are split: the inflater only uses parent for layout params, and
    // addView below attaches the card. That call requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.sto_item_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemStoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. If only the rating view is missing, the first five succeed, id
    // ends as listitem_storelist_store_rating, and that name is reported.
    missingId: {
      id = R.id.heart_button;
      AddStoreCollectionButton heartButton = rootView.findViewById(id);
      if (heartButton == null) {
        break missingId;
      }

      id = R.id.listitem_storelist_image;
      ECSuperImageView listitemStorelistImage = rootView.findViewById(id);
      if (listitemStorelistImage == null) {
        break missingId;
      }

      id = R.id.listitem_storelist_store_item_count;
      TextView listitemStorelistStoreItemCount = rootView.findViewById(id);
      if (listitemStorelistStoreItemCount == null) {
        break missingId;
      }

      id = R.id.listitem_storelist_store_name;
      TextView listitemStorelistStoreName = rootView.findViewById(id);
      if (listitemStorelistStoreName == null) {
        break missingId;
      }

      id = R.id.listitem_storelist_store_namerow;
      StoreNameRow listitemStorelistStoreNamerow = rootView.findViewById(id);
      if (listitemStorelistStoreNamerow == null) {
        break missingId;
      }

      id = R.id.listitem_storelist_store_rating;
      TextView listitemStorelistStoreRating = rootView.findViewById(id);
      if (listitemStorelistStoreRating == null) {
        break missingId;
      }

      // All six children are non-null here; the cast fails unless the root is a CardView.
      return new StoItemStoreBinding((CardView) rootView, heartButton, listitemStorelistImage,
          listitemStorelistStoreItemCount, listitemStorelistStoreName,
          listitemStorelistStoreNamerow, listitemStorelistStoreRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
