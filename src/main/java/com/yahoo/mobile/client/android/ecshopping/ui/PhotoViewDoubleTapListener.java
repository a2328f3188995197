/*
 * Double tap toggles the zoom about the tap point. At the minimum scale it zooms to the medium
 * scale; at any other scale it returns to the minimum scale.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.view.MotionEvent;

import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewDoubleTapListener extends DefaultOnDoubleTapListener {

    private PhotoViewAttacher photoViewAttacher;

    public PhotoViewDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        super(photoViewAttacher);
        this.photoViewAttacher = photoViewAttacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (photoViewAttacher == null) return false;
        try {
            float scale = photoViewAttacher.getScale();
            float x = e.getX();
            float y = e.getY();

            if (scale < photoViewAttacher.getMinimumScale()) {
                photoViewAttacher.setScale(photoViewAttacher.getMinimumScale(), x, y, true);
            } else if (scale == photoViewAttacher.getMinimumScale()) {
                photoViewAttacher.setScale(photoViewAttacher.getMediumScale(), x, y, true);
            } else {
                photoViewAttacher.setScale(photoViewAttacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e2) {
            // ignored
        }

        return true;
    }
}
