package com.yahoo.mobile.client.android.ecauction.fragments.floataction;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.share.logging.Log;

/**
 * FloatActionAnimationDrawable base class
 */
public abstract class AbsFloatActionAnimationDrawable {
    private static final String TAG = AbsFloatActionAnimationDrawable.class.getSimpleName();

    private final Context mContext;
    private Drawable drawable;

    public AbsFloatActionAnimationDrawable(@NonNull Context context) {
        mContext = context;
    }

    /**
     * Implemented by sub-classes to provide the specific resource ID of the animation drawable
     * @return the resource id
     */
    @DrawableRes
    abstract int getAnimationDrawableId();

    private void prepareDrawable() {
        drawable = ContextCompat.getDrawable(mContext, getAnimationDrawableId());
    }

    /**
     * Generate and return {@link AnimationDrawable}.
     * @return an instance of {@link AnimationDrawable}
     */
    public AnimationDrawable getAnimationDrawable() {
        // The drawable is fetched again on every call, so each call returns whatever ContextCompat
        // gives for the subclass's resource ID at that moment.
        prepareDrawable();
        try {
            // A resource that is not an AnimationDrawable fails the cast and yields null after
            // logging. A null drawable casts to null without throwing.
            return (AnimationDrawable) drawable;
        } catch (ClassCastException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

}
