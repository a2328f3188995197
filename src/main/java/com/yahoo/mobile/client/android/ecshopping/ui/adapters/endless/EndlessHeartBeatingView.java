/*
 * A frame layout that inflates the loading layout into itself and hands itself to a
 * HeartBeatAnimator; startAnimation runs that animator in looping mode and clearAnimation stops
 * it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.adapters.endless;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.ui.HeartBeatAnimator;

public class EndlessHeartBeatingView extends FrameLayout {

    private final HeartBeatAnimator heartBeat;

    public EndlessHeartBeatingView(final Context context) {
        this(context, null);
    }

    public EndlessHeartBeatingView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndlessHeartBeatingView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_loading_view, this);
        // The animator is created after inflation, so it receives this view with the loading
        // layout's children already attached.
        heartBeat = new HeartBeatAnimator(this);
    }

    public void startAnimation() {
        // Looping is switched on before start, so each call to startAnimation begins a repeating
        // beat.
        heartBeat.setLooping(true);
        heartBeat.start();
    }

    /**
     * This overrides View.clearAnimation and does not call super, so the standard call only stops
     * the heart beat.
     */
    @Override
    public void clearAnimation() {
        heartBeat.stop();
    }

}
