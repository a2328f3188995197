package com.yahoo.mobile.client.android.fuji.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.Nullable;

/**
 * Renders orbs: round images made of one or more tiles, each tile an equal slice of the circle.
 */
public final class OrbUtil {

    private OrbUtil() {
    }

    /**
     * @return a transparent square bitmap of the given side, or null when the side is not positive.
     */
    @Nullable
    public static Bitmap orbCreate(int size) {
        return size > 0 ? Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888) : null;
    }

    /**
     * Draws [tile], scaled to cover the orb and centred, into slice [index] of [tileCount].
     */
    public static void orbRenderTile(Bitmap orb, int tileCount, int index, Bitmap tile) {
        final float size = orb.getWidth();
        final float scale = size / Math.min(tile.getWidth(), tile.getHeight());
        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - tile.getWidth() * scale) / 2f, (size - tile.getHeight() * scale) / 2f);
        final BitmapShader shader = new BitmapShader(tile, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        final RectF bounds = new RectF(0, 0, size, size);
        final Canvas canvas = new Canvas(orb);
        if (tileCount <= 1) {
            canvas.drawOval(bounds, paint);
        } else {
            final float sweep = 360f / tileCount;
            canvas.drawArc(bounds, -90f + index * sweep, sweep, true, paint);
        }
    }

    /**
     * Draws white lines [lineWidth] pixels wide between the slices and round the orb; 0 draws none.
     */
    public static void orbRenderGrid(Bitmap orb, int tileCount, int lineWidth) {
        if (lineWidth <= 0) {
            return;
        }
        final float size = orb.getWidth();
        final float center = size / 2f;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        final Canvas canvas = new Canvas(orb);
        canvas.drawCircle(center, center, center - lineWidth / 2f, paint);
        for (int i = 0; tileCount > 1 && i < tileCount; i++) {
            final double angle = Math.toRadians(-90 + i * 360.0 / tileCount);
            canvas.drawLine(center, center, center + (float) (center * Math.cos(angle)),
                    center + (float) (center * Math.sin(angle)), paint);
        }
    }
}
