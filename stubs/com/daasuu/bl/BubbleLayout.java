/* Stand-in for BubbleLayout (com.daasuu.bl), a speech-bubble layout that no registry serves: the bubble is a plain box in its colour; the arrow is kept as set but not drawn. */
package com.daasuu.bl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private ArrowDirection arrowDirection = ArrowDirection.TOP;
    private float arrowPosition;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout setBubbleColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public BubbleLayout setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        return this;
    }

    public BubbleLayout setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }
}
