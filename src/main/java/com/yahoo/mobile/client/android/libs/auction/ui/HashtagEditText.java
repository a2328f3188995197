/*
 * Edits up to five "#tag" tokens as one text field, each followed by a two-space separator.
 * onTextChanged tracks the stretch typed since the last format (start and length) and applies the
 * length and count limits. When a space or newline ends that stretch, or focus is lost,
 * formatHashtagText validates it, normalizes the whole text and rebuilds the parallel tag and span
 * lists that drive coloring, selection and deletion. A first delete next to a tag only highlights
 * it, and the next delete removes it. Rejected input is reported through the optional
 * ErrorHandler, and any RuntimeException in the touch, key or text handlers rebuilds the field
 * from the stored tags.
 */
package com.yahoo.mobile.client.android.libs.auction.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputType;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashtagEditText extends AppCompatEditText {

  /**
   * Callbacks for rejected input. Every call site checks for a null handler, so setting one is
   * optional.
   */
  public interface ErrorHandler {
    void onHashtagLimitExceed();
    void onCharacterLimitExceed();
    void onHashtagDuplicated();
    void onNumberOnlyHashtagBuilt();
    void onInvalidCharacterTyped();
  }

  /**
   * Two-space gap written after every tag. shiftHashtagSpan assumes exactly this width when it
   * recomputes span offsets.
   */
  private static final String HASHTAG_SAPARETOR = "  ";
  private static final char POUND_SIGN = '#';

  /**
   * Tag body: one or more characters from the CJK ideograph range or ASCII letters and digits. The
   * lookahead refuses a body that is only digits (plus optional whitespace) running to the end of
   * the input.
   */
  private static final String VALID_HASHTAG_PATTERN = "(?!\\d+\\s*$)[\\u4E00-\\u9FA5a-zA-Z0-9]+";
  /**
   * Typing either character ends the tag being edited and triggers validation and formatting.
   */
  private static final List<Character> FINISH_INPUT_CHARS = Arrays.asList(' ', '\n');

  private static final int MAX_HASHTAG_COUNT = 5;
  private static final int MAX_HASHTAG_LENGTH = 15;

  @ColorInt
  private int mPrimaryColor;
  @ColorInt
  private int mSelectedBgColor;

  /**
   * Kept in step with mHashtagSpans: index i in both lists refers to the same tag, including its
   * leading '#'.
   */
  private final List<String> mHashtags = new ArrayList<>();
  /**
   * Start (inclusive) and end (exclusive) offsets of each tag in the current text.
   */
  private final List<Pair<Integer, Integer>> mHashtagSpans = new ArrayList<>();

  /**
   * Index of the highlighted tag awaiting deletion, or -1 when none is highlighted.
   */
  private int mSelectedHashtag = -1;
  /**
   * mEditingLength accumulates the net characters inserted since editing began, so it can shrink
   * back to zero when the user deletes what they typed.
   */
  private int mEditingStart = 0;
  private int mEditingLength = 0;

  private boolean mIsEditing = false;

  @Nullable
  private ErrorHandler mErrorHandler;

  @Nullable
  private CustomInputConnection mCustomInputConnection;

  public HashtagEditText(Context context) {
    this(context, null);
  }

  public HashtagEditText(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.editTextStyle);
  }

  public HashtagEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  /**
   * Reads both colors from the theme attributes, with resource defaults, and recycles the array in
   * finally even if a lookup throws.
   */
  private void init(AttributeSet attrs) {
    TypedArray attributes = getContext().getTheme()
            .obtainStyledAttributes(attrs, R.styleable.HashtagEditText, 0, 0);
    try {
      mPrimaryColor = attributes.getColor(
              R.styleable.HashtagEditText_aucHashtagPrimaryColor,
              ContextCompat.getColor(getContext(), R.color.auc_ui_hashtag_primary)
      );

      mSelectedBgColor = attributes.getColor(
              R.styleable.HashtagEditText_aucHashtagBackgroundColor,
              ContextCompat.getColor(getContext(), R.color.auc_ui_hashtag_selected_bg)
      );
    } finally {
      attributes.recycle();
    }
    // Long click, text selection and the selection action mode are all switched off. The
    // callback's false from onCreateActionMode stops the mode from starting, so the user cannot
    // act on a selected range.
    setLongClickable(false);
    setTextIsSelectable(false);
    setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);
    setCustomSelectionActionModeCallback(
            new ActionMode.Callback() {
              @Override
              public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
              }
              @Override
              public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
              }

              @Override
              public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
              }

              @Override
              public void onDestroyActionMode(ActionMode mode) {

              }
            }
    );
  }

  public void setErrorHandler(ErrorHandler errorHandler) {
    mErrorHandler = errorHandler;
  }

  public void setHashtags(List<String> hashtags) {
    setHashtags(hashtags, -1);
  }

  /**
   * Joins the tags into "#a  #b  " form and adds '#' where it is missing, so ["a", "#b"] becomes
   * "#a  #b  ". Only the first five are used.
   */
  public void setHashtags(List<String> hashtags, int anchor) {
    if (hashtags == null || hashtags.size() == 0) {
      setHashtags("", -1);
    } else {
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < hashtags.size() && i < MAX_HASHTAG_COUNT; i++) {
        String hashtag = hashtags.get(i);
        if (hashtag.charAt(0) != POUND_SIGN) {
          builder.append(POUND_SIGN).append(hashtag).append(HASHTAG_SAPARETOR);
        } else {
          builder.append(hashtag).append(HASHTAG_SAPARETOR);
        }
      }
      // With five or more tags the anchor is dropped, so formatting puts the cursor after the last
      // tag.
      int newAnchor = hashtags.size() >= MAX_HASHTAG_COUNT ? -1 : anchor;
      setHashtags(builder.toString(), newAnchor);
    }
  }


  /**
   * setText fires onTextChanged. Formatting then skips the edit check, so the given string is
   * normalized as-is.
   */
  public void setHashtags(String hashtagString, int anchor) {
    mSelectedHashtag = -1;
    setText(hashtagString);
    formatHashtagText(anchor, false);
  }

  /**
   * Returns a copy. If more than five tags are stored, the loop condition fails at once and the
   * list is empty.
   */
  public List<String> getHashtags() {
    List<String> array = new ArrayList<>();
    for (int i = 0, size = mHashtags == null ? 0 : mHashtags.size(); i < size && size <= MAX_HASHTAG_COUNT; i++) {
      array.add(mHashtags.get(i));
    }
    return array;
  }


  /**
   * Clears all editing state and rebuilds the text from the tags still held in mHashtags. The
   * exception itself is not used.
   */
  private void restoreHashtagsWithRuntimeException(RuntimeException e) {
    mSelectedHashtag = -1;
    mIsEditing = false;
    mEditingStart = 0;
    mEditingLength = 0;
    getText().clear();
    setHashtags(getHashtags());
  }

  /**
   * Wraps the default connection once and reuses it until focus is lost, which resets it to null.
   */
  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    if (mCustomInputConnection == null) {
      mCustomInputConnection = new CustomInputConnection(
              super.onCreateInputConnection(editorInfo), true
      );
    }
    return mCustomInputConnection;
  }

  /**
   * Rebuilds both lists from the normalized text. It keeps the first occurrence of each distinct
   * tag, up to five, while counting all distinct tags. If there were more than five or any
   * duplicate, it rewrites the field from the kept tags. formatHashtagText detects that rewrite by
   * comparing the text.
   */
  private void buildHashtags(String text) {
    mHashtags.clear();
    mHashtagSpans.clear();
    // The emptiness check reads the field, not the argument, which is still the unformatted text
    // at this point.
    if (getText().length() <= 0) {
      return;
    }

    Pattern p = Pattern.compile(POUND_SIGN + VALID_HASHTAG_PATTERN);
    Matcher m = p.matcher(text);

    int tagCount = 0;
    boolean hasDuplicateTag = false;
    while (m.find()) {
      String newTag = text.substring(m.start(), m.end());
      boolean isDuplicate = mHashtags.contains(newTag);
      hasDuplicateTag |= isDuplicate;

      if (!isDuplicate) {
        if (tagCount < MAX_HASHTAG_COUNT) {
          Pair<Integer, Integer> hashtagSpan = new Pair<>(m.start(), m.end());
          mHashtagSpans.add(hashtagSpan);
          mHashtags.add(text.substring(m.start(), m.end()));
        }
        tagCount++;
      }
    }

    if (tagCount > MAX_HASHTAG_COUNT || hasDuplicateTag) {
      setHashtags(getHashtags());
    }
  }

  private void formatHashtagText(int anchor) {
    formatHashtagText(anchor, true);
  }

  /**
   * checkEditing is false when the text is set programmatically. Then only the
   * normalize-and-rebuild part runs.
   */
  private void formatHashtagText(int anchor, boolean checkEditing) {
    // Validate the tag being edited first; the whole text is reformatted only if it is acceptable.
    if (checkEditing && mIsEditing && mEditingLength > 0) {
      // The stretch typed since the last format, which may include the space or newline that ended
      // it.
      String newTag = getText().toString().substring(mEditingStart, mEditingStart + mEditingLength);
      String invalidHashtagRegx = "^\\s*$";
      Pattern invalidPaptternMatcher = Pattern.compile(invalidHashtagRegx);
      Matcher mInvalid = invalidPaptternMatcher.matcher(newTag);
      // 1. If the invalid hashtag only contains whitespace, just let user change the hashtag name.
      if (!mInvalid.matches()) {
        // 2. If the hashtag is duplicated, just let user change the hashtag name.
        for (int i = 0; i < mHashtags.size(); i++) {
          String existedHashtagName = mHashtags.get(i);
          // Normalizes the typed stretch the same way the whole text is normalized, e.g. "##ab "
          // becomes "#ab", so it can be compared with stored tags.
          String formattedTag = newTag.replaceAll("#*\\s*([\\u4E00-\\u9FA5a-zA-Z0-9]+)\\s*", POUND_SIGN + "$1");
          if (existedHashtagName.equals(formattedTag)) {
            if (mErrorHandler != null) {
              mErrorHandler.onHashtagDuplicated();
            }
            // Remove the last segmented char: space or return (\n)
            if (FINISH_INPUT_CHARS.contains(getText().charAt(mEditingStart + mEditingLength - 1))) {
              getText().delete(mEditingStart + mEditingLength - 1, mEditingStart + mEditingLength);
            }
            setSelection(mEditingStart + mEditingLength);
            return;
          }
        }

        // Verify this new tag, removing invalid text.
        String invalidCharRegx = "^#*(?!\\d+\\s*$)[\\u4E00-\\u9FA5a-zA-Z0-9]+\\s*$";
        String numberOnlyCharRegx = "^#*\\d+\\s*$";
        String validCharRegx = "([\\u4E00-\\u9FA5a-zA-Z0-9#\\s])+";
        Pattern mInvalidCharMatcher = Pattern.compile(invalidCharRegx);
        Pattern mNumberOnlyCharMatcher = Pattern.compile(numberOnlyCharRegx);
        Pattern mValidCharMatcher = Pattern.compile(validCharRegx);
        Matcher invalidCharMatcher = mInvalidCharMatcher.matcher(newTag);
        // 3. If the hashtag is not a valid hashtag name, just let user change the hashtag name.
        if (!invalidCharMatcher.matches()) {
          Matcher numberOnlyCharMatcher = mNumberOnlyCharMatcher.matcher(newTag);
          if (numberOnlyCharMatcher.matches()) {
            if (mErrorHandler != null) {
              mErrorHandler.onNumberOnlyHashtagBuilt();
            }
            // Remove the last segmented char: space or return (\n)
            if (FINISH_INPUT_CHARS.contains(getText().charAt(mEditingStart + mEditingLength - 1))) {
              getText().delete(mEditingStart + mEditingLength - 1, mEditingStart + mEditingLength);
            }
          } else {
            // Reached for input such as "# ". It has only allowed characters but no tag body, so
            // the whole typed stretch is removed once a space or newline ends it.
            Matcher validCharMatcher = mValidCharMatcher.matcher(newTag);
            if (!validCharMatcher.matches()) {
              if (mErrorHandler != null) {
                mErrorHandler.onInvalidCharacterTyped();
              }
              // Remove the last segmented char: space or return (\n)
              if (FINISH_INPUT_CHARS.contains(getText().charAt(mEditingStart + mEditingLength - 1))) {
                getText().delete(mEditingStart + mEditingLength - 1, mEditingStart + mEditingLength);
              }
            } else if (FINISH_INPUT_CHARS.contains(getText().charAt(mEditingStart + mEditingLength - 1))) {
              // 4. If the user finishes inputing without typing any valid hashtag name, remove the input.
              getText().delete(mEditingStart, mEditingStart + mEditingLength);
            }
          }
          // On every rejection path the text is left unformatted and the cursor goes back to the
          // typed stretch so the user can correct it.
          setSelection(mEditingStart + mEditingLength);
          return;
        }
      }
    }

    String originalText = getText().toString();
    String text = originalText;
    // Each run of '#'s, optional whitespace, a body and trailing whitespace becomes "#body  ". For
    // example "ab #cd " becomes "#ab  #cd  ". Characters outside the allowed set are left in
    // place.
    text = text.replaceAll("#*\\s*([\\u4E00-\\u9FA5a-zA-Z0-9]+)\\s*", POUND_SIGN + "$1" + HASHTAG_SAPARETOR);

    buildHashtags(text);
    // buildHashtags already rewrote and formatted the field from the kept tags.
    if (!getText().toString().equals(originalText)) {
      return;
    }

    mIsEditing = false;
    // Remove empty span and keep spacing.
    setText(text);
    setSpannableString();
    mIsEditing = false;
    mEditingStart = 0;
    mEditingLength = 0;
    // Puts the cursor one past the chosen tag's end, inside its separator. For "#ab  #cd  ",
    // anchor 0 gives 4, and no anchor gives 9, after the last tag.
    if (ArrayUtils.isEmpty(mHashtags)) {
      setSelection(0);
    } else if (anchor != -1 && anchor < ArrayUtils.getLengthSafe(mHashtags)) {
      setSelection(mHashtagSpans.get(anchor).second + 1);
    } else {
      setSelection(mHashtagSpans.get(mHashtagSpans.size() - 1).second + 1);
    }
  }

  /**
   * Clamps the index into 0..length so the callers' arithmetic, such as length - 1 on empty text,
   * cannot go out of range.
   */
  @Override
  public void setSelection(int index) {
    if (index > getText().length()) {
      index = getText().length();
    }
    super.setSelection(index < 0 ? 0 : index);
  }

  /**
   * Losing focus commits whatever was typed and drops the cached input connection. Gaining focus
   * returns the cursor to the end of the typed stretch, or to one before the text end.
   */
  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    if (!focused) {
      formatHashtagText(-1);
      mCustomInputConnection = null;
    } else {
      if (mEditingLength > 0) {
        setSelection(mEditingStart + mEditingLength);
      } else {
        setSelection(getText().length() - 1);
      }
    }
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
  }

  /**
   * Only the highlight spans are removed before spans are added again. Offsets come from
   * mHashtagSpans, so it must match the current text.
   */
  private void setSpannableString() {
    Spannable spannable = getText();
    HashtagSelectedBackgroundSpan[] spans
            = spannable.getSpans(0, getText().length(), HashtagSelectedBackgroundSpan.class);
    for (HashtagSelectedBackgroundSpan span : spans) {
      getText().removeSpan(span);
    }

    // Add span to selected hashtag
    if (mSelectedHashtag >= 0) {
      getText().setSpan(
              new HashtagSelectedBackgroundSpan(mSelectedBgColor, mPrimaryColor, mPrimaryColor),
              mHashtagSpans.get(mSelectedHashtag).first,
              mHashtagSpans.get(mSelectedHashtag).second,
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE
      );
    }

    // Color hashtag text if there are hastag spans.
    for (int i = 0; i < mHashtagSpans.size(); i++) {
      Pair<Integer, Integer> span = mHashtagSpans.get(i);
      getText().setSpan(
              new ForegroundColorSpan(mPrimaryColor),
              span.first,
              span.second,
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE
      );
    }
  }

  /**
   * super runs first so the cursor already reflects the tap.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = super.onTouchEvent(event);
    try {
      // We only care when it is the last finger being raised.
      if (event.getActionMasked() == MotionEvent.ACTION_UP) {
        if (mEditingLength > 0) {
          // Finish editing when the cursor leaves the tag being edited.
          if (getSelectionStart() < mEditingStart ||
                  getSelectionStart() > mEditingStart + mEditingLength) {
            formatHashtagText(-1);
          }
        } else {
          // Not editing: a tap inside a tag, ends included, highlights it and moves the cursor to
          // its end. A tap elsewhere clears the highlight.
          int selectionStart = getSelectionStart();
          mSelectedHashtag = getAnchorPosition(selectionStart);
          if (mSelectedHashtag != -1) {
            setSelection(mHashtagSpans.get(mSelectedHashtag).second);
          }
          setSpannableString();
        }
      }
    } catch (RuntimeException e) {
      restoreHashtagsWithRuntimeException(e);
    }
    return handled;
  }

  /**
   * Hardware DEL, and soft-keyboard single deletes routed through CustomInputConnection, land
   * here.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      try {
        // A second DEL on a highlighted tag removes it and rebuilds the text, anchoring the cursor
        // after the previous tag. Removing tag 0 gives anchor -1, which means after the last tag.
        if (mSelectedHashtag != -1) {
          int removedHashtag = mSelectedHashtag;
          mHashtags.remove(removedHashtag);
          mHashtagSpans.remove(mSelectedHashtag);
          mSelectedHashtag = -1;

          setHashtags(mHashtags, removedHashtag - 1);
          return true;
        } else if (mEditingLength <= 0) {
          // Not editing: the key only moves the cursor back, and no character is deleted. In "#ab
          // #cd  " with the cursor at 10, the first press reaches 9, and the second reaches 8, the
          // end of "#cd", which highlights it.
          setSelection(getSelectionStart() - 1);
          for (int i = 0; i < mHashtagSpans.size(); i++) {
            if (getSelectionStart() == mHashtagSpans.get(i).second) {
              mSelectedHashtag = i;
              setSpannableString();
              break;
            }
          }
          return true;
        } else if (mEditingLength > 0 && getSelectionStart() == mEditingStart) {
          // Swallows DEL at the start of the typed stretch so deletion cannot run into the tags
          // before it.
          return true;
        }
      } catch (RuntimeException e) {
        restoreHashtagsWithRuntimeException(e);
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Tags are at least two characters apart, so at most one span can hold a position, even with
   * both ends inclusive.
   */
  private int getAnchorPosition(int currentPos) {
    int ret = -1;
    for (int i = 0; i < mHashtagSpans.size(); i++) {
      if (currentPos >= mHashtagSpans.get(i).first &&
              currentPos <= mHashtagSpans.get(i).second) {
        return i;
      }
    }
    return ret;
  }

  /**
   * Recomputes spans as if the stored tags were laid out from offset 0 in list order with
   * two-space gaps. Tags not found anywhere in the text are skipped.
   */
  private void shiftHashtagSpan() {
    if (ArrayUtils.isEmpty(mHashtags) || ArrayUtils.isEmpty(mHashtagSpans)) {
      return;
    }
    mHashtagSpans.clear();
    int i = 0;
    for (String tag :  mHashtags) {
      if (getText().toString().contains(tag)) {
        mHashtagSpans.add(new Pair<>(i, i + tag.length()));
        i += tag.length() + HASHTAG_SAPARETOR.length();
      }
    }
    // Spans starting after the typed stretch are pushed right by its length, for text inserted
    // ahead of them.
    if (mIsEditing && mEditingLength > 0) {
      for (int j = 0; j < mHashtagSpans.size(); j++) {
        if (mHashtagSpans.get(j).first > mEditingStart) {
          mHashtagSpans.set(j,
                  new Pair<>(
                          mHashtagSpans.get(j).first + mEditingLength,
                          mHashtagSpans.get(j).second + mEditingLength
                  )
          );
        }
      }
    }

    setSpannableString();
  }

  /**
   * Runs for every change, including those made by this class. Nested edits such as the truncating
   * replace re-enter here and adjust mEditingLength themselves.
   */
  @Override
  public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    int delta = lengthAfter - lengthBefore;
    try {
      // The first insertion while nothing is being edited opens the typed stretch at the change
      // start. The stretch closes when deletions bring its length back to zero.
      if (delta > 0 && mEditingLength == 0) {
        mIsEditing = true;
        mEditingStart = start;
      } else if (mEditingLength + delta == 0) {
        mIsEditing = false;
        mEditingStart = 0;
      }

      mEditingLength = mEditingLength + delta;
      // The replace below swaps L characters for 15 and re-enters with delta 15 - L, which leaves
      // mEditingLength at exactly 15.
      if (mEditingLength > MAX_HASHTAG_LENGTH &&
              !FINISH_INPUT_CHARS.contains(text.charAt(start + lengthAfter - 1))) {
        if (mErrorHandler != null) {
          mErrorHandler.onCharacterLimitExceed();
        }
        // Truncate the tag being edited to the max length.
        getText().replace(
                mEditingStart,
                mEditingStart + mEditingLength,
                getText().subSequence(
                        mEditingStart,
                        mEditingStart + MAX_HASHTAG_LENGTH
                )
        );
        return;
      }
      // This limit is only applied if user is editing a hashtag.
      // If not, user is just removing a hashtag.
      // This avoid the situation where user is blocked when user
      // wants to edit an existed hashtag without invoking the deletion.
      if (mIsEditing && mEditingLength > 0
              && ArrayUtils.getLengthSafe(mHashtags) == MAX_HASHTAG_COUNT
              && !FINISH_INPUT_CHARS.contains(text.charAt(start + lengthAfter - 1))) {
        // Typing a new character while five tags exist is refused by rebuilding the field from the
        // stored tags. This drops the typed text.
        if (mErrorHandler != null) {
          mErrorHandler.onHashtagLimitExceed();
        }
        // Restore the existing hashtags.
        setHashtags(getHashtags());
        return;
      }

      if (delta >= 1) {
        // Typing while a tag is highlighted discards the typed text and clears the highlight
        // instead of editing the tag.
        if (mSelectedHashtag != -1) {
          getText().delete(start, start + lengthAfter);
          mSelectedHashtag = -1;
          setSpannableString();
          setSelection(start + 1);
          mIsEditing = false;
          mEditingStart = 0;
          mEditingLength = 0;
        } else if (delta == 1) {
          if (FINISH_INPUT_CHARS.contains(text.charAt(start + lengthAfter - 1))) {
            // Only a space or newline typed at the end of the stretch commits it. For a stretch at
            // 10 of length 3, a space at 13 gives 14 == 10 + 4. One typed in the middle is deleted
            // and the cursor moves to the end.
            if ((start + lengthAfter) == (mEditingStart + mEditingLength)) {
              int anchor = getAnchorPosition(getSelectionStart());
              formatHashtagText(anchor);
            } else {
              getText().delete(start + lengthAfter - 1, start + lengthAfter);
              setSelection(mEditingStart + mEditingLength);
            }
          }
        }
      }
      // Spans are refreshed after every change that did not return early, so coloring follows the
      // current text.
      shiftHashtagSpan();
    } catch (RuntimeException e) {
      restoreHashtagsWithRuntimeException(e);
    }
  }

  /**
   * Draws the highlighted tag as a rounded filled box, then its border, then the text on top.
   * getSize returns the plain text width, so highlighting does not move neighbouring text.
   */
  private static class HashtagSelectedBackgroundSpan extends ReplacementSpan {

    private static final int CORNER_RADIUS = 8;

    private final int backgroundColor;
    private final int borderColor;
    private final int textColor;

    HashtagSelectedBackgroundSpan(int backgroundColor, int borderColor, int textColor) {
      super();
      this.backgroundColor = backgroundColor;
      this.borderColor = borderColor;
      this.textColor = textColor;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
      return paint.measureText(text, start, end);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
      return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
      RectF rect = new RectF(x, top, x + measureText(paint, text, start, end), bottom);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(backgroundColor);
      canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);

      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(borderColor);
      canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);

      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      paint.setColor(textColor);
      canvas.drawText(text, start, end, x, y, paint);
    }
  }

  /**
   * Turns a soft keyboard's single backward delete into DEL key down and up events, so onKeyDown's
   * highlight-then-remove handling applies to on-screen keyboards too. Other delete sizes pass
   * through unchanged.
   */
  private static class CustomInputConnection extends InputConnectionWrapper {

    public CustomInputConnection(InputConnection target, boolean mutable) {
      super(target, mutable);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
      if (beforeLength == 1 && afterLength == 0) {
        return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
      }
      return super.deleteSurroundingText(beforeLength, afterLength);
    }
  }
}
