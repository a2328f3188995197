package com.yahoo.mobile.client.android.ecauction.fragments.floataction;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECThemePromo;

/**
 * {@link CmsFloatAction} executes logic corresponding to the theme promotion float action. It is
 * responsible for creating the appropriate task based on the given promotion type (referenced by
 * the module ID).
 */

public class CmsFloatAction extends FloatAction {

    private final ECThemePromo mThemePromo;

    public CmsFloatAction(@NonNull ECThemePromo themePromo) {
        mThemePromo = themePromo;
    }

    /**
     * Execute the appropriate task based on the promotion type given to the constructor. If no
     * appropriate task can be created based on the supplied promotion type, this method will
     * return null.
     * @return the {@link AucFragment} derived from the given promotion type
     */
    public AucFragment execute() throws InterruptedException {
        // Runs process only when isValid passes; otherwise there is nothing to show and null is
        // returned.
        if (isValid()) {
            return process();
        }
        return null;
    }

    @Override
    protected boolean isValid() {
        // Both parts must hold: the module ID must be non-empty per ArrayUtils, and the data key
        // must be a non-empty string. Every delegate reads the data key or module ID.
        return !ArrayUtils.isEmpty(mThemePromo.getModuleId())
                && !TextUtils.isEmpty(mThemePromo.getDatakey());
    }

    @Override
    protected AucFragment process() throws InterruptedException {
        // The manager is built per call. Its task is null when the module ID maps to no handled
        // promotion type, and that also means nothing to show.
        CmsFloatActionTaskManager taskManager = new CmsFloatActionTaskManager(mThemePromo);
        if (taskManager.getTask() == null) {
            return null;
        } else {
            return taskManager.getTask().execute();
        }
    }
}
