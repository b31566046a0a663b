package com.torvovik.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;

import androidx.annotation.ColorInt;

import com.jalsanor.R;

/**
 * The ECG paper of the view: small squares (inner lines), every fifth line bold (middle lines) and
 * an outer border. The content area is the whole number of small squares that fits inside the
 * view's padding, placed by gravity; the passages are drawn inside it. A small square is 1 mm
 * unless set, or, with a fixed grid height, the height divided into horizontalGridSize squares.
 */
class GridRenderer {
  private static final int SQUARES_PER_BIG = 5;
  private final Paint innerPaint = new Paint();
  private final Paint middlePaint = new Paint();
  private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF content = new RectF();
  private float smallGridLength = 10;
  private int horizontalGridSize = 40;
  private boolean gridFixHeight;
  private int gravity = Gravity.CENTER;
  private boolean showGrid = true;
  private boolean showInnerBorder = true;
  private boolean showMiddleBorder = true;
  private boolean showOuterBorder = true;
  private float outerBorderRadius;

  GridRenderer() {
    outerPaint.setStyle(Paint.Style.STROKE);
    setInnerBorderColor(Color.parseColor("#f8d2d2"));
    setMiddleBorderColor(Color.parseColor("#eea0a0"));
    setOuterBorderColor(Color.parseColor("#e07070"));
    setInnerBorderWidth(1);
    setMiddleBorderWidth(2);
    setOuterBorderWidth(2);
  }

  void applyAttributes(TypedArray a) {
    float mm = a.getResources().getDisplayMetrics().xdpi / 25.4f;
    smallGridLength = a.getDimension(R.styleable.ECGView_ecg_smallGridLength, mm);
    horizontalGridSize = a.getInt(R.styleable.ECGView_ecg_horizontalGridSize, horizontalGridSize);
    gridFixHeight = a.getBoolean(R.styleable.ECGView_ecg_gridFixHeight, false);
    gravity = a.getInt(R.styleable.ECGView_ecg_gridGravity, gravity);
    showGrid = a.getBoolean(R.styleable.ECGView_ecg_showGrid, true);
    showInnerBorder = a.getBoolean(R.styleable.ECGView_ecg_showInnerBorder, true);
    showMiddleBorder = a.getBoolean(R.styleable.ECGView_ecg_showMiddleBorder, true);
    showOuterBorder = a.getBoolean(R.styleable.ECGView_ecg_showOuterBorder, true);
    setInnerBorderColor(a.getColor(R.styleable.ECGView_ecg_innerBorderColor, innerPaint.getColor()));
    setMiddleBorderColor(a.getColor(R.styleable.ECGView_ecg_middleBorderColor, middlePaint.getColor()));
    setOuterBorderColor(a.getColor(R.styleable.ECGView_ecg_outerBorderColor, outerPaint.getColor()));
    setInnerBorderWidth(a.getDimension(R.styleable.ECGView_ecg_innerBorderWidth, 1));
    setMiddleBorderWidth(a.getDimension(R.styleable.ECGView_ecg_middleBorderWidth, 2));
    setOuterBorderWidth(a.getDimension(R.styleable.ECGView_ecg_outerBorderWidth, 2));
    outerBorderRadius = a.getDimension(R.styleable.ECGView_ecg_outerBorderRadius, 0);
  }

  /** Works out the content area for the canvas and paints the paper. */
  void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
    float width = canvas.getWidth() - paddingLeft - paddingRight;
    float height = canvas.getHeight() - paddingTop - paddingBottom;
    if (gridFixHeight && horizontalGridSize > 0) {
      smallGridLength = height / horizontalGridSize;
    }
    if (width <= 0 || height <= 0) {
      content.setEmpty();
      return;
    }
    float contentWidth = (int) (width / smallGridLength) * smallGridLength;
    float contentHeight = (int) (height / smallGridLength) * smallGridLength;
    float left = paddingLeft;
    float top = paddingTop;
    int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
    int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
    if (horizontal == Gravity.CENTER_HORIZONTAL) left += (width - contentWidth) / 2;
    else if (horizontal == Gravity.RIGHT) left += width - contentWidth;
    if (vertical == Gravity.CENTER_VERTICAL) top += (height - contentHeight) / 2;
    else if (vertical == Gravity.BOTTOM) top += height - contentHeight;
    content.set(left, top, left + contentWidth, top + contentHeight);
    if (!showGrid) return;
    int columns = Math.round(contentWidth / smallGridLength);
    int rows = Math.round(contentHeight / smallGridLength);
    for (int i = 1; i < columns; i++) {
      Paint paint = i % SQUARES_PER_BIG == 0 ? (showMiddleBorder ? middlePaint : null) : (showInnerBorder ? innerPaint : null);
      if (paint != null) {
        float x = left + i * smallGridLength;
        canvas.drawLine(x, content.top, x, content.bottom, paint);
      }
    }
    for (int i = 1; i < rows; i++) {
      Paint paint = i % SQUARES_PER_BIG == 0 ? (showMiddleBorder ? middlePaint : null) : (showInnerBorder ? innerPaint : null);
      if (paint != null) {
        float y = top + i * smallGridLength;
        canvas.drawLine(content.left, y, content.right, y, paint);
      }
    }
    if (showOuterBorder) {
      canvas.drawRoundRect(content, outerBorderRadius, outerBorderRadius, outerPaint);
    }
  }

  float getContentLeft() {
    return content.left;
  }

  float getContentTop() {
    return content.top;
  }

  float getContentRight() {
    return content.right;
  }

  float getContentBottom() {
    return content.bottom;
  }

  float getContentWidth() {
    return content.width();
  }

  float getContentHeight() {
    return content.height();
  }

  float getSmallGridLength() {
    return smallGridLength;
  }

  int getHorizontalGridSize() {
    return horizontalGridSize;
  }

  void setHorizontalGridSize(int horizontalGridSize) {
    this.horizontalGridSize = horizontalGridSize;
  }

  int getGravity() {
    return gravity;
  }

  void setGravity(int gravity) {
    this.gravity = gravity;
  }

  boolean isGridFixHeight() {
    return gridFixHeight;
  }

  void setGridFixHeight(boolean gridFixHeight) {
    this.gridFixHeight = gridFixHeight;
  }

  boolean isShowGrid() {
    return showGrid;
  }

  void setShowGrid(boolean showGrid) {
    this.showGrid = showGrid;
  }

  boolean isShowInnerBorder() {
    return showInnerBorder;
  }

  void setShowInnerBorder(boolean showInnerBorder) {
    this.showInnerBorder = showInnerBorder;
  }

  boolean isShowMiddleBorder() {
    return showMiddleBorder;
  }

  void setShowMiddleBorder(boolean showMiddleBorder) {
    this.showMiddleBorder = showMiddleBorder;
  }

  void setShowOuterBorder(boolean showOuterBorder) {
    this.showOuterBorder = showOuterBorder;
  }

  void setInnerBorderColor(@ColorInt int color) {
    innerPaint.setColor(color);
  }

  void setInnerBorderWidth(float width) {
    innerPaint.setStrokeWidth(width);
  }

  void setMiddleBorderColor(@ColorInt int color) {
    middlePaint.setColor(color);
  }

  void setMiddleBorderWidth(float width) {
    middlePaint.setStrokeWidth(width);
  }

  void setOuterBorderColor(@ColorInt int color) {
    outerPaint.setColor(color);
  }

  void setOuterBorderWidth(float width) {
    outerPaint.setStrokeWidth(width);
  }

  void setOuterBorderRadius(float radius) {
    outerBorderRadius = radius;
  }
}
