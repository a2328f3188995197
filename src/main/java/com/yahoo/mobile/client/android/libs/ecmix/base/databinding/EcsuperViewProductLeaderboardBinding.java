/*
 * Binds the product leaderboard layout by inflating its views straight into a caller-supplied
 * parent, so the parent itself becomes the root. inflate attaches the layout to the parent and
 * then calls bind. bind looks up the header container and the product RecyclerView by ID, and
 * hands the header to EcsuperViewProductLeaderboardHeaderBinding.bind to resolve its own children.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;

import java.util.Objects;

public final class EcsuperViewProductLeaderboardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EcsuperViewProductLeaderboardHeaderBinding header;

  @NonNull
  public final RecyclerView productList;

  private EcsuperViewProductLeaderboardBinding(@NonNull View rootView,
      @NonNull EcsuperViewProductLeaderboardHeaderBinding header,
      @NonNull RecyclerView productList) {
    this.rootView = rootView;
    this.header = header;
    this.productList = productList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperViewProductLeaderboardBinding bind(@NonNull View view) {
    int id;
    // Any break out of this labeled block jumps to the error path below, with id holding the first
    // missing ID; only a complete lookup returns from inside the block.
    missingId: {
      View header = view.findViewById(R.id.header);
      if (header == null) {
        id = R.id.header;
        break missingId;
      }
      // The header is bound before product_list is checked, so a header missing its divider or
      // title throws from the nested bind first.
      EcsuperViewProductLeaderboardHeaderBinding bindingHeader = EcsuperViewProductLeaderboardHeaderBinding.bind(header);
      RecyclerView productList = view.findViewById(R.id.product_list);
      if (productList == null) {
        id = R.id.product_list;
        break missingId;
      }
      return new EcsuperViewProductLeaderboardBinding(view, bindingHeader, productList);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EcsuperViewProductLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout to parent, so bind then searches the parent
    // rather than a new standalone root.
    inflater.inflate(R.layout.ecsuper_view_product_leaderboard, parent);
    return bind(parent);
  }
}
