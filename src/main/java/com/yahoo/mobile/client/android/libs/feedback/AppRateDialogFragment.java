/*
 * Shows a picker dialog whose first item opens the app's store listing and whose second item hands
 * off to the feedback flow. newInstance puts the title and three item labels into the fragment
 * arguments and records the context. The constructor attaches the listener, so every instance
 * reacts to picks, including ones the framework recreates. On a rate pick, the installer or an
 * available store is detected from the context. If it matches a known store, an intent with that
 * store's URI for this package is started; otherwise a toast is shown.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yahoo.android.storedetect.AppStore;
import com.yahoo.android.storedetect.StoreDetect;
import com.yahoo.widget.dialogs.GenericItemsPickerDialogFragment;

public class AppRateDialogFragment extends GenericItemsPickerDialogFragment {

    /**
     * Positions in the picked list; any other position, such as 2, matches no case and the pick
     * does nothing.
     */
    private static final int ARG_KEY_RATE_INDEX = 0;
    private static final int ARG_KEY_FEEDBACK_INDEX = 1;

    private Context mAppContext;

    final ItemsPickedListener listener = new ItemsPickedListener() {

        @Override
        public void onCancel() {
            // no-op
        }

        @Override
        public void onItemPicked(int position) {

            switch (position) {
                case ARG_KEY_RATE_INDEX:
                    Intent intent = new Intent();
                    // A fragment recreated through the no-argument constructor never gets
                    // setAppContext, so the activity stands in as the context.
                    if (mAppContext == null) {
                        mAppContext = getActivity();
                    }
                    AppStore installationAppStoreIdPair = AppStore.find(getInstallerId());
                    // A null result means the detected installer id matches no known store.
                    if (installationAppStoreIdPair != null) {
                        intent.setData(installationAppStoreIdPair.getIntentUri(mAppContext.getPackageName()));
                        mAppContext.startActivity(intent);
                    } else {
                        Toast.makeText(mAppContext, mAppContext.getString(R.string.feedback_app_rate_no_store), Toast.LENGTH_LONG).show();
                    }
                    break;
                case ARG_KEY_FEEDBACK_INDEX:
                    FeedbackManager.getInstance().startFeedback();
                    break;
            }
        }
    };

    public static AppRateDialogFragment newInstance(@NonNull Context context, String title) {
        AppRateDialogFragment fragment = new AppRateDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("argsTitle", title);
        arguments.putStringArray("argsChoiceItems", new String[] {
                context.getString(R.string.feedback_app_rate),
                context.getString(R.string.feedback_app_rate_nothanks),
                context.getString(R.string.feedback_app_rate_late),
        });
        fragment.setArguments(arguments);
        fragment.setAppContext(context);
        return fragment;
    }

    @VisibleForTesting
    int getInstallerId() {
        return StoreDetect.detectInstallerOrAvailableAppStore(mAppContext);
    }

    public AppRateDialogFragment() {
        super();
        setListener(listener);
    }

    public void setAppContext(@NonNull Context appContext) {
        mAppContext = appContext;
    }
}
