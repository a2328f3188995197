package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * {@link GestureDetector} helper that reports vertical over scrolling of a view.
 */
public class TabOverScrollGestureDetector extends GestureDetector {

    public TabOverScrollGestureDetector(Context context, final View view, final OverScrollGestureListener listener) {
        super(context, new GestureDetector.SimpleOnGestureListener() {
            // -1 * velocityY / velocityY is -1 for any non-zero velocity, so a fling counts only
            // when the view cannot scroll up any further. isUpFling is then true for a negative
            // velocity.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Triggers if already on the most top which cannot scroll vertically to top.
                if (!view.canScrollVertically((int) (-1 * velocityY / velocityY)) && velocityY != 0) {
                    listener.onGestureOverScrolled(velocityY < 0);
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            // The direction checked has the opposite sign of distanceY.
            // isUpFling is true for a positive distanceY.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Triggers if the view cannot scroll vertically any further in the scroll direction.
                if (!view.canScrollVertically((int) Math.signum(-1 * distanceY)) && distanceY != 0) {
                    listener.onGestureOverScrolled(distanceY > 0);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    public interface OverScrollGestureListener {
        void onGestureOverScrolled(boolean isUpFling);
    }
}
