/*
 * Draws a vertical column of section labels and turns touches on it into section selections.
 * setSectionInfos supplies the labels, and each onDraw recomputes one square cell per label, sized
 * to fit the view, plus the paddings that center the column. onTouchEvent maps the touch's y to a
 * cell using those values, so it depends on a draw having happened first. It notifies the listener
 * only when the touched section changes within a gesture, and scrollToSectionWithName lets code
 * pick a section by name.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.List;

public class FastScrollBar extends View {

  private Paint mTextPaint;

  /**
   * Side of one square label cell in pixels, computed in onDraw; it stays 0 until the first draw,
   * which makes every touch miss.
   */
  private int mTextSize;
  // margins for text (for dynamic size)
  private int mTextPaddingVertical;
  /**
   * After a draw only one of the two paddings can be nonzero: the vertical one when the width
   * limits the cell, the horizontal one when the height does.
   */
  private int mTextPaddingHorizontal;

  // section list, click listener and the currently touched section
  private List<FastScrollSectionInfo> mSectionInfos;
  private OnSectionItemClickListener mSectionItemClickListener;
  /**
   * Section under the finger in the current gesture, used to suppress repeated callbacks; cleared
   * when the finger lifts or the gesture is canceled.
   */
  private FastScrollSectionInfo mCurrentSelectedSection;

  // view sizes
  private int mViewWidth;
  private int mViewHeight;

  private String mMsg = null; // debugging purpose

  public FastScrollBar(Context context) {
    this(context, null);
  }

  public FastScrollBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FastScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Divides the offset from the top padding by the cell size; for example, padding 10, size 30 and
   * y 75 give (75-10)/30 = 2. Touches in the padding, or before any draw, yield null. An index
   * past the end clamps to the last section, which absorbs the leftover pixels from integer
   * division of the height.
   */
  private FastScrollSectionInfo getSectionInfoAtPosition(int y) {
    if (mTextSize == 0
        || y < mTextPaddingVertical
        || y > mViewHeight - mTextPaddingVertical) {
      return null;
    } else {
      // no need to worry about negative result
      // because y >= mTextPaddingVertical at least returns 0
      int result = (y - mTextPaddingVertical) / mTextSize;
      int lastIndex = ArrayUtils.getLengthSafe(mSectionInfos) - 1;
      result = (result > lastIndex) ? lastIndex : result;
      return mSectionInfos.get(result);
    }
  }

  private void init() {
    mTextPaint = new Paint();
    mTextPaint.setColor(StyledAttrsKt.getStyledAttrs(getContext()).getColor(R.attr.shpTextTertiary));
    mTextPaint.setAntiAlias(true);
  }

  /**
   * The message appears at the top left on the next draw; a null message leaves the previous one
   * in place.
   */
  private void showMagOnTop(String msg) {
    if (msg == null) {
      return;
    }
    mMsg = msg;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (!TextUtils.isEmpty(mMsg)) {
      mTextPaint.setTextSize(64);
      canvas.drawText(mMsg, 0, 64, mTextPaint);
    }

    mViewWidth = getWidth();
    mViewHeight = getHeight();
    if (mViewWidth <= 0
        || mViewHeight <= 0
        || ArrayUtils.isEmpty(mSectionInfos)) {
      return;
    }

    int groups = mSectionInfos.size();
    int w = mViewWidth;
    int h = mViewHeight;
    // Each cell is a square whose side is the smaller of the width and the height share per label.
    // With 40x500 and 10 labels, unitH is 50; since 40 < 50 the cells are 40 and the vertical
    // padding is (500-400)/2 = 50. With 60x500 the cells are 50 and the horizontal padding is
    // (60-50)/2 = 5.
    int unitH = h / groups;
    if (w < unitH) {
      mTextSize = w;

      mTextPaddingVertical = (h - w * groups) / 2;
      mTextPaddingHorizontal = 0;
    } else {
      mTextSize = unitH;

      mTextPaddingVertical = 0;
      mTextPaddingHorizontal = (w - unitH) / 2;
    }

    // A sixth of the cell is kept as margin on each side of the glyph, so a 30-pixel cell draws
    // 20-pixel text starting 5 pixels in.
    int margin = mTextSize / 6;
    mTextPaint.setTextSize(mTextSize - margin * 2);

    int drawX = mTextPaddingHorizontal + margin;
    // decrease the margin to push the character at the bottom inside the column bound
    int drawY = mTextPaddingVertical + mTextSize - margin;
    for (FastScrollSectionInfo sectionInfo : mSectionInfos) {
      canvas.drawText(sectionInfo.name, drawX, drawY, mTextPaint);
      drawY += mTextSize;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (ArrayUtils.isEmpty(mSectionInfos)) {
      return super.onTouchEvent(event);
    }

    // The cast truncates y to whole pixels. A null result skips the listener, but the event is
    // still consumed.
    FastScrollSectionInfo sectionInfo = getSectionInfoAtPosition((int) event.getY());
    if (sectionInfo != null && mSectionItemClickListener != null) {
      if (sectionInfo != mCurrentSelectedSection) {
        mSectionItemClickListener.onSectionItemClick(sectionInfo);
      }

      if (ECShoppingApplication.isDebug()) {
        showMagOnTop(sectionInfo.name);
      }

      if (event.getAction() == MotionEvent.ACTION_UP) {
        mCurrentSelectedSection = null;
      } else {
        mCurrentSelectedSection = sectionInfo;
      }
    }

    // The masked check also catches ACTION_CANCEL, and it runs even when the touch missed every
    // cell, so a gesture ending outside the labels still resets the selection.
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      mCurrentSelectedSection = null;
    }

    // Once sections exist every event is consumed, so the bar keeps receiving the rest of the
    // gesture.
    return true;
  }

  /**
   * Names match case-insensitively; when several match the last one wins, and when none match the
   * last section is used. Nothing happens without sections or a listener. Unlike a touch, this
   * notifies even if the section is already selected.
   */
  public void scrollToSectionWithName(String letter) {
    if (TextUtils.isEmpty(letter)) return;
    if (!ArrayUtils.isEmpty(mSectionInfos) && mSectionItemClickListener != null) {
      FastScrollSectionInfo sectionInfo = null;
      for (int i = 0; i < mSectionInfos.size(); i++) {
        if (mSectionInfos.get(i).name.equalsIgnoreCase(letter)) {
          sectionInfo = mSectionInfos.get(i);
        }
      }
      if (sectionInfo == null) {
        sectionInfo = mSectionInfos.get(mSectionInfos.size() - 1);
      }
      mSectionItemClickListener.onSectionItemClick(sectionInfo);
    }

  }

  public void setOnSectionItemClickListener(@Nullable OnSectionItemClickListener sectionItemClickListener) {
    mSectionItemClickListener = sectionItemClickListener;
  }

  /**
   * Null or an empty list draws no labels and sends touches to View's default handling.
   */
  public void setSectionInfos(@Nullable List<FastScrollSectionInfo> sectionInfos) {
    mSectionInfos = sectionInfos;
    invalidate();
  }

  /**
   * Receives the section chosen either by touch or by scrollToSectionWithName.
   */
  public interface OnSectionItemClickListener {

    void onSectionItemClick(FastScrollSectionInfo sectionInfo);
  }
}
