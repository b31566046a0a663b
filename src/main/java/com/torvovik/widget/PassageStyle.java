package com.torvovik.widget;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * How one passage is drawn. ECGView clones the first style for every further passage, so settings
 * made for all passages carry over.
 */
class PassageStyle implements Cloneable {
  @ColorInt int lineColor = Color.GREEN;
  @ColorInt int dotColor = Color.GREEN;
  float lineWidth = 1;
  float dotRadius = 2;
  float paddingLeft;
  float paddingTop;
  float paddingRight;
  float paddingBottom;
  /** Drawn upside down: larger values lower. */
  boolean reverse;
  /** A dot on the newest live sample. */
  boolean showDot = true;
  /** Where the zero line lies in the passage's height, 0 top to 1 bottom. */
  float verticalBias = 0.5f;
  /** Samples cleared ahead of the newest one when a live sweep overwrites the old trace. */
  int coverInterval;
  /** 0: the live trace scrolls to the left; otherwise it sweeps over the old one from the left. */
  int animationType = 1;
  /** A marked passage is framed in its line colour. */
  boolean marked;
  boolean offLineMode;

  void setLineColor(@ColorInt int lineColor) {
    this.lineColor = lineColor;
  }

  void setDotColor(@ColorInt int dotColor) {
    this.dotColor = dotColor;
  }

  void setLineWidth(float lineWidth) {
    this.lineWidth = lineWidth;
  }

  void setDotRadius(float dotRadius) {
    this.dotRadius = dotRadius;
  }

  void setPadding(float left, float top, float right, float bottom) {
    paddingLeft = left;
    paddingTop = top;
    paddingRight = right;
    paddingBottom = bottom;
  }

  void setPaddingHorizontal(float horizontal) {
    paddingLeft = horizontal;
    paddingRight = horizontal;
  }

  void setPaddingVertical(float vertical) {
    paddingTop = vertical;
    paddingBottom = vertical;
  }

  void setReverse(boolean reverse) {
    this.reverse = reverse;
  }

  void setShowDot(boolean showDot) {
    this.showDot = showDot;
  }

  void setVerticalBias(float verticalBias) {
    this.verticalBias = verticalBias;
  }

  void setCoverInterval(int coverInterval) {
    this.coverInterval = coverInterval;
  }

  void setAnimationType(int animationType) {
    this.animationType = animationType;
  }

  void setMarked(boolean marked) {
    this.marked = marked;
  }

  void setOffLineMode(boolean offLineMode) {
    this.offLineMode = offLineMode;
  }

  @Override protected PassageStyle clone() throws CloneNotSupportedException {
    return (PassageStyle) super.clone();
  }
}
