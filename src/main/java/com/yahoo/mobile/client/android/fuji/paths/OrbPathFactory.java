package com.yahoo.mobile.client.android.fuji.paths;

import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * Makes the outline of an orb (see {@link com.yahoo.mobile.client.android.fuji.utils.OrbUtil}):
 * a circle filling a square of the given side.
 */
public final class OrbPathFactory {

    private static final OrbPathFactory INSTANCE = new OrbPathFactory();

    private OrbPathFactory() {
    }

    @NonNull
    public static OrbPathFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A new path each call, so callers may change it.
     */
    @NonNull
    public Path getPath(int size) {
        Path path = new Path();
        float radius = size / 2f;
        path.addCircle(radius, radius, radius, Path.Direction.CW);
        return path;
    }
}
