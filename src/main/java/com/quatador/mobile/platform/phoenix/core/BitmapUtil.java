/*
 * Turns an account picture into one of two round forms. The first is a circular drawable that the
 * framework scales to its view. The second is a square bitmap in which only the centred circle is
 * painted. The class keeps no state, so the single instance from getInstance serves every caller.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * Account pictures as the sign-in screens show them: round.
 */
class BitmapUtil {
    private static final BitmapUtil INSTANCE = new BitmapUtil();

    private BitmapUtil() {
    }

    static BitmapUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The picture as a round drawable.
     */
    @NonNull
    RoundedBitmapDrawable createDrawable(@NonNull Context context, @NonNull Bitmap bitmap) {
        final RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCircular(true);
        return drawable;
    }

    /**
     * The largest centred circle of the picture, on a transparent square (a notification's icon).
     */
    @NonNull
    Bitmap toIconBitmap(@NonNull Bitmap bitmap) {
        // The square's side is the shorter edge, so a 300x200 picture gives a 200x200 icon.
        final int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        final Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        final android.graphics.Matrix shift = new android.graphics.Matrix();
        // Shifting the shader puts the picture's centre on the square's centre. For 300x200 the
        // shift is (-50, 0), so columns 50 to 249 fall inside the square.
        shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(shift);
        paint.setShader(shader);
        // Only pixels within radius size/2 of the centre are painted. The corners keep the new
        // bitmap's transparent pixels.
        new Canvas(icon).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return icon;
    }
}
