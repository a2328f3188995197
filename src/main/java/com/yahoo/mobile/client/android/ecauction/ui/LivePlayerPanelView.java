/*
 * A playback control overlay: current and end time labels, a seek bar with buffered progress shown
 * as secondary progress, and play/pause, report, share, clean-mode and picture-in-picture buttons
 * whose presses go to a PlayerPanelListener. The view fields are filled in onFinishInflate, which
 * Android calls only when the view is inflated from XML. After that, initialize() must be called
 * to attach the listeners and draw the first state. setData pushes the position, duration and
 * buffer level and redraws the labels and the seek bar. While the bar is dragged the time label
 * previews the target, and the chosen fraction is reported only when the drag ends.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLivePlayerViewBinding;

public class LivePlayerPanelView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = LivePlayerPanelView.class.getSimpleName();

    public interface PlayerPanelListener {
        void onPressPlayButton();
        void onPressCleanModeButton();
        void onPressPIPButton();
        void onPressShareButton();
        void onProgressBarDragStarted();
        void onProgressBarDragEnded(float percentProgress);
        void onPressReportButton();
    }

    private AucLivePlayerViewBinding mBinding;
    TextView mCurrentTimeTv;
    AppCompatSeekBar mProgressBarView;
    TextView mEndTimeTv;
    ImageButton mPlayPauseBtn;
    ImageButton mReportBtn;

    /**
     * -1 means not yet known; updateUi skips the time label and the progress while a value is
     * unknown.
     */
    private int mCurrentPosition = -1;
    private int mDuration = -1;
    private int mBufferPercentage = 0;

    private PlayerPanelListener mPlayerListener;

    public LivePlayerPanelView(Context context) {
        super(context);
        init();
    }

    public LivePlayerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LivePlayerPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mBinding =  AucLivePlayerViewBinding.inflate(inflater, this, true);
    }

    private void updateUi() {
        if (mCurrentTimeTv != null && mCurrentPosition != -1) {
            // Positions and durations are multiplied by 1000 before being handed to the formatter.
            mCurrentTimeTv.setText(TimesUtils.getVideoDuration(mCurrentPosition * 1000));
            mCurrentTimeTv.setVisibility(VISIBLE);
        }
        if (mEndTimeTv != null && mDuration > 0) {
            mEndTimeTv.setText(TimesUtils.getVideoDuration(mDuration * 1000));
            mEndTimeTv.setVisibility(VISIBLE);
        }
        if (mProgressBarView != null) {
            if (mCurrentPosition != -1 && mDuration > 0) {
                // Converts the position to a per-mille value, with 1000L forcing long arithmetic
                // so that large positions cannot overflow. Example: position 30, duration 120
                // gives 1000*30/120 = 250.
                mProgressBarView.setProgress((int) (1000L * mCurrentPosition / mDuration));
            }
            if (mBufferPercentage > 0){
                // Scales the percentage to the same per-mille scale, so 45 becomes 450. A zero
                // value leaves the previous secondary progress unchanged.
                mProgressBarView.setSecondaryProgress(mBufferPercentage * 10);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch asks the parent not to intercept, so a scrolling container cannot take over
        // a drag on the seek bar.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void initialize() {
        mProgressBarView.setOnSeekBarChangeListener(mSeekListener);
        mPlayPauseBtn.setOnClickListener(this);
        mReportBtn.setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.clean_mode_btn).setOnClickListener(this);
        findViewById(R.id.pip_btn).setOnClickListener(this);
        updateUi();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every button press is ignored.
        if (mPlayerListener == null) {
            return;
        }
        int btnId = v.getId();
        if (btnId == R.id.play_pause_btn) {
            mPlayerListener.onPressPlayButton();
        } else if (btnId == R.id.share_btn) {
            mPlayerListener.onPressShareButton();
        } else if (btnId == R.id.clean_mode_btn) {
            mPlayerListener.onPressCleanModeButton();
        } else if (btnId == R.id.pip_btn) {
            mPlayerListener.onPressPIPButton();
        } else if (btnId == R.id.report_btn) {
            mPlayerListener.onPressReportButton();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initialize() uses these fields, so it only works after the view has been inflated from
        // XML.
        mCurrentTimeTv = mBinding.currentTimeTv;
        mProgressBarView = mBinding.progressBar;
        mEndTimeTv = mBinding.endTimeTv;
        mPlayPauseBtn = mBinding.playPauseBtn;
        mReportBtn = mBinding.reportBtn;
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            // Preview only: duration 120, progress 250 and max 1000 give 30, which is shown in the
            // current-time label. No seek happens until the drag stops.
            long newPosition = (long) (mDuration * ((float)progress / seekBar.getMax()));
            if (mCurrentTimeTv != null) {
                mCurrentTimeTv.setText(TimesUtils.getVideoDuration((int) newPosition * 1000));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mPlayerListener!=null) {
                mPlayerListener.onProgressBarDragStarted();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mPlayerListener!=null) {
                // Reports the final position as a fraction from 0 to 1 of the bar's maximum.
                mPlayerListener.onProgressBarDragEnded((float)seekBar.getProgress() / seekBar.getMax());
            }
        }
    };

    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // The button is selected only in the playing state; every other playback state clears it.
        mPlayPauseBtn.setSelected(state.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    public void setData(int currentPosition, int duration, int bufferProgress) {
        this.mCurrentPosition = currentPosition;
        this.mDuration = duration;
        this.mBufferPercentage = bufferProgress;
        updateUi();
    }

    public void setPlayerPanelListener(PlayerPanelListener listener) {
        this.mPlayerListener = listener;
    }
}
