/*
 * Binds a two-channel cluster item: a constraint-layout root with a circled image and a text label
 * for each of two channels. inflate builds the layout and hands it to bind. bind looks up the four
 * children in order, both images first and then both labels, and throws naming the first one that
 * is absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CircledImageView;

public final class ShpItemClusterChannelsBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * Image and label fields pair by suffix: ivChannelOne goes with tvChannelOne, and ivChannelTwo
	 * goes with tvChannelTwo.
	 */
	@NonNull
	public final CircledImageView ivChannelOne;

	@NonNull
	public final CircledImageView ivChannelTwo;

	@NonNull
	public final TextView tvChannelOne;

	@NonNull
	public final TextView tvChannelTwo;

	private ShpItemClusterChannelsBinding(@NonNull ConstraintLayout rootView,
			@NonNull CircledImageView ivChannelOne, @NonNull CircledImageView ivChannelTwo,
			@NonNull TextView tvChannelOne, @NonNull TextView tvChannelTwo) {
		this.rootView = rootView;
		this.ivChannelOne = ivChannelOne;
		this.ivChannelTwo = ivChannelTwo;
		this.tvChannelOne = tvChannelOne;
		this.tvChannelTwo = tvChannelTwo;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ShpItemClusterChannelsBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so the root is neither attached nor given layout params from a
		// container.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ShpItemClusterChannelsBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attach is passed as false so the inflater only borrows the parent's layout params. With
		// attachToParent true the parent must be non-null.
		View root = inflater.inflate(R.layout.shp_item_cluster_channels, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ShpItemClusterChannelsBinding bind(@NonNull View rootView) {
		// A missing view leaves the block so its ID can be reported below.
		int id;
		missingId: {
			// The lookup order decides which ID is reported: if both images are absent, only
			// iv_channel_one is named.
			id = R.id.iv_channel_one;
			CircledImageView ivChannelOne = rootView.findViewById(id);
			if (ivChannelOne == null) {
				break missingId;
			}

			id = R.id.iv_channel_two;
			CircledImageView ivChannelTwo = rootView.findViewById(id);
			if (ivChannelTwo == null) {
				break missingId;
			}

			id = R.id.tv_channel_one;
			TextView tvChannelOne = rootView.findViewById(id);
			if (tvChannelOne == null) {
				break missingId;
			}

			id = R.id.tv_channel_two;
			TextView tvChannelTwo = rootView.findViewById(id);
			if (tvChannelTwo == null) {
				break missingId;
			}

			// Reached only after all four lookups return non-null. The root cast fails if the top
			// view is not a ConstraintLayout.
			return new ShpItemClusterChannelsBinding((ConstraintLayout) rootView, ivChannelOne,
					ivChannelTwo, tvChannelOne, tvChannelTwo);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
