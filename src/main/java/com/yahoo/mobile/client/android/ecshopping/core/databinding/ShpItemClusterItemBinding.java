/*
 * Binds a cluster item laid out as a linear layout holding a square image and a title text view.
 * bind finds the image first and then the title by ID, so a layout missing both reports only the
 * image ID. Both inflate overloads end in bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpItemClusterItemBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final SquareImageView ivImage;

	@NonNull
	public final TextView tvTitle;

	private ShpItemClusterItemBinding(@NonNull LinearLayout rootView,
			@NonNull SquareImageView ivImage, @NonNull TextView tvTitle) {
		this.rootView = rootView;
		this.ivImage = ivImage;
		this.tvTitle = tvTitle;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ShpItemClusterItemBinding inflate(@NonNull LayoutInflater inflater) {
		// Same as the three-argument form with no parent and no attach.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ShpItemClusterItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is used only for layout params and is attached below when attachToParent is
		// true. In that case the parent must be non-null.
		View root = inflater.inflate(R.layout.shp_item_cluster_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ShpItemClusterItemBinding bind(@NonNull View rootView) {
		// A missing view leaves the block so its ID can be reported below.
		int id;
		missingId: {
			id = R.id.iv_image;
			SquareImageView ivImage = rootView.findViewById(id);
			if (ivImage == null) {
				break missingId;
			}

			id = R.id.tv_title;
			TextView tvTitle = rootView.findViewById(id);
			if (tvTitle == null) {
				break missingId;
			}

			// The root must be a LinearLayout or this cast throws ClassCastException.
			return new ShpItemClusterItemBinding((LinearLayout) rootView, ivImage, tvTitle);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
