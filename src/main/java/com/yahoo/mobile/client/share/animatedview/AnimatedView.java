package com.yahoo.mobile.client.share.animatedview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An icon whose drawable (when animatable) plays on {@link #play()}. */
public class AnimatedView extends ImageView {
    public AnimatedView(Context context) {
        super(context);
    }

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the drawable's animation from the beginning. */
    public void play() {
        Drawable d = getDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
            ((Animatable) d).start();
        }
    }
}
