package com.yahoo.mobile.client.android.ecauction.fragments.floataction;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * The animation of the landing page's theme promotion icon. Every theme promotion (its url) plays
 * the one promotion animation the app has.
 */
public class FloatActionAnimDrawableManager extends AbsFloatActionAnimationDrawable {

    /**
     * The url names the promotion; all of them share the one animation.
     */
    public FloatActionAnimDrawableManager(@NonNull String url, @NonNull Context context) {
        super(context);
    }

    @Override
    int getAnimationDrawableId() {
        return R.drawable.auc_float_action_anim;
    }
}
