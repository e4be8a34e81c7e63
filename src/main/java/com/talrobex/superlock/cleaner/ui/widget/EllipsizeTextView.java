/*
 * Shows text cut in the middle: the last suffixLength characters of the full text stay, and the
 * visible head is shortened so that the ellipsis and that suffix fit on the last visible line.
 * Each onMeasure puts fullText back and lets TextView lay it out. If the layout has more lines
 * than maxLines, or is taller than the measured height, ellipsize rebuilds the text as head,
 * ellipsis and suffix. allowTextCapture is turned off around those rebuilding setText calls so
 * that fullText keeps the original. getTrimLength moves the cut back one code point at a time and
 * places it before any CharacterStyle span it would land inside.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrobex.superlock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * des: 自定义中间省略文本（处理单行部分和多行省略部分）
 */
@SuppressLint("AppCompatCustomView")
public class EllipsizeTextView extends TextView {

  /**
   * Ellipsis used when styleable attribute index 1 is not set.
   */
  private static final String ELLIPSIS = "...";

  /**
   * Untruncated text: the inflated text captured in the constructor, then the text of each setText
   * made while allowTextCapture is true; every measure pass starts from it.
   */
  private CharSequence fullText;

  /**
   * Value last given to setMaxLines; 0, the default, makes isOverMaxLines always false, so only
   * the height check can trigger ellipsizing.
   */
  private int maxLines;

  /**
   * True when the last width spec was EXACTLY; setText then calls requestLayout so a new measure
   * pass ellipsizes the new text.
   */
  private boolean exactlyMeasured;

  /**
   * False only while ellipsize writes its truncated text, so those setText calls do not replace
   * fullText.
   */
  private boolean allowTextCapture = true;

  /**
   * Count of trailing characters of fullText kept after the ellipsis; a value larger than the text
   * makes subSequence throw, and onMeasure's catch then leaves the full text shown.
   */
  private int suffixLength;

  private CharSequence ellipsisText;

  public EllipsizeTextView(Context context) {
    this(context, null);
  }

  public EllipsizeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    fullText = getText();
    // Attributes are read by index: 0 is the suffix length (default 0) and 1 is the ellipsis text.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView);
    suffixLength = typedArray.getInt(0, 0);
    ellipsisText = typedArray.getText(1);
    if (ellipsisText == null) {
      ellipsisText = ELLIPSIS;
    }
    typedArray.recycle();
  }

  private void ellipsize(Layout layout) {
    CharSequence textEnd = fullText.subSequence(fullText.length() - suffixLength, fullText.length());
    int availWidth = layout.getWidth() - getPaddingLeft() - getPaddingRight();
    // At least 1, so line index 0 is used even when no line fits in the height.
    int lastLine = Math.max(1, getVisibleLineCount(layout));
    int width = (int) layout.getLineWidth(lastLine - 1);
    int end = layout.getLineEnd(lastLine - 1);
    // Width of ellipsis plus suffix, with 1 pixel added to absorb the truncation of the float sum
    // to int.
    int ellipsizeWidth = (int) (Layout.getDesiredWidth(ellipsisText, getPaint())
        + Layout.getDesiredWidth(textEnd, getPaint()))
        + 1;

    allowTextCapture = false;

    // 判断最后一行的文字宽度是否大于可显示的宽度，是就截取末尾内容，否直接填充至最后一行
    if (width + ellipsizeWidth > availWidth) {
      CharSequence text = fullText.subSequence(0, end);
      CharSequence ellipsizeText;
      // The overflow is the width to free; e.g. line width 300, ellipsizeWidth 61, availWidth 320
      // gives 41, and getTrimLength returns the number of tail characters whose width reaches at
      // least 41.
      end -= getTrimLength(width + ellipsizeWidth - availWidth, text);

      ellipsizeText = text.subSequence(0, end);
      setText(ellipsizeText);
      append(ellipsisText);
      append(textEnd);
    } else {
      CharSequence result = fullText.subSequence(0, end);
      setText(result);

      append(ellipsisText);
      append(textEnd);
    }


    allowTextCapture = true;
  }

  /**
   * Counts the lines whose bottom lies within the measured height minus vertical padding; it stops
   * at the first line that overflows.
   */
  private int getVisibleLineCount(Layout layout) {
    int availHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    for (int i = 0; i < layout.getLineCount(); i++) {
      if (availHeight < layout.getLineBottom(i)) {
        return i;
      }
    }
    return layout.getLineCount();
  }

  private boolean isOverMaxLines(Layout layout) {
    // Also requires maxLines > 0, so an unset or zero limit never counts as exceeded.
    return layout.getLineCount() > maxLines && maxLines > 0;
  }

  private boolean isOverHeight(Layout layout) {
    return layout.getHeight() > getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Starts every pass from the untruncated text; capture is on here, so fullText is just set to
    // itself.
    setText(fullText);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    try {

      exactlyMeasured = (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY);
      Layout layout = getLayout();

      // getLayout can be null before the first layout, and then nothing is ellipsized.
      if (layout != null && (isOverMaxLines(layout) || isOverHeight(layout))) {
        ellipsize(layout);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setMaxLines(int maxlines) {
    // Calls super only on a change and keeps a copy, because isOverMaxLines needs the limit.
    if (maxLines != maxlines) {
      super.setMaxLines(maxlines);
      maxLines = maxlines;
    }
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    if (allowTextCapture) {
      fullText = text;
    }
    super.setText(text, type);
    if (exactlyMeasured) {
      requestLayout();
    }
  }

  /**
   * trimLength 表示你要从原字符串中截取的字符串的长度，textLength 表示原字符串的长度
   *
   * @param ellipsisLength 需要腾出的宽度
   * @param text           全部内容
   * @return 需要从末尾截掉的字符数
   */
  private int getTrimLength(int ellipsisLength, CharSequence text) {
    // Walks backward from the end, measuring the tail from the current cut to the end, until that
    // tail is at least ellipsisLength wide; returns text length minus the cut offset. Empty text
    // returns 0.
    if (TextUtils.isEmpty(text)) {
      return 0;
    }

    final List<Range<Integer>> ranges = collectSpanRanges(text);
    String str = text.toString();
    int textLength = text.length(); // 记录该Text有多长
    // Index counts code points, not chars, so a surrogate pair is never split.
    int index = str.codePointCount(0, text.length());
    int w = 0;
    while (index > 0 && ellipsisLength > w) {
      index--;
      int start = str.offsetByCodePoints(0, index);
      Range<Integer> range = findSpanContaining(ranges, start);
      // A cut inside a span jumps to the span start, so the span is removed as a whole; e.g. span
      // [5,9) and a cut at 7 gives start 5.
      if (range != null) {
        // 不能截断Span，左移到Span之前
        start = range.getLower();
        index = str.codePointCount(0, range.getLower());
      }
      w = (int) Layout.getDesiredWidth(text.subSequence(start, text.length()), getPaint());
    }

    // If the loop runs down to index 0, the result is the whole length and the entire head is
    // dropped.
    int trimLength = str.offsetByCodePoints(0, index);
    return textLength - trimLength;
  }

  private Range<Integer> findSpanContaining(List<Range<Integer>> ranges, int start) {
    if (ranges == null || ranges.isEmpty()) {
      return null;
    }
    for (Range<Integer> range : ranges) {
      if (range.contains(start)) {
        return range;
      }
    }
    return null;
  }

  private List<Range<Integer>> collectSpanRanges(CharSequence text) {
    // text可能不符合Spannable的约束，使用SpannableStringBuilder修正
    SpannableStringBuilder sSpanText = SpannableStringBuilder.valueOf(text);
    int textLen = sSpanText.length();
    CharacterStyle[] spans = sSpanText.getSpans(0, textLen, CharacterStyle.class); // 获得text中的Span
    if (spans == null || spans.length == 0) {
      return Collections.emptyList();
    }
    List<Range<Integer>> ranges = new ArrayList<>();
    for (CharacterStyle span : spans) {
      ranges.add(new Range<>(sSpanText.getSpanStart(span), sSpanText.getSpanEnd(span)));
    }
    return ranges;
  }

  /**
   * Only stores the values; they take effect at the next measure pass, because no layout is
   * requested here.
   */
  public void setEllipsisSuffix(CharSequence ellipsisText, int suffixLength) {
    this.ellipsisText = ellipsisText;
    this.suffixLength = suffixLength;
  }

  /**
   * An immutable range from a lower bound (inclusive) to an upper bound (exclusive).
   */
  public static final class Range<T extends Comparable<? super T>> {

    private final T lower;
    private final T upper;

    /**
     * Throws when lower > upper; a null bound fails on compareTo.
     */
    public Range(T lower, T upper) {
      this.lower = lower;
      this.upper = upper;
      if (this.lower.compareTo(this.upper) > 0) {
        throw new IllegalArgumentException("lower must be less than or equal to upper");
      }
    }

    public T getLower() {
      return lower;
    }

    public T getUpper() {
      return upper;
    }

    public boolean contains(T t) {
      // Half-open: lower is included, upper is not, matching span start and end offsets.
      return t.compareTo(lower) >= 0 && t.compareTo(upper) < 0;
    }
  }
}
