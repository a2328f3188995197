/*
 * Binds the cluster banner layout, a constraint-layout root holding one URL image view that is
 * found by ID. inflate passes the inflated view to bind, which either returns a binding holding
 * that image or throws and names the missing ID.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpItemClusterBannerBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final URLImageView ivImage;

	private ShpItemClusterBannerBinding(@NonNull ConstraintLayout rootView, @NonNull URLImageView ivImage) {
		this.rootView = rootView;
		this.ivImage = ivImage;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ShpItemClusterBannerBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ShpItemClusterBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent only supplies layout params here and attaching is done below, so
		// attachToParent true needs a non-null parent.
		View root = inflater.inflate(R.layout.shp_item_cluster_banner, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ShpItemClusterBannerBinding bind(@NonNull View rootView) {
		// A missing view leaves the block so its ID can be reported below.
		int id;
		missingId: {

			id = R.id.iv_image;
			// findViewById searches the root and all its descendants, so the image may sit at any
			// depth.
			URLImageView ivImage = rootView.findViewById(id);
			if (ivImage == null) {
				break missingId;
			}

			// The root cast throws ClassCastException if the layout's top view is not a
			// ConstraintLayout.
			return new ShpItemClusterBannerBinding((ConstraintLayout) rootView, ivImage);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
