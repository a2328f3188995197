/*
 * Shows an upgrade prompt, built from arguments that newInstance stores and onCreateDialog reads.
 * The message depends on the force flag, and any version description is added after a blank line.
 * A forced upgrade gives a dialog that cannot be cancelled and has only the confirm button.
 * Otherwise there is also a postpone button. Confirm, postpone and cancel are passed to a listener
 * set through setOnAppUpgradeDialogListener, which lives only in a field and not in the arguments.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class ECAppUpgradeDialogFragment extends ECDialogFragment {

	public interface OnAppUpgradeDialogListener {
		public void onAskForUpgrade();
		public void onSkippingUpgrade(boolean isForceUpgrade);
	}

	static final String ARGUMENT_IS_FORCE_UPGRADE = "argument_force_upgrade";
	static final String ARGUMENT_VERSION_DESC = "argument_versionDesc";
	static final String ARGUMENT_CURRENT_VERSION = "argument_current_version";

	private boolean mIsForceUpgrade;
	private String mCurrentVersion;
	private String mVersionDesc;
	private OnAppUpgradeDialogListener mListener;

	private void onConfirmUpgradeClicked(DialogInterface dialog, int which) {
		if (mListener != null) {
			mListener.onAskForUpgrade();
		}
	}

	private void onPostponeUpgradeClicked(DialogInterface dialog, int which) {
		if (mListener != null) {
			mListener.onSkippingUpgrade(mIsForceUpgrade);
		}
	}

	/**
	 * A forced upgrade uses the message that includes the current version. A description that is
	 * not empty is added after a blank line, with each literal "&#92;n" sequence turned into a
	 * real line break.
	 */
	private String getMessage() {
		StringBuilder builder = new StringBuilder();
		if (mIsForceUpgrade) {
			builder.append(getString(R.string.shp_version_force_upgrade, mCurrentVersion));
		} else {
			builder.append(getString(R.string.shp_version_suggested_upgrade));
		}

		if (!TextUtils.isEmpty(mVersionDesc)) {
			builder.append("\n\n");
			builder.append(mVersionDesc.replace("&#92;n", "\n"));
		}
		return builder.toString();
	}

	public static ECAppUpgradeDialogFragment newInstance(final boolean bForceUpgrade, final String currentVersion, final String versionDesc) {
		ECAppUpgradeDialogFragment fragment = new ECAppUpgradeDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean(ARGUMENT_IS_FORCE_UPGRADE, bForceUpgrade);
		bundle.putString(ARGUMENT_CURRENT_VERSION, currentVersion);
		bundle.putString(ARGUMENT_VERSION_DESC, versionDesc);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		super.onCancel(dialog);
		if (mListener != null) {
			mListener.onSkippingUpgrade(mIsForceUpgrade);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			// With no arguments, the fields keep their defaults: not forced, and null strings.
			mIsForceUpgrade = args.getBoolean(ARGUMENT_IS_FORCE_UPGRADE);
			mVersionDesc = args.getString(ARGUMENT_VERSION_DESC);
			mCurrentVersion = args.getString(ARGUMENT_CURRENT_VERSION);
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.shp_version_upgrade)
				.setMessage(getMessage())
				.setPositiveButton(R.string.shp_version_upgrade_confirm, (dialog1, which) -> onConfirmUpgradeClicked(dialog1, which));
		if (mIsForceUpgrade) {
			// Both the builder and the fragment are made non-cancelable, so neither back press nor
			// an outside touch closes a forced upgrade.
			dialog.setCancelable(false);
			setCancelable(false);
		} else {
			dialog.setNegativeButton(R.string.shp_aversion_upgrade_postpone, (dialog1, which) -> onPostponeUpgradeClicked(dialog1, which));
		}
		return dialog.create();
	}

	public void setOnAppUpgradeDialogListener(final OnAppUpgradeDialogListener listener) {
		mListener = listener;
	}

}
