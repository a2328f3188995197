package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECImage360;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Page of a listing's 360-degree image ("image360" of the product detail) in the photo pagers.
 * ECImage360 carries no frames, so the page shows the 360 tag; the tag's bottom margin follows the
 * pager offset. The tutorial overlay stays until it is tapped.
 */
public class Image360View extends FrameLayout {

    private final TextView mTagView;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    @Nullable
    private ECImage360 mImage360Data;

    public Image360View(Context context) {
        super(context);
        mTagView = new TextView(context);
        mTagView.setText(R.string.auc_image_360_tag);
        addView(mTagView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setImage360Data(@Nullable ECImage360 image360Data) {
        mImage360Data = image360Data;
    }

    public void setInitializeTagPosition(int bottomMargin) {
        setTagBottomMargin(bottomMargin);
    }

    public void setTagMarginObservable(@NonNull Observable<Integer> tagMarginObservable) {
        mCompositeDisposable.add(tagMarginObservable.subscribe(this::setTagBottomMargin));
    }

    private void setTagBottomMargin(int bottomMargin) {
        final LayoutParams params = (LayoutParams) mTagView.getLayoutParams();
        params.bottomMargin = bottomMargin;
        mTagView.setLayoutParams(params);
    }

    /**
     * Completes when the user taps the overlay away.
     */
    @NonNull
    public Completable showTutorial() {
        final TextView tutorialView = new TextView(getContext());
        tutorialView.setText(R.string.auc_image_360_tutorial);
        tutorialView.setGravity(Gravity.CENTER);
        tutorialView.setTextColor(Color.WHITE);
        tutorialView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.auc_transparent_70_black));
        addView(tutorialView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return Completable.create(emitter -> tutorialView.setOnClickListener(v -> {
            removeView(tutorialView);
            emitter.onComplete();
        }));
    }

    /**
     * The page left the pager: the tag stops following the offset.
     */
    public void pause() {
        mCompositeDisposable.clear();
    }
}
