/*
 * Holds the output Surfaces of a video view (at most four, per the Size annotations) and relays
 * their lifecycle to registered listeners. Subclasses supply the size and frame attachment and
 * call the onSurfaces methods as the underlying surfaces change. onSurfacesCreated stores the
 * array in mSurfaces and onSurfacesDestroyed clears it, so update and will-be-destroyed
 * notifications only go out between those two calls. Validity is a separate flag that notifies
 * listeners only when it actually changes. Listeners live in a copy-on-write set, so a callback
 * may add or remove listeners without disturbing the loop in progress.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.graphics.Bitmap;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Size;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A playback surface.
 */
public abstract class PlaybackSurface {
    /**
     * Receives the result of captureCurrentBitmap; the base class always passes null.
     */
    public interface BitmapCapture {
        void onBitmapCaptured(Bitmap bitmap);
    }

    public interface Listener {
        void onSurfacesCreated(@Size(max = 4L) Surface[] surfaces);
        void onSurfacesUpdated(@Size(max = 4L) Surface[] surfaces);
        void onSurfacesWillBeDestroyed(@Size(max = 4L) Surface[] surfaces);
        void onSurfacesDestroyed(@Size(max = 4L) Surface[] surfaces);
        void onValidityChanged(boolean isValid);
    }

    /**
     * No-op Listener, so callers can override only the callbacks they care about.
     */
    public static class Base implements Listener {

        @Override
        public void onSurfacesCreated(@Size(max = 4L) Surface[] surfaces) {

        }

        @Override
        public void onSurfacesUpdated(@Size(max = 4L) Surface[] surfaces) {

        }

        @Override
        public void onSurfacesWillBeDestroyed(@Size(max = 4L) Surface[] surfaces) {

        }

        @Override
        public void onSurfacesDestroyed(@Size(max = 4L) Surface[] surfaces) {

        }

        @Override
        public void onValidityChanged(boolean isValid) {

        }
    }



    /**
     * Non-null only between onSurfacesCreated and onSurfacesDestroyed; protected so subclasses can
     * read it.
     */
    protected Surface[] mSurfaces;
    private boolean valid = false;
    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and each notification
     * loop iterates over a snapshot taken when the loop starts.
     */
    private CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();
    /**
     * Written only by setContentFormat in this class.
     */
    protected int mContentHeight, mContentWidth;

    public Surface[] getSurfaces() {
        return mSurfaces;
    }

    /**
     * Captures a bitmap of the current image.
     *
     * @param callback The callback to receive the Bitmap
     */
    public void captureCurrentBitmap(final BitmapCapture callback, int targetSdk, boolean forPip) {
        // The base implementation captures nothing and calls back synchronously with null,
        // whatever targetSdk and forPip are; callback must not be null.
        callback.onBitmapCaptured(null);
    }

    /**
     * @return True if the surface is currently valid, false otherwise.
     */
    public boolean isValid() {
        return valid;
    }

    public void setIsValid(boolean validity) {
        // Repeated calls with the same value are ignored, so setIsValid(true) twice produces a
        // single onValidityChanged(true).
        if (valid != validity) {
            this.valid = validity;
            onValidityChanged(validity);
        }
    }

    public void addListener(final Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(final Listener listener) {
        listeners.remove(listener);
    }

    public void setContentFormat(final int width,
                                 final int height,
                                 final int pixelWidthHeightRatio,
                                 final float aspectRatio) {
        // Only width and height are stored here; the pixel ratio and aspect ratio arguments are
        // not kept by the base class.
        mContentWidth = width;
        mContentHeight = height;
    }

    public abstract int getSurfaceWidth();

    public abstract int getSurfaceHeight();

    public abstract void addToFrame(FrameLayout frame);

    public void onSurfacesCreated(@Size(max = 4L) Surface[] surfaces) {
        // Stored before notifying, so a listener that calls getSurfaces inside the callback sees
        // the new array.
        mSurfaces = surfaces;

        for (Listener listener: listeners) {
            listener.onSurfacesCreated(surfaces);
        }
    }

    /**
     * This is called to signal that the surfaces have been updated.
     */
    public void onSurfacesUpdated() {
        // Does nothing when no surfaces exist, e.g. before creation or after onSurfacesDestroyed.
        if (mSurfaces != null) {
            for (Listener listener : listeners) {
                listener.onSurfacesUpdated(mSurfaces);
            }
        }
    }

    /**
     * This is called to signal that the underlying surface will be destroyed soon.
     */
    public void onSurfacesWillBeDestroyed() {
        if (mSurfaces != null) {
            for (Listener listener : listeners) {
                listener.onSurfacesWillBeDestroyed(mSurfaces);
            }
        }
    }

    /**
     * Invoked when the surface has been destroyed so listeners can cleanup.
     *
     * @param surfaces The surfaces that has been destroyed
     */
    public void onSurfacesDestroyed(@Size(max = 4L) Surface[] surfaces) {
        // Listeners are notified before mSurfaces is cleared, so getSurfaces still returns the old
        // array during the callbacks.
        for (Listener listener : listeners) {
            listener.onSurfacesDestroyed(surfaces);
        }

        mSurfaces = null;
    }

    public void onValidityChanged(boolean isValid) {
        for (Listener listener : listeners) {
            listener.onValidityChanged(isValid);
        }
    }

    public void setVideoScaleType(ImageView.ScaleType scaleType) {
        // Converts to the int form via ScalableViewUtils; the int overload does nothing in the
        // base class.
        setVideoScaleType(ScalableViewUtils.convertImageScaleType(scaleType));
    }

    public void setVideoScaleType(int videoScaleType) {

    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        setImageScaleType(ScalableViewUtils.convertImageScaleType(scaleType));
    }

    public void setImageScaleType(int imageScaleType) {

    }

    public void detach() {
    }

    public void release() {
        // Clears the flag directly instead of through setIsValid, so listeners get no
        // onValidityChanged(false); the set is then emptied, so later notifications reach no one.
        valid = false;
        listeners.clear();
    }

    public void reuseOnDetach() { }
}
