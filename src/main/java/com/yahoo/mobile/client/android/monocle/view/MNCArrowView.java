/*
 * Draws a filled isosceles triangle pointing up or down that fills its whole bounds. The fill is
 * either a solid color or a shader, and a shader takes precedence. The view always measures to
 * exactly its own width and height in pixels, 24 dp square by default, whatever the parent asks
 * for. Each setter ignores an unchanged value; otherwise it rebuilds the path, which also
 * refreshes the paint and redraws.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class MNCArrowView extends View {
    /**
     * The default side length in dp. It is converted to pixels once, in the constructor.
     */
    private final int defaultSize = 24; // in dp

    private int width; // in px
    private int height; // in px

    private Path path;
    private Shader shader;

    private int arrowColor = Color.WHITE;
    private ArrowDirection direction = ArrowDirection.Up;

    private Paint paint;

    public MNCArrowView(Context context) {
        this(context, null);
    }

    public MNCArrowView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public MNCArrowView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(arrowColor);

        // For example, density 2.625 gives 24 × 2.625 = 63 px, and density 1.5 gives 36 px. The
        // cast drops any fraction.
        width = height = (int) dpToPx(defaultSize, context);
    }

    private float dpToPx(float dp, Context context) {
        return dp * density(context);
    }

    private float density(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forcing EXACTLY specs makes the measured size always equal width × height. This is why
        // setSize must request a new layout.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The path exists only after attach or after a setter call; until then onDraw draws nothing.
     * The view is drawn again once the path is rebuilt. Integer halving puts the apex at x = 12 for a width of 25.
     */
    private void rebuildPath() {
        path = new Path();

        switch (direction) {
            case Up:
                path.moveTo(width / 2, 0);
                path.lineTo(0, height);
                path.lineTo(width, height);
                path.lineTo(width / 2, 0);
                path.close();
                break;
            case Down:
                path.moveTo(width / 2, height);
                path.lineTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width / 2, height);
                path.close();
                break;
            default:
                paint = null;
                return;
        }

        // With a shader set, the color is not touched. Without one, the shader is cleared and the
        // stored color is reapplied, so switching back from a shader restores the solid color.
        if (null != shader) {
            paint.setShader(shader);
        } else {
            paint.setShader(null);
            paint.setColor(arrowColor);
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rebuildPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (path != null && paint != null) {
            canvas.drawPath(path, paint);
        }
    }

    public void setDirection(ArrowDirection direction) {
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        rebuildPath();
    }

    /**
     * Values are in pixels, not dp. `requestLayout` is needed because onMeasure reads these
     * fields, and the path is rebuilt because its corners use them.
     */
    public void setSize(int width, int height) {
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        requestLayout();
        rebuildPath();
    }

    public void setArrowColor(int color) {
        if (this.arrowColor == color) {
            return;
        }
        this.arrowColor = color;
        // The shader is cleared so the new color actually shows; otherwise `rebuildPath` would
        // keep painting with the shader.
        shader = null;
        rebuildPath();
    }

    public void setArrowShader(Shader shader) {
        // This is a reference comparison, so a different Shader object with identical settings
        // still triggers a rebuild.
        if (this.shader == shader) {
            return;
        }
        this.shader = shader;
        rebuildPath();
    }

    enum ArrowDirection {
        Up,
        Down
    }
}
