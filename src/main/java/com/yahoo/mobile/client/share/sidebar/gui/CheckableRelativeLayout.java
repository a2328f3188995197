package com.yahoo.mobile.client.share.sidebar.gui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.yahoo.mobile.client.share.sidebar.util.CheckableHelper;

/**
 * Implementation of a relative layout that can be checked by the user. This relative
 * layout has the checked state attribute defined in order to make it compatible
 * with the {@link android.widget.ListView} item highlighting API.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

	/**
	 * Helper that keeps track of the checked state. Only created on
	 * devices before Honeycomb.
	 */
	private CheckableHelper checkableDelegate;

	/**
	 * @see android.widget.RelativeLayout#RelativeLayout(android.content.Context)
	 */
	public CheckableRelativeLayout(final Context context) {
		super(context);
		initCheckDelegate();
	}

	/**
	 * @see android.widget.RelativeLayout#RelativeLayout(android.content.Context, android.util.AttributeSet)
	 */
	public CheckableRelativeLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initCheckDelegate();
	}

	/**
	 * From Honeycomb on there is no delegate. isChecked then always returns false, setChecked and
	 * toggle do nothing, and the drawable state gets no checked entry.
	 */
	private void initCheckDelegate() {
		// The delegate is only used before Honeycomb
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// The drawable state may have been built before the delegate existed, so it is
			// refreshed to include the checked state.
			checkableDelegate = new CheckableHelper();

			// Refresh the drawable state now that the delegate exists
			refreshDrawableState();
		}
	}

	/**
	 * @see android.widget.Checkable#isChecked()
	 */
	@Override
	public boolean isChecked() {
		// Without a delegate this always returns false.
		return checkableDelegate != null && checkableDelegate.isChecked();
	}

	/**
	 * @see android.widget.Checkable#setChecked(boolean)
	 */
	@Override
	public void setChecked(final boolean checked) {
		if (checkableDelegate == null) {
			// Nothing to do
			return;
		}

		checkableDelegate.setChecked(this, checked);
	}

	/**
	 * @see android.widget.Checkable#toggle()
	 */
	@Override
	public void toggle() {
		if (checkableDelegate == null) {
			// Nothing to do
			return;
		}

		checkableDelegate.toggle(this);
	}

	@Override
	protected int[] onCreateDrawableState(final int extraSpace) {
		// This can run before initCheckDelegate, so a null delegate means no checked slots are
		// reserved.
		if (checkableDelegate == null) {
			return super.onCreateDrawableState(extraSpace);
		}

		// Reserve room for the checked state set
		final int[] drawableState = super.onCreateDrawableState(extraSpace
				+ CheckableHelper.CHECKED_STATE_SET.length);

		// Add the checked state when the view is checked
		if (checkableDelegate.isChecked()) {
			// mergeDrawableStates writes into the spare slots reserved above. Without that extra
			// length, the checked state would not fit in the array.
			mergeDrawableStates(drawableState, CheckableHelper.CHECKED_STATE_SET);
		}

		return drawableState;
	}

}
