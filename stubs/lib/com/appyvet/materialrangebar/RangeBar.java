// Stand-in for the unavailable range-bar library's RangeBar: a single-pin bar over whole ticks, dragged by touch or set by value.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Ticks run from tickStart to tickEnd in steps of 1. The left pin stays on the first tick; the right
 * pin (rightIndex) is the selection. The selector is a circle of radius mCircleSize; above it a pin
 * bubble of pinRadius shows the pin text, always, or only while pressed when pins are temporary.
 */
public class RangeBar extends View {

  public interface OnRangeBarChangeListener {
    void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
        String leftPinValue, String rightPinValue);
  }

  /** Turns the right pin's value into the text shown on the pin. */
  public interface PinTextFormatter {
    String getText(String value);
  }

  /** Gives the text shown on the pin for a tick index; takes precedence over the formatter. */
  public interface PinTextListener {
    String getPinLabel(RangeBar rangeBar, int tickIndex);
  }

  // Selector radius in px. RangeBarWrapper sets this field by reflection; keep its name and type.
  private float mCircleSize;
  private float pinRadius;
  private int selectorColor;
  private boolean temporaryPins = true;
  private float tickStart = 0f;
  private float tickEnd = 5f;
  private int rightIndex;
  private String pinText = "";
  private OnRangeBarChangeListener changeListener;
  private PinTextFormatter pinTextFormatter;
  private PinTextListener pinTextListener;

  private final float density;
  private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public RangeBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    density = context.getResources().getDisplayMetrics().density;
    mCircleSize = 6 * density;
    pinRadius = 12 * density;
    TypedValue accent = new TypedValue();
    selectorColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
        ? accent.data : Color.DKGRAY;
    barPaint.setColor(Color.LTGRAY);
    barPaint.setStrokeWidth(2 * density);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextAlign(Paint.Align.CENTER);
    updatePinText();
  }

  public float getTickStart() {
    return tickStart;
  }

  public void setTickStart(float tickStart) {
    this.tickStart = tickStart;
    setRightIndex(rightIndex, false);
  }

  public float getTickEnd() {
    return tickEnd;
  }

  public void setTickEnd(float tickEnd) {
    this.tickEnd = tickEnd;
    setRightIndex(rightIndex, false);
  }

  public int getRightIndex() {
    return rightIndex;
  }

  /** Moves the right pin to the tick nearest rightPinValue; the left pin stays on the first tick. */
  public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
    setRightIndex(Math.round(rightPinValue - tickStart), true);
  }

  public void setTemporaryPins(boolean temporaryPins) {
    this.temporaryPins = temporaryPins;
    invalidate();
  }

  public void setSelectorColor(int selectorColor) {
    this.selectorColor = selectorColor;
    invalidate();
  }

  public void setPinRadius(float pinRadius) {
    this.pinRadius = pinRadius;
    requestLayout();
    invalidate();
  }

  public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
    changeListener = listener;
  }

  public void setPinTextFormatter(PinTextFormatter formatter) {
    pinTextFormatter = formatter;
    updatePinText();
    invalidate();
  }

  public void setPinTextListener(PinTextListener listener) {
    pinTextListener = listener;
    updatePinText();
    invalidate();
  }

  private int tickCount() {
    return Math.max(1, (int) Math.floor(tickEnd - tickStart) + 1);
  }

  private String valueText(int index) {
    float value = tickStart + index;
    return value == (long) value ? Long.toString((long) value) : Float.toString(value);
  }

  /** Clamps the index; updates the pin text, and on a change tells the listener if asked to. */
  private void setRightIndex(int index, boolean notify) {
    int clamped = Math.max(0, Math.min(tickCount() - 1, index));
    boolean changed = clamped != rightIndex;
    rightIndex = clamped;
    updatePinText();
    invalidate();
    if (changed && notify && changeListener != null) {
      changeListener.onRangeChangeListener(this, 0, rightIndex, valueText(0), valueText(rightIndex));
    }
  }

  private void updatePinText() {
    String text;
    if (pinTextListener != null) {
      text = pinTextListener.getPinLabel(this, rightIndex);
    } else if (pinTextFormatter != null) {
      text = pinTextFormatter.getText(valueText(rightIndex));
    } else {
      text = valueText(rightIndex);
    }
    pinText = text == null ? "" : text;
  }

  private float bubbleSpace() {
    return pinRadius > 0 ? 2 * pinRadius + 2 * density : 0f;
  }

  private float barLeft() {
    return getPaddingLeft() + Math.max(mCircleSize, pinRadius);
  }

  private float barRight() {
    return getWidth() - getPaddingRight() - Math.max(mCircleSize, pinRadius);
  }

  private float barY() {
    float available = getHeight() - getPaddingTop() - getPaddingBottom();
    float content = bubbleSpace() + 2 * mCircleSize;
    return getPaddingTop() + (available - content) / 2 + bubbleSpace() + mCircleSize;
  }

  private float tickX(int index) {
    int count = tickCount();
    return count > 1 ? barLeft() + (barRight() - barLeft()) * index / (count - 1) : barLeft();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int desired = getPaddingTop() + getPaddingBottom()
        + (int) Math.ceil(bubbleSpace() + 2 * Math.max(mCircleSize, 8 * density));
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(desired, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float left = barLeft();
    float right = barRight();
    float y = barY();
    canvas.drawLine(left, y, right, y, barPaint);
    int count = tickCount();
    float tickRadius = 2 * density;
    if (count > 1 && (right - left) / (count - 1) >= 4 * tickRadius) {
      for (int i = 0; i < count; i++) {
        canvas.drawCircle(tickX(i), y, tickRadius, barPaint);
      }
    }

    float x = tickX(rightIndex);
    selectorPaint.setColor(selectorColor);
    selectorPaint.setStrokeWidth(barPaint.getStrokeWidth());
    canvas.drawLine(left, y, x, y, selectorPaint);
    canvas.drawCircle(x, y, mCircleSize, selectorPaint);

    if (pinRadius > 0 && !pinText.isEmpty() && (!temporaryPins || isPressed())) {
      textPaint.setTextSize(pinRadius * 0.8f);
      float halfWidth = Math.max(pinRadius, textPaint.measureText(pinText) / 2 + pinRadius / 2);
      float cx = Math.max(halfWidth, Math.min(getWidth() - halfWidth, x));
      float cy = y - mCircleSize - 2 * density - pinRadius;
      canvas.drawRoundRect(cx - halfWidth, cy - pinRadius, cx + halfWidth, cy + pinRadius,
          pinRadius, pinRadius, selectorPaint);
      canvas.drawText(pinText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        ViewParent parent = getParent();
        if (parent != null) {
          // Keeps a scrolling or dragging parent (list, bottom sheet) from taking the drag.
          parent.requestDisallowInterceptTouchEvent(true);
        }
        setPressed(true);
        movePinTo(event.getX());
        return true;
      case MotionEvent.ACTION_MOVE:
        movePinTo(event.getX());
        return true;
      case MotionEvent.ACTION_UP:
        movePinTo(event.getX());
        setPressed(false);
        invalidate();
        return true;
      case MotionEvent.ACTION_CANCEL:
        setPressed(false);
        invalidate();
        return true;
      default:
        return false;
    }
  }

  private void movePinTo(float x) {
    int count = tickCount();
    float width = barRight() - barLeft();
    int index = count > 1 && width > 0 ? Math.round((x - barLeft()) / width * (count - 1)) : 0;
    setRightIndex(index, true);
  }
}
