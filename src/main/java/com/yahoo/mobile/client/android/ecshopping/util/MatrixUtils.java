package com.yahoo.mobile.client.android.ecshopping.util;

import android.graphics.Matrix;

/**
 * Provide bottom align and bottom crop method for image transformation
 */
public abstract class MatrixUtils {

    /**
     * The function will try scale and translate image to bottom of the container.
     * And let the image cover the container if it can (crop top part).
     * @param originWidth The raw image width
     * @param originHeight The raw image height
     * @param targetViewWidth View width that hold this image
     * @param targetViewHeight View height that hold this image
     * @return ScaleType.MATRIX matrix object to handle scale and translate
     */
    public static Matrix bottomAlignScale(int originWidth, int originHeight,
            int targetViewWidth, int targetViewHeight) {
        Matrix matrix = new Matrix();

        // We assume the image should not be skew.
        float scale = (float) targetViewWidth / (float) originWidth;
        float scaleHeight = scale * (float) originHeight;

        if (scaleHeight >= targetViewHeight) {
            // If the image can be expanded to cover the view (start draw from top),
            // draw the image matching the view bottom.
            float deltaY = Math.round(targetViewHeight - scaleHeight);
            matrix.setScale(scale, scale);
            matrix.postTranslate(0, deltaY);
        } else {
            // fill the whole view.
            float scaleH = (float) targetViewHeight / (float) originHeight;
            matrix.setScale(scale, scaleH);
        }

        return matrix;
    }

    /**
     * The function will try scale and translate image to bottom of the container.
     * It will (crop top part sometime) to let the image cover the container.
     *
     * @param originWidth The raw image width
     * @param originHeight The raw image height
     * @param targetViewWidth View width that hold this image
     * @param targetViewHeight View height that hold this image
     * @return ScaleType.MATRIX matrix object to handle scale and translate
     */
    public static Matrix bottomCrop(int originWidth, int originHeight,
                                    int targetViewWidth, int targetViewHeight) {
        Matrix matrix = new Matrix();

        // We assume the image should not be skew.
        float scale = (float) targetViewWidth / (float) originWidth;
        // This method never stretches. If the scaled image is shorter than the view, deltaY is
        // positive and leaves a gap at the top. Example: a 100×100 image in a 50×80 view gives
        // scale 0.5, a height of 50 and deltaY 30.
        float deltaY = Math.round((float) targetViewHeight - (float) originHeight * scale);
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, deltaY);

        return matrix;
    }
}
