/*
 * Lays out one to four remote images in a GridLayout, picking a fixed cell template from how many
 * URLs there are and an alternate flag. Every setter ends in layoutPhotos, which gets a PhotoCell
 * array from LayoutTemplates and adds or removes MNCUriImageView children until their count
 * matches. It then gives each child layout params and its URL. Cell coordinates cover six columns
 * and six rows, with spans of 3 or 6. photoPadding is read once from XML attributes and becomes
 * the gap on cells that do not touch the top or left edge.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.model.MNCImageList;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to four photos on a 6x6 grid, picking the cell layout from the photo count.
 */
public class MNCPhotoBlock extends GridLayout {

    /**
     * Gap in pixels between neighbouring photos; it stays 0 unless the PhotoBlock styleable sets
     * android:drawablePadding.
     */
    private int photoPadding = 0;

    public MNCPhotoBlock(final Context context) {
        this(context, null);
    }

    public MNCPhotoBlock(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNCPhotoBlock(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads the gap from the PhotoBlock styleable and recycles the TypedArray afterwards, as the
     * Android API requires for obtained attribute arrays.
     */
    private void readStyleAttributes(@NonNull final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        TypedArray экипаж = context.obtainStyledAttributes(attrs, R.styleable.PhotoBlock,
            defStyleAttr, 0);
        if (экипаж != null) {
            photoPadding = экипаж.getDimensionPixelSize(R.styleable.PhotoBlock_android_drawablePadding, 0);
            экипаж.recycle();
        }
    }

    /**
     * The one-argument form uses the alternate templates. Two URLs stack as top and bottom rows,
     * and three put the full-width cell on top.
     */
    public void setPhotoUrls(@NonNull final List<String> photoUrls) {
        layoutPhotos(photoUrls, true);
    }

    public void setPhotoUrls(@NonNull final List<String> photos, boolean alternate) {
        layoutPhotos(photos, alternate);
    }

    /**
     * When CollectionUtils reports the list empty, this returns without touching the children, so
     * earlier photos stay shown. setPhotoUrls behaves differently: an empty list still collapses
     * the grid to one blank cell.
     */
    public void setPhotos(@NonNull final List<MNCImageList> photos) {
        if (CollectionUtils.isEmpty(photos)) {
            return;
        }
        final List<String> photoUrls = toPhotoUrls(photos);
        layoutPhotos(photoUrls, true);
    }

    public void setPhotos(@NonNull final List<MNCImageList> photos, boolean alternate) {
        if (CollectionUtils.isEmpty(photos)) {
            return;
        }
        final List<String> photoUrls = toPhotoUrls(photos);
        layoutPhotos(photoUrls, alternate);
    }

    /**
     * Skips null entries and entries lacking getImage or a sized image, so the result can be
     * shorter than the input and pick a smaller template. For example, three entries with one null
     * give two URLs and a two-cell layout.
     */
    private List<String> toPhotoUrls(@NonNull List<MNCImageList> photos) {
        List<String> photoUrls = new ArrayList<>();
        for (MNCImageList photo : photos) {
            if (photo != null && photo.getImage() != null && photo.getImageWithProperSize() != null) {
                photoUrls.add(photo.getImageWithProperSize().getUrl());
            }
        }
        return photoUrls;
    }

    /**
     * Callers pass at most as many URLs as matter: with more than four, only the first four cells
     * exist, so the rest are not shown.
     */
    private void layoutPhotos(@NonNull final List<String> photoUrls,
            final boolean alternate) {
        PhotoCell[] cells = LayoutTemplates.pickLayout(photoUrls, alternate);
        // Only the child count is reconciled: new image views are appended, or views are removed
        // from the end. Views at lower indexes keep their instances and are simply reconfigured
        // below.
        if (cells.length  > getChildCount()) {
            while (getChildCount() != cells.length) {
                addView(new MNCUriImageView(getContext()));
            }
        } else if (cells.length < getChildCount()) {
            while (getChildCount() != cells.length) {
                removeView(getChildAt(getChildCount() - 1));
            }
        }

        // With an empty list, pickLayout returns the single template, so one cell exists and the
        // else branch clears its image.
        for (int i = 0; i < cells.length; i++) {
            PhotoCell cell = cells[i];
            MNCUriImageView childAt = (MNCUriImageView) getChildAt(i);
            LayoutParams layoutParams = cell.toLayoutParams(photoPadding);
            childAt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            childAt.setLayoutParams(layoutParams);
            if (!CollectionUtils.isEmpty(photoUrls) && photoUrls.get(i) != null) {
                childAt.setImageUrl(photoUrls.get(i));
            } else {
                // No url for this cell
                childAt.setImageUrl((String) null);
            }
        }
    }

    /**
     * Each template lists cells as (column, row, columnSpan, rowSpan). For example,
     * threeWideLayout has a left cell three columns wide spanning all six rows, and two right
     * cells of three rows each.
     */
    private static class LayoutTemplates {
        private final static PhotoCell[] singleLayout = {
            new PhotoCell(0, 0, 6, 6)
        };

        private final static PhotoCell[] twoColumnLayout = {
            new PhotoCell(0, 0, 3, 6),
            new PhotoCell(3, 0, 3, 6)
        };

        private final static PhotoCell[] twoRowLayout = {
            new PhotoCell(0, 0, 6, 3),
            new PhotoCell(0, 3, 6, 3)
        };

        private final static PhotoCell[] threeWideLayout = {
            new PhotoCell(0, 0, 3, 6),
            new PhotoCell(3, 0, 3, 3),
            new PhotoCell(3, 3, 3, 3)
        };

        private final static PhotoCell[] threeTallLayout = {
            new PhotoCell(0, 0, 6, 3),
            new PhotoCell(0, 3, 3, 3),
            new PhotoCell(3, 3, 3, 3)
        };

        private final static PhotoCell[] fourLayout = {
            new PhotoCell(0, 0, 3, 3),
            new PhotoCell(3, 0, 3, 3),
            new PhotoCell(0, 3, 3, 3),
            new PhotoCell(3, 3, 3, 3)
        };

        private final static PhotoCell[] fourAltLayout = {
            new PhotoCell(0, 0, 3, 3),
            new PhotoCell(3, 0, 3, 3),
            new PhotoCell(0, 3, 3, 3),
            new PhotoCell(3, 3, 3, 3)
        };

        /**
         * Chooses by URL count. Four or more picks a four-cell template, 3 and 2 choose by the
         * alternate flag, and 0 or 1 give the single full cell. With two URLs, alternate true
         * gives twoRowLayout (top and bottom halves) and false gives twoColumnLayout (left and
         * right halves).
         */
        public static PhotoCell[] pickLayout(@NonNull List<String> photoUrls, boolean alternate) {
            int count = CollectionUtils.size(photoUrls);
            if (count >= 4) {
                return alternate ? fourAltLayout : fourLayout;
            } else if (count == 3) {
                return alternate ? threeTallLayout : threeWideLayout;
            } else if (count == 2) {
                return alternate ? twoRowLayout : twoColumnLayout;
            } else if (count <= 1) {
                return singleLayout;
            } else {
                return fourLayout;
            }
        }
    }

    /**
     * One grid placement in the 6x6 template grid. It converts to GridLayout params on demand,
     * adding the gap only on its inner edges.
     */
    private static class PhotoCell {
        private int column;
        private int row;
        private int columnSpan;
        private int rowSpan;

        public PhotoCell(final int column, final int row, final int columnSpan, final int rowSpan) {
            this.column = column;
            this.row = row;
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }

        /**
         * The span is passed again as the last argument, the weight, so a cell spanning 6 rows
         * takes twice the spare height of one spanning 3.
         */
        public Spec rowSpec() {
            return GridLayout.spec(row, rowSpan, GridLayout.t, rowSpan);
        }

        public Spec columnSpec() {
            return GridLayout.spec(column, columnSpan, GridLayout.t, columnSpan);
        }

        /**
         * The margin goes only on sides that face a neighbour. A cell at column 3, row 3 gets both
         * top and left margins, while the cell at 0,0 gets none, so the outer edges stay flush
         * with the block.
         */
        public LayoutParams toLayoutParams(int imageMargin) {
            LayoutParams params = new LayoutParams(rowSpec(), columnSpec());
            // FILL gravity, together with the zero width and height set below, lets the spec
            // weights decide each cell's size instead of the image's own size.
            params.setGravity(Gravity.FILL);

            // Apply margin only when not the left or top photo
            if (row != 0) {
                params.topMargin = imageMargin;
            }
            if (column != 0) {
                params.leftMargin = imageMargin;
            }

            // Zero width and height
            params.width = 0;
            params.height = 0;
            return params;
        }
    }
}
