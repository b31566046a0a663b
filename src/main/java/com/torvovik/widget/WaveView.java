package com.torvovik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The seat cover's wave: each drawWave shows the given samples across the view's width, scaled
 * to their own range; isLight draws them in the light colour.
 */
public class WaveView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path path = new Path();
  private int[] wave = new int[0];
  private boolean light;

  public WaveView(Context context) {
    this(context, null);
  }

  public WaveView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
  }

  public void drawWave(int[] wave, boolean isLight) {
    this.wave = wave.clone();
    this.light = isLight;
    postInvalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (wave.length < 2) return;
    int min = Integer.MAX_VALUE;
    int max = Integer.MIN_VALUE;
    for (int v : wave) {
      min = Math.min(min, v);
      max = Math.max(max, v);
    }
    float range = Math.max(1, max - min);
    float height = getHeight() - getPaddingTop() - getPaddingBottom();
    float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) (wave.length - 1);
    path.reset();
    for (int i = 0; i < wave.length; i++) {
      float x = getPaddingLeft() + i * step;
      float y = getPaddingTop() + height - (wave[i] - min) / range * height;
      if (i == 0) path.moveTo(x, y);
      else path.lineTo(x, y);
    }
    paint.setColor(light ? Color.parseColor("#a5d6a7") : Color.parseColor("#2e7d32"));
    canvas.drawPath(path, paint);
  }
}
