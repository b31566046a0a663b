package com.torvovik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * One channel (lead) of the ECG view: its band of the content area and its samples. Offline it
 * shows the stored points from an offset on; live it takes the points handed in at the sampling
 * rate, sampling / fps a frame, and either sweeps them over the old trace from the left or scrolls
 * them in from the right (PassageStyle.animationType). A sample's value times coordinateStep is its
 * height above the passage's zero line.
 */
class Passage {
  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path path = new Path();
  private final RectF area = new RectF();
  private final ArrayDeque<Integer> pending = new ArrayDeque<>();
  private List<Integer> points = new ArrayList<>();
  private PassageStyle style = new PassageStyle();
  private String passageName;
  private boolean showName;
  private int offset;
  private int visibleCount;
  /** Live trace: the shown samples, written at writePos; filled of them are set. */
  private int[] ring = new int[0];
  private int writePos;
  private int filled;
  private float due;
  private float lastX = -1;
  private float lastY;

  Passage(Context context) {
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
    namePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
        context.getResources().getDisplayMetrics()));
  }

  void setStyle(PassageStyle style) {
    this.style = style;
  }

  void setPassageName(String passageName) {
    this.passageName = passageName;
  }

  void setShowName(boolean showName) {
    this.showName = showName;
  }

  /**
   * Lays the passage out as band index (1-based) of count in the content area and works out the
   * trace of this frame. cutPerFrame is the horizontal distance of one sample.
   */
  void update(float contentWidth, float contentHeight, int index, int count, float contentLeft,
      float contentTop, float cutPerFrame, float coordinateStep, int sampling, int fps) {
    float band = contentHeight / count;
    float top = contentTop + band * (index - 1);
    area.set(contentLeft + style.paddingLeft, top + style.paddingTop,
        contentLeft + contentWidth - style.paddingRight, top + band - style.paddingBottom);
    int shown = Math.max(1, (int) (area.width() / cutPerFrame) + 1);
    if (shown != visibleCount) {
      visibleCount = shown;
      synchronized (this) {
        ring = new int[visibleCount];
        writePos = 0;
        filled = 0;
      }
    }
    path.reset();
    lastX = -1;
    if (style.offLineMode) {
      setOffset(offset);
      for (int k = 0; k < visibleCount && offset + k < points.size(); k++) {
        lineTo(area.left + k * cutPerFrame, points.get(offset + k), coordinateStep);
      }
      return;
    }
    takeDue(sampling, fps);
    if (style.animationType == 0) {
      int start = filled < ring.length ? 0 : writePos;
      for (int k = 0; k < filled; k++) {
        lineTo(area.left + k * cutPerFrame, ring[(start + k) % ring.length], coordinateStep);
      }
      return;
    }
    for (int i = 0; i < Math.min(writePos, filled); i++) {
      lineTo(area.left + i * cutPerFrame, ring[i], coordinateStep);
    }
    float newestX = lastX;
    float newestY = lastY;
    lastX = -1;
    for (int i = writePos + style.coverInterval; i < filled; i++) {
      lineTo(area.left + i * cutPerFrame, ring[i], coordinateStep);
    }
    lastX = newestX;
    lastY = newestY;
  }

  /** Moves this frame's share of the waiting live samples into the trace; more when it lags a second behind. */
  private synchronized void takeDue(int sampling, int fps) {
    due += sampling / (float) fps;
    int n = Math.max((int) due, pending.size() - sampling);
    due -= (int) due;
    for (int i = 0; i < n && !pending.isEmpty(); i++) {
      ring[writePos] = pending.poll();
      writePos = (writePos + 1) % ring.length;
      filled = Math.min(filled + 1, ring.length);
    }
  }

  private void lineTo(float x, int value, float coordinateStep) {
    float zero = area.top + area.height() * style.verticalBias;
    float y = zero - (style.reverse ? -value : value) * coordinateStep;
    if (lastX < 0) {
      path.moveTo(x, y);
    } else {
      path.lineTo(x, y);
    }
    lastX = x;
    lastY = y;
  }

  void drawWave(Canvas canvas) {
    linePaint.setColor(style.lineColor);
    linePaint.setStrokeWidth(style.lineWidth);
    canvas.drawPath(path, linePaint);
  }

  /** The lead name, the dot on the newest live sample and the frame of a marked passage. */
  void drawOverlay(Canvas canvas) {
    if (showName && passageName != null) {
      namePaint.setColor(style.lineColor);
      canvas.drawText(passageName, area.left + 4, area.top - namePaint.ascent(), namePaint);
    }
    if (style.showDot && !style.offLineMode && lastX >= 0) {
      dotPaint.setColor(style.dotColor);
      canvas.drawCircle(lastX, lastY, style.dotRadius, dotPaint);
    }
    if (style.marked) {
      canvas.drawRect(area, linePaint);
    }
  }

  boolean contains(float x, float y) {
    return area.contains(x, y);
  }

  synchronized void addPoint(int point) {
    pending.add(point);
  }

  synchronized void addPoints(List<Integer> points) {
    pending.addAll(points);
  }

  void setPoints(List<Integer> points) {
    this.points = points;
    offset = 0;
  }

  List<Integer> getPoints() {
    return points;
  }

  List<Integer> getData() {
    return points;
  }

  int getVisibleCount() {
    return visibleCount;
  }

  int getOffset() {
    return offset;
  }

  /** Kept between getScrollStart and getScrollEnd. */
  void setOffset(int offset) {
    this.offset = Math.max(getScrollStart(), Math.min(offset, getScrollEnd()));
  }

  int getScrollStart() {
    return 0;
  }

  int getScrollEnd() {
    return Math.max(0, points.size() - visibleCount);
  }

  /** Drops the live trace and what is still waiting. */
  synchronized void stop() {
    pending.clear();
    writePos = 0;
    filled = 0;
  }

  void release() {
    stop();
    points = new ArrayList<>();
  }
}
