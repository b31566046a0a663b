/*
 * Draws multichannel ECG waveforms on a SurfaceView. Each Passage holds one channel's samples and
 * PassageStyle objects hold their look, while GridRenderer draws the paper grid and reports the
 * content rectangle the waves are placed in. The constructor reads XML attributes and builds the
 * styles first (ensurePassageCount clones style 0 for each new channel), then the passages that
 * take those styles. Live data arrives through setPoint, addPoints and addData; in offline mode
 * whole recordings are set with setPoints and browsed with scroll and fling gestures instead. Each
 * call to run draws one frame in a fixed order: background, grid with wave updates, clipped waves,
 * scroll bar, then transfer progress. Surface callbacks start and stop the RefreshController, and
 * detaching releases the passages but keeps the styles.
 */
package com.torvovik.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Interpolator;

import androidx.annotation.ColorInt;

import com.torvovik.device.TorvovikDevice;
import com.torvovik.widget.listener.DoubleClickListener;
import com.torvovik.widget.listener.PassageClickListener;
import com.torvovik.widget.listener.PassageDoubleClickListener;
import com.torvovik.widget.listener.PassageLongClickListener;
import com.torvovik.widget.listener.ScrollListener;

import ecg.widget.common.Constants;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The view is itself the Runnable that draws one frame, and the instance is handed to
 * RefreshController when the view is constructed.
 */
public class ECGView extends SurfaceView implements SurfaceHolder.Callback,
    Runnable {

  private final String TAG = "ECGView";
  /**
   * 默认图表速度
   */
  public static final float DEFAULT_CHART_SPEED = 25f;
  /**
   * 默认增益
   */
  private final float DEFAULT_GAIN = 10f;
  /**
   * 最多通道
   */
  private final int MAX_PASSAGES = 15;
  /**
   * 默认线颜色
   */
  @ColorInt
  private final int DEFAULT_LINE_COLOR = Color.GREEN;
  /**
   * 默认滚动条颜色
   */
  @ColorInt
  private final int DEFAULT_SCROLL_BAR_COLOR = Color.parseColor("#cccccc");
  /**
   * 延迟重置
   */
  private final long SCROLL_RESET_DELAY = 500;

  /**
   * Holds one Passage per channel, indexed from 0, while the public API takes 1-based passage
   * numbers. The list may hold more entries than passageNumber; only the first passageNumber are
   * updated and drawn. It stays null until setECGParams runs, and on detach it is emptied rather
   * than set to null.
   */
  List<Passage> passages;
  private SurfaceHolder holder;
  /**
   * 通道样式
   */
  private List<PassageStyle> styles;
  /**
   * 控制图表速度，默认为25
   */
  private float chartSpeed;
  /**
   * 控制标尺增益，默认为10
   */
  private float gain;
  /**
   * 采样率
   */
  int sampling;
  /**
   * A/D per display units
   */
  private int adUnit;
  /**
   * Built with this view; getFps, isBlocked and the start and stop calls all go through it.
   */
  private RefreshController refreshController;
  /**
   * Drawn first in every frame and sized to the surface in surfaceChanged; it falls back to white
   * when no background attribute is given.
   */
  private Drawable background;
  /**
   * 网格渲染
   */
  private GridRenderer gridRenderer;
  /**
   * 手势处理
   */
  private GestureHandler gestureHandler;
  /**
   * Feeds every touch event to gestureHandler; its result decides whether onTouchEvent consumes
   * the event.
   */
  private GestureDetector gestureDetector;
  /**
   * Passage listeners receive the hit passage's offset, its data and its 1-based number. When they
   * are unset, taps fall back to performClick or performLongClick.
   */
  private PassageClickListener passageClickListener;
  private PassageLongClickListener passageLongClickListener;
  private PassageDoubleClickListener passageDoubleClickListener;
  /**
   * Called when a double tap hits no passage, or when no passage double-click listener is set.
   */
  private DoubleClickListener doubleClickListener;
  private ScrollListener scrollListener;
  /**
   * 脱机
   */
  private boolean offLineMode;
  /**
   * 是否正在滚动
   */
  boolean scrolling;
  /**
   * The paint and rect are created together by initScrollBar and shared by the scroll bar and the
   * progress bar. Both stay null until offline mode, a color change or the first progress draw
   * asks for them.
   */
  private Paint scrollBarPaint;
  private RectF scrollBarRect;
  @ColorInt
  private int scrollBarColor;
  /**
   * Lower limit of 8 dp on the bar width. For example, 100 visible points out of 100000 gives a
   * ratio of 0.001, which is under 1 px on 800 px of content, so the minimum is used instead.
   */
  private float minScrollBarWidth;
  /**
   * Thickness of both bars, measured upward from the bottom of the content area.
   */
  private float scrollBarHeight;
  /**
   * Only used to delay scrollResetRunnable; all of its pending messages are dropped on detach.
   */
  final Handler handler = new Handler();
  /**
   * Converts drag pixels into a sample offset together with sampling: change = sampling *
   * distanceX * coefficient. For example, 250 * 20 * 0.01 = 50 samples.
   */
  float scrollCoefficient = 0.01f;
  /**
   * In offline mode while not scrolling, this marks that the static frame is already on screen, so
   * run skips redrawing. setPoints, onScroll and stopPassages clear it to force one more frame.
   */
  private boolean frameDrawn;
  /**
   * Posted 500 ms after the latest scroll event; each new scroll event pushes it back.
   */
  final Runnable scrollResetRunnable = new ScrollResetRunnable(this);
  private boolean showPassageName = false;
  /**
   * Running sum of cutPerFrame over every frame that reached the wave update; nothing in this
   * class resets it.
   */
  private float horizontalDistance = 0;
  /**
   * Count of passages that are updated and drawn. It comes from the ecg_showPassgaeNumbers
   * attribute, setECGParams or setShowPassageNumbers, and is reused on attach to rebuild cleared
   * passages.
   */
  private int passageNumber;
  /**
   * The last array passed to setPassageNameArrays.
   */
  private String[] passageNames;

  public ECGView(Context context) {
    this(context, null);
  }

  public ECGView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * initView must run first, because initAttributes calls gridRenderer.applyAttributes and the
   * style setters.
   */
  public ECGView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
    initAttributes(attrs);
  }

  /**
   * Builds the shared paint and rect only once. The color is read from scrollBarColor at that
   * moment; later changes go through setScrollBarColor.
   */
  private void initScrollBar() {
    if (scrollBarPaint == null) {
      scrollBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      scrollBarPaint.setColor(scrollBarColor);
      scrollBarRect = new RectF();
      minScrollBarWidth = dp2px(8);
    }
  }

  /**
   * Registers the view as the holder callback, so the surfaceCreated, surfaceChanged and
   * surfaceDestroyed methods below drive start, sizing and stop.
   */
  private void initView() {
    holder = getHolder();
    holder.addCallback(this);
    refreshController = new RefreshController(this);
    gridRenderer = new GridRenderer();
    setKeepScreenOn(true);
    gestureHandler = new GestureHandler();
    gestureDetector = new GestureDetector(getContext(), gestureHandler);
  }

  /**
   * The read order matters. sampling and adUnit come first because setPassageAttr passes them to
   * setECGParams. scrollBarColor is read before setOffLineMode so that initScrollBar picks up the
   * attribute color.
   */
  private void initAttributes(AttributeSet attrs) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
        R.styleable.ECGView);
    //采样率和a/d值，如果没有请根据当前设备设置
    sampling = typedArray.getInt(R.styleable.ECGView_ecg_sampling, 0);
    // Both sampling and adUnit default to 0. With either at 0, drawPassages and drawPassageClip
    // skip the waves, leaving only the grid, until setECGParams supplies real values.
    adUnit = typedArray.getInt(R.styleable.ECGView_ecg_adUnit, 0);
    //设置两个重要参数：gain增益,chartSpeed速度
    chartSpeed = typedArray.getFloat(R.styleable.ECGView_ecg_chartSpeed,
        DEFAULT_CHART_SPEED);
    gain = typedArray.getFloat(R.styleable.ECGView_ecg_gain, DEFAULT_GAIN);

    //圆角矩形滚动条尺寸
    scrollBarHeight = typedArray.getDimension(
        R.styleable.ECGView_ecg_scrollBarHeight, dp2px(4));
    //设置圆角矩形滚动条颜色
    scrollBarColor = typedArray.getColor(
        R.styleable.ECGView_ecg_scrollBarColor, DEFAULT_SCROLL_BAR_COLOR);
    //设置为脱机模式
    setOffLineMode(
        typedArray.getBoolean(R.styleable.ECGView_ecg_offlineMode, false));
    //绘制背景
    background = typedArray.getDrawable(
        R.styleable.ECGView_android_background);
    if (background == null) background = new ColorDrawable(Color.WHITE);
    //绘制网格表格属性
    gridRenderer.applyAttributes(typedArray);
    setPassageAttr(typedArray);
    // Recycled only after setPassageAttr, which still reads from the same array.
    typedArray.recycle();
  }

  /**
   * Applies the passage attributes through the bulk setters. Each of them calls
   * ensurePassageCount(1) first, so the styles list exists before the passages are built at the
   * end.
   */
  private void setPassageAttr(TypedArray typedArray) {
    /* 上 下左右边距 */
    float left = typedArray.getDimension(
        R.styleable.ECGView_ecg_passagePaddingLeft, 0);
    float top = typedArray.getDimension(
        R.styleable.ECGView_ecg_passagePaddingTop, 0);
    float right = typedArray.getDimension(
        R.styleable.ECGView_ecg_passagePaddingRight, 0);
    float bottom = typedArray.getDimension(
        R.styleable.ECGView_ecg_passagePaddingBottom, 0);
    // Side paddings are applied first. The axis values and then the uniform padding are applied
    // over them only when present, so an absent attribute never resets an earlier value to 0.
    setPassagePadding(left, top, right, bottom);

    /* 垂直和水平方向的内边距 */
    if (typedArray.hasValue(
        R.styleable.ECGView_ecg_passagePaddingVertical)) {
      setPassagePaddingVertical(typedArray.getDimension(
          R.styleable.ECGView_ecg_passagePaddingVertical, 0));
    }
    if (typedArray.hasValue(
        R.styleable.ECGView_ecg_passagePaddingHorizontal)) {
      setPassagePaddingHorizontal(typedArray.getDimension(
          R.styleable.ECGView_ecg_passagePaddingHorizontal, 0));
    }

    /* 统一内边距应该写在最后, 以保证其为最高优先级 */
    if (typedArray.hasValue(R.styleable.ECGView_ecg_passagePadding)) {
      float padding = typedArray.getDimension(
          R.styleable.ECGView_ecg_passagePadding, 0);
      setPassagePadding(padding, padding, padding, padding);
    }
    //线颜色
    int lineColor = typedArray.getColor(R.styleable.ECGView_ecg_lineColor,
        DEFAULT_LINE_COLOR);
    setLineColor(lineColor);
    //点颜色默认等于线颜色
    int dotColor = typedArray.getColor(R.styleable.ECGView_ecg_dotColor,
        lineColor);
    setDotColor(dotColor);
    //线宽度
    float lineWidth = typedArray.getDimension(
        R.styleable.ECGView_ecg_lineWidth, dp2px(1));
    setLineWidth(lineWidth);
    //点半径
    float dotRadius = typedArray.getDimension(
        R.styleable.ECGView_ecg_dotRadius, dp2px(2));
    setDotRadius(dotRadius);
    //是否应该反转
    boolean shouldReverse = typedArray.getBoolean(
        R.styleable.ECGView_ecg_reverse, false);
    setReverse(shouldReverse);
    //显示点
    boolean showDot = typedArray.getBoolean(
        R.styleable.ECGView_ecg_showDot, true);
    setShowDot(showDot);
    //两幅间隔
    int coverInterval = typedArray.getInt(
        R.styleable.ECGView_ecg_coverInterval, 0);
    setCoverInterval(coverInterval);
    int animationType = typedArray.getInt(
        R.styleable.ECGView_ecg_animationType, 1);
    setECGAnimationType(animationType);
    // Defaults to a single passage when the attribute is missing.
    passageNumber = typedArray.getInt(
        R.styleable.ECGView_ecg_showPassgaeNumbers, 1);
    // Builds passageNumber passages, each given the style at its index as configured above.
    setECGParams(sampling, adUnit, passageNumber);
  }

  public int getAdUnit() {
    return adUnit;
  }

  public float getChartSpeed() {
    return chartSpeed;
  }

  public int getFps() {
    return refreshController.getFps();
  }

  public float getGain() {
    return gain;
  }

  public int getGridGravity() {
    return gridRenderer.getGravity();
  }

  public float getHorizontalDistance() {
    return horizontalDistance;
  }

  public int getHorizontalGridSize() {
    return gridRenderer.getHorizontalGridSize();
  }

  public String[] getPassageNameArrays() {
    return passageNames;
  }

  public int getSampling() {
    return sampling;
  }


  public float getSmallGridLength() {
    return gridRenderer.getSmallGridLength();
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Passages cleared on a previous detach are rebuilt for the current count; styles were kept.
    if (passages != null && passages.isEmpty() && passageNumber > 0) {
      setECGParams(sampling, adUnit, passageNumber);
    }
  }

  @Override protected void onDetachedFromWindow() {
    // Stops fling state, pending scroll resets and the refresh thread before passage data is
    // released, so no frame runs on a cleared list; styles are kept for the next attach.
    gestureHandler.resetFling();
    handler.removeCallbacksAndMessages(null);
    refreshController.release();
    if (passages != null) {
      for (int i = 0; i < passages.size(); i++) {
        passages.get(i).release();
      }
      passages.clear();
    }
    super.onDetachedFromWindow();
  }

  @Override @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent event) {
    // Gestures are ignored until passages exists. After that, onDown always returns true, so the
    // detector receives the whole gesture.
    return passages != null && gestureDetector.onTouchEvent(event);
  }

  /**
   * Draws one frame. In offline mode without scrolling, only the first call after frameDrawn was
   * cleared draws; later calls return before locking the canvas.
   */
  @Override public void run() {
    if (offLineMode && !scrolling) {
      if (frameDrawn) {
        return;
      }
      frameDrawn = true;
    }
    // lockCanvas returns null while the surface is unavailable, and the frame is then skipped.
    final Canvas canvas = holder.lockCanvas();
    if (canvas == null) {
      return;
    }
    // Each step paints over the previous one. drawPassages must come before drawPassageClip
    // because it updates the passages with this frame's layout and step sizes.
    try {
      //背景绘制
      drawBackground(canvas);
      //绘制网格并计算波形
      drawPassages(canvas);
      //绘制所有波形
      drawPassageClip(canvas);
      //绘制滚动条
      drawScrollBar(canvas);
      drawProgress(canvas);
    } catch (Exception e) {
      // A failing draw step only prints its exception; the finally block still tries to post the
      // canvas.
      e.printStackTrace();
    } finally {
      try {
        final Surface surface = holder.getSurface();
        // The canvas is posted only while the surface is still valid, and an exception from
        // posting is printed as well.
        if (surface != null && surface.isValid()) {
          holder.unlockCanvasAndPost(canvas);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Stores the drawable only in background for drawBackground; View's own background is not
   * changed because super is not called. The old bounds are copied so the new drawable covers the
   * same area before the next surfaceChanged.
   */
  @Override @Deprecated
  public void setBackgroundDrawable(Drawable drawable) {
    if (drawable == background) return;
    if (background != null && drawable != null) {
      drawable.setBounds(background.getBounds());
    }
    background = drawable;
  }

  public void setChartSpeed(float chartSpeed) {
    // Zero is rejected as well as negative values.
    if (chartSpeed <= 0) {
      throw new IllegalArgumentException("ChartSpeed can't less than 0");
    }
    this.chartSpeed = chartSpeed;
  }

  /**
   * Like the other bulk style setters, this applies to every style that exists now.
   * ensurePassageCount(1) only guarantees at least one style; styles added later are clones of
   * style 0.
   */
  public void setCoverInterval(int coverInterval) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setCoverInterval(coverInterval);
    }
  }

  public void setDotColor(@ColorInt int dotColor) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setDotColor(dotColor);
    }
  }

  public void setDotRadius(float dotRadius) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setDotRadius(dotRadius);
    }
  }

  public void setECGAnimationType(int animationType) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setAnimationType(animationType);
    }
  }

  /**
   * 设置所有ECG参数
   *
   * @param sampling 采样率
   * @param adUnit A/D per display units
   * @param passageNumber 通道数目
   */
  public void setECGParams(int sampling, int adUnit, int passageNumber) {
    // Exactly 15 is accepted. Zero or negative counts are rejected by ensurePassageCount below.
    if (passageNumber > MAX_PASSAGES) {
      throw new IllegalArgumentException("PassageNumber must be less than 15");
    }
    if (this.passages == null) {
      this.passages = new ArrayList<>();
    }
    // Styles are grown first so that styles.get(i) exists for each new passage.
    ensurePassageCount(passageNumber);
    this.passageNumber = passageNumber;
    // Only missing passages are created; existing ones keep their data and names. For example,
    // with 3 passages and passageNumber 5, passages at indexes 3 and 4 are added with styles 3 and
    // 4. Extra passages beyond passageNumber stay in the list but are not drawn.
    if (this.passages.size() < passageNumber) {
      for (int i = this.passages.size(); i < passageNumber; i++) {
        Passage passage = new Passage(getContext());
        passage.setStyle(styles.get(i));
        passage.setPassageName(Constants.DEFAULT_PASSAGE_NAMES[i]);
        this.passages.add(passage);
      }
    }
    // sampling and adUnit are replaced even when no passage was added.
    this.sampling = sampling;
    this.adUnit = adUnit;
  }

  public void setFlingInterpolator(Interpolator interpolator) {
    gestureHandler.setInterpolator(interpolator);
  }

  public void setFps(int fps) {
    refreshController.setFps(fps);
  }

  public void setGain(float gain) {
    if (gain <= 0) {
      throw new IllegalArgumentException("Gain can't less than 0");
    }
    this.gain = gain;
  }

  public void setGravity(int gravity) {
    gridRenderer.setGravity(gravity);
  }

  public void setGridFixHeight(boolean gridFixHeight) {
    gridRenderer.setGridFixHeight(gridFixHeight);
  }

  public void setHorizontalGridSize(int horizontalGridSize) {
    gridRenderer.setHorizontalGridSize(horizontalGridSize);
  }

  public void setInnerBorderColor(@ColorInt int color) {
    gridRenderer.setInnerBorderColor(color);
  }

  public void setInnerBorderWidth(float width) {
    gridRenderer.setInnerBorderWidth(width);
  }

  public void setLineColor(@ColorInt int lineColor) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setLineColor(lineColor);
    }
  }

  public void setLineWidth(float lineWidth) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setLineWidth(lineWidth);
    }
  }

  public void setMiddleBorderColor(@ColorInt int color) {
    gridRenderer.setMiddleBorderColor(color);
  }

  public void setMiddleBorderWidth(float width) {
    gridRenderer.setMiddleBorderWidth(width);
  }

  /**
   * Offline mode changes several paths. run draws only after frameDrawn is cleared, live setPoint
   * and addPoints calls are dropped, scroll and fling gestures are handled, and stopPassages no
   * longer stops passages.
   */
  public void setOffLineMode(boolean offLineMode) {
    this.offLineMode = offLineMode;
    if (offLineMode) {
      // Scroll bar resources are only created when switching on; switching off leaves them in
      // place.
      initScrollBar();
    }
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setOffLineMode(offLineMode);
    }
  }

  public void setOnDoubleClickListener(DoubleClickListener doubleClickListener) {
    this.doubleClickListener = doubleClickListener;
  }

  public void setOnPassageClickListener(
      PassageClickListener passageClickListener) {
    this.passageClickListener = passageClickListener;
  }

  public void setOnPassageDoubleClickListener(
      PassageDoubleClickListener passageDoubleClickListener) {
    this.passageDoubleClickListener = passageDoubleClickListener;
  }

  public void setOnPassageLongClickListener(
      PassageLongClickListener passageLongClickListener) {
    this.passageLongClickListener = passageLongClickListener;
  }

  public void setOuterBorderColor(@ColorInt int color) {
    gridRenderer.setOuterBorderColor(color);
  }

  public void setOuterBorderRadius(float radius) {
    gridRenderer.setOuterBorderRadius(radius);
  }

  public void setOuterBorderWidth(float width) {
    gridRenderer.setOuterBorderWidth(width);
  }

  /**
   * Names are applied by position starting at passage 1, so passages must hold at least
   * names.length entries.
   */
  public void setPassageNameArrays(String... names) {
    this.passageNames = names;
    if (names == null) {
      throw new NullPointerException("passageName is Null");
    }
    for (int i = 0; i < names.length; i++) {
      passages.get(i).setPassageName(names[i]);
    }
  }

  public void setPassagePadding(float left, float top, float right,
      float bottom) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setPadding(left, top, right, bottom);
    }
  }

  public void setPassagePaddingHorizontal(float horizontal) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setPaddingHorizontal(horizontal);
    }
  }

  public void setPassagePaddingVertical(float vertical) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setPaddingVertical(vertical);
    }
  }

  /**
   * 设置全部点
   *
   * @param points 点
   * @param passage 通道数
   */
  public void setPoints(List<Integer> points, int passage) {
    // passage is 1-based; a number above the current passage count is ignored without error.
    if (passages == null || passages.size() < passage) {
      return;
    }
    passages.get(passage - 1).setPoints(points);
    // Clearing frameDrawn makes run draw the new data once in offline mode.
    frameDrawn = false;
  }


  public void setReverse(boolean shouldReverse) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setReverse(shouldReverse);
    }
  }

  /**
   * Also works outside offline mode, because it creates the paint if needed before setting the
   * color.
   */
  public void setScrollBarColor(@ColorInt int scrollBarColor) {
    initScrollBar();
    this.scrollBarColor = scrollBarColor;
    scrollBarPaint.setColor(scrollBarColor);
  }

  public void setScrollBarHeight(float scrollBarHeight) {
    this.scrollBarHeight = scrollBarHeight;
  }

  public void setScrollCoefficient(float scrollCoefficient) {
    this.scrollCoefficient = scrollCoefficient;
  }

  public void setScrollListener(ScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  public void setShowDot(boolean showDot) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setShowDot(showDot);
    }
  }

  public void setShowGrid(boolean showGrid) {
    gridRenderer.setShowGrid(showGrid);
  }

  public void setShowInnerBorder(boolean showInnerBorder) {
    gridRenderer.setShowInnerBorder(showInnerBorder);
  }

  public void setShowMiddleBorder(boolean showBigBorder) {
    gridRenderer.setShowMiddleBorder(showBigBorder);
  }

  public void setShowOuterBorder(boolean showBorder) {
    gridRenderer.setShowOuterBorder(showBorder);
  }

  public void setShowPassageName(boolean showPassageName) {
    this.showPassageName = showPassageName;
    // Needs passages to be built; the flag is also stored for isShowPassageName.
    for (int i = 0; i < passages.size(); i++) {
      passages.get(i).setShowName(showPassageName);
    }
  }

  public void setShowPassageNumbers(int passageNumber) {
    // Only selects among passages already built; a larger count is ignored rather than creating
    // passages, which setECGParams does.
    if (passageNumber > passages.size()) return;
    this.passageNumber = passageNumber;
  }

  public void setVerticalBias(float verticalBias) {
    ensurePassageCount(1);
    for (int i = 0; i < styles.size(); i++) {
      styles.get(i).setVerticalBias(verticalBias);
    }
  }

  @Override public void surfaceChanged(SurfaceHolder holder, int format,
      int width, int height) {
    // The background always spans the whole surface.
    background.setBounds(0, 0, width, height);
  }

  @Override public void surfaceCreated(SurfaceHolder holder) {
    // Starts the RefreshController as soon as the surface exists.
    refreshController.start();
  }

  @Override public void surfaceDestroyed(SurfaceHolder holder) {
    // Stops refreshing and any fling once the surface is gone.
    stopPassages();
  }

  /**
   * 是否网格高度固定
   *
   * @return 是否固定
   */
  public boolean isGridFixHeight() {
    return gridRenderer.isGridFixHeight();
  }

  /**
   * @return 是否显示内边框
   */
  public boolean isShowInnerBorder() {
    return gridRenderer.isShowInnerBorder();
  }

  public boolean isShowMiddleBorder() {
    return gridRenderer.isShowMiddleBorder();
  }

  public boolean isShowPassageName() {
    return showPassageName;
  }


  /**
   * 停止
   */
  protected void stopPassages() {
    // Clearing frameDrawn lets the next run draw again in offline mode. Passages are stopped only
    // in live mode; offline data is left in place for browsing.
    frameDrawn = false;
    refreshController.stopRefresh();
    gestureHandler.resetFling();
    if (passages != null && !offLineMode) {
      for (Passage passage : passages) {
        passage.stop();
      }
    }
  }

  /**
   * 开始
   */
  protected void startPassages() {
    // Resumes refreshing through the controller; the passages themselves are not touched here.
    refreshController.startRefresh();
  }

  private void drawPassages(final Canvas canvas) {
    // The grid is drawn first and lays out the content rectangle that the checks and passage
    // updates below read. With an empty rectangle, or with sampling or adUnit not set, only the
    // grid appears.
    gridRenderer.draw(canvas, getPaddingLeft(), getPaddingTop(),
        getPaddingRight(), getPaddingBottom());
    if (gridRenderer.getContentWidth() <= 0
        || gridRenderer.getContentHeight() <= 0) {
      return;
    }
    if (sampling <= 0 || adUnit <= 0) {
      return;
    }
    // Horizontal pixels advanced per sample. For example, sampling 250, speed 25 and a 10 px small
    // grid give 1/250 * 25 * 10 = 1 px.
    final float cutPerFrame =
        1f / sampling * chartSpeed * gridRenderer.getSmallGridLength();
    // Vertical pixels per A/D unit. For example, gain 10 with a 10 px small grid and adUnit 200
    // gives 10 * 10 / 200 = 0.5 px.
    final float coordinateStep =
        gain * gridRenderer.getSmallGridLength() / adUnit;
    horizontalDistance += cutPerFrame;
    // Each passage receives its 1-based position and the total count, along with the content
    // rectangle, both step sizes, sampling and the current fps.
    for (int i = 0; i < passageNumber; i++) {
      passages.get(i).update(gridRenderer.getContentWidth(),
          gridRenderer.getContentHeight(), i + 1,
          passageNumber, gridRenderer.getContentLeft(),
          gridRenderer.getContentTop(), cutPerFrame,
          coordinateStep, sampling, getFps());
    }
  }

  private void drawPassageClip(Canvas canvas) {
    //检查是否需要绘制
    if (passages == null || gridRenderer.getContentWidth() <= 0
        || gridRenderer.getContentHeight() <= 0 || sampling <= 0
        || adUnit <= 0) {
      return;
    }
    canvas.save();
    // Clipping keeps waves and overlays inside the content rectangle; restore removes the clip
    // before the bars are drawn.
    canvas.clipRect(gridRenderer.getContentLeft(),
        gridRenderer.getContentTop(),
        gridRenderer.getContentRight(),
        gridRenderer.getContentBottom());
    for (int i = 0; i < passageNumber; i++) {
      passages.get(i).drawWave(canvas);
      passages.get(i).drawOverlay(canvas);
    }
    canvas.restore();
  }

  private void drawScrollBar(Canvas canvas) {
    // The bar appears only in offline mode while scrolling, once initScrollBar has run, and only
    // on frames where frameDrawn is false.
    if (!(offLineMode && scrolling && scrollBarRect != null) || frameDrawn) {
      return;
    }
    if (passages == null || passages.size() == 0) {
      return;
    }
    // Passage 0 stands for all passages here. For example, 500 visible points out of 2000 gives
    // rate 0.25, so on 800 px of content the bar is 200 px wide.
    float rate = passages.get(0).getVisibleCount() /
        (float) passages.get(0).getPoints().size();
    // When the whole recording fits on screen, no bar is drawn.
    if (rate >= 1) {
      return;
    }
    // For example, offset 1000 out of 2000 gives scrollRate 0.5, so the bar starts 400 px into an
    // 800 px content area.
    float scrollRate = passages.get(0).getOffset() /
        (float) passages.get(0).getPoints().size();
    float barWidth = rate * gridRenderer.getContentWidth();
    if (barWidth < minScrollBarWidth) {
      barWidth = minScrollBarWidth;
    }
    float left = gridRenderer.getContentLeft() +
        gridRenderer.getContentWidth() * scrollRate;
    float right = left + barWidth;
    float top = gridRenderer.getContentBottom() - scrollBarHeight;
    float bottom = gridRenderer.getContentBottom();
    // The bar is clamped to the content edges with its width unchanged. Reaching either end also
    // clears the fling flag.
    if (left <= gridRenderer.getContentLeft()) {
      left = gridRenderer.getContentLeft();
      right = left + barWidth;
      gestureHandler.resetFling();
    }
    if (right >= gridRenderer.getContentRight()) {
      right = gridRenderer.getContentRight();
      left = right - barWidth;
      gestureHandler.resetFling();
    }
    scrollBarRect.set(left, top, right, bottom);
    // The corner radius is a fixed 10 px and does not scale with density.
    canvas.drawRoundRect(scrollBarRect, 10, 10, scrollBarPaint);
  }

  public void setDotColor(@ColorInt int dotColor, int passage) {
    // The per-passage setters take 1-based numbers and grow styles up to that number first, so a
    // style can be configured before its passage exists.
    ensurePassageCount(passage);
    styles.get(passage - 1).setDotColor(dotColor);
  }

  public void setDotRadius(float dotRadius, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setDotRadius(dotRadius);
  }

  public void setECGAnimationType(int animationType, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setAnimationType(animationType);
  }

  public void setLineColor(@ColorInt int lineColor, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setLineColor(lineColor);
  }

  public void setLineWidth(float lineWidth, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setLineWidth(lineWidth);
  }

  public void setPassagePadding(float left, float top, float right,
      float bottom, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setPadding(left, top, right, bottom);
  }

  public void setPassagePaddingHorizontal(float horizontal, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setPaddingHorizontal(horizontal);
  }

  public void setPassagePaddingVertical(float vertical, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setPaddingVertical(vertical);
  }

  public void setReverse(boolean shouldReverse, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setReverse(shouldReverse);
  }

  public void setShowDot(boolean showDot, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setShowDot(showDot);
  }

  public void setVerticalBias(float verticalBias, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setVerticalBias(verticalBias);
  }

  public void setCoverInterval(int coverInterval, int passage) {
    ensurePassageCount(passage);
    styles.get(passage - 1).setCoverInterval(coverInterval);
  }

  public void setECGParams(TorvovikDevice torvovikDevice) {
    // A null device is ignored. Reverse is applied to all styles after the passages are built.
    if (torvovikDevice == null) return;
    setECGParams(torvovikDevice.getSampling(), torvovikDevice.getAdUnit(),
        torvovikDevice.getPassageNumbers());
    setReverse(torvovikDevice.isReverse());
  }

  public boolean isOffLineMode() {
    return offLineMode;
  }

  /**
   * Grows styles to at least passage entries and never shrinks the list. The first entry is a
   * fresh PassageStyle; later ones are clones of style 0, with a fresh style used if cloning
   * throws. For example, with one style and passage 3, two clones are appended.
   */
  private void ensurePassageCount(int passage) {
    if (passage < 1) {
      throw new IllegalArgumentException(
          "PassageIndex can't be less than 1");
    }
    if (passage > MAX_PASSAGES) {
      throw new IllegalArgumentException("PassageIndex must less than 15");
    }
    if (styles == null) {
      styles = new ArrayList<>();
      PassageStyle passageStyle = new PassageStyle();
      styles.add(passageStyle);
    }
    if (styles.size() < passage) {
      for (int i = styles.size(); i < passage; i++) {
        PassageStyle passageStyle;
        try {
          passageStyle = styles.get(0).clone();
        } catch (CloneNotSupportedException e) {
          e.printStackTrace();
          passageStyle = new PassageStyle();
        }
        styles.add(passageStyle);
      }
    }
  }

  private int dp2px(float dp) {
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example, 4
    // dp at density 2.625 gives 10.5 + 0.5 = 11.0, which becomes 11.
    final float scale = getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  /**
   * 设置单个点
   *
   * @param point 点
   * @param passage 通道数
   */
  public void setPoint(int point, int passage) {
    // Ignored in offline mode, or while refreshController reports blocked; passage is 1-based.
    if (passages == null || passages.size() < passage || offLineMode) {
      return;
    }
    if (refreshController.isBlocked()) {
      return;
    }
    passages.get(passage - 1).addPoint(point);
  }

  /**
   * 添加多个点
   *
   * @param points 点
   * @param passageNumber 通道数
   */
  public void addPoints(List<Integer> points, int passageNumber) {
    // Uses the same drop rules as setPoint; passageNumber here means the 1-based target passage,
    // not the field.
    if (passages == null || passages.size() < passageNumber || offLineMode) {
      return;
    }
    if (refreshController.isBlocked()) {
      return;
    }
    passages.get(passageNumber - 1).addPoints(points);
  }

  public boolean isScrollBarVisible() {
    return gridRenderer.isShowGrid();
  }

  /**
   * Relies on the bounds set in surfaceChanged or copied in setBackgroundDrawable.
   */
  private void drawBackground(Canvas canvas) {
    background.draw(canvas);
  }

  public void markPassages(int... numbers) {
    if (numbers == null || numbers.length == 0) return;
    // Sorting puts the largest number last, so one ensurePassageCount call covers every entry.
    // When the caller passes an array directly, that array is reordered. For example, (5, 2)
    // becomes (2, 5), styles grow to 5, and styles 1 and 4 are marked.
    Arrays.sort(numbers);
    ensurePassageCount(numbers[numbers.length - 1]);
    for (int i : numbers) {
      styles.get(i - 1).setMarked(true);
    }
  }

  /**
   * Set by setProgress and read by drawProgress on each frame that draws.
   */
  private int progress;
  private int maxProgress;

  /**
   * Live samples of one passage as a device delivers them (TorvovikDevice.a): added like
   * addPoints.
   */
  public void addData(int passage, int[] data) {
    // Boxes the samples into a new list and delegates to addPoints, so the same drop rules apply.
    // Note that the passage comes first here, unlike in addPoints.
    List<Integer> points = new ArrayList<>(data.length);
    for (int value : data) {
      points.add(value);
    }
    addPoints(points, passage);
  }

  /** How far the device's transfer has come; shown as a bar along the bottom of the paper. */
  public void setProgress(int progress, int maxProgress) {
    // Does not request a redraw itself; the values are picked up by the next frame that run
    // actually draws.
    this.progress = progress;
    this.maxProgress = maxProgress;
  }

  private void drawProgress(Canvas canvas) {
    // Nothing is drawn until both values are positive.
    if (maxProgress <= 0 || progress <= 0) {
      return;
    }
    initScrollBar();
    // The ratio is clamped to 1. For example, 30 of 120 fills a quarter of the content width, and
    // 150 of 120 fills all of it.
    float right = gridRenderer.getContentLeft() + gridRenderer.getContentWidth()
        * Math.min(1f, progress / (float) maxProgress);
    // Reuses the scroll bar rect and paint, drawn after the scroll bar as a square-cornered bar of
    // the same height.
    scrollBarRect.set(gridRenderer.getContentLeft(),
        gridRenderer.getContentBottom() - scrollBarHeight, right,
        gridRenderer.getContentBottom());
    canvas.drawRect(scrollBarRect, scrollBarPaint);
  }

  /**
   * Turns detector callbacks into passage hit tests and offline browsing. The handler is passed to
   * FlingUpdateListener, and its flinging, velocity, scrollOffset and fps fields are
   * package-visible.
   */
  class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    /**
     * Runs from the fling velocity down to 0; every update goes to FlingUpdateListener.
     */
    private final ValueAnimator animator = new ValueAnimator();
    boolean flinging;
    float velocity;
    float scrollOffset;
    int fps;

    GestureHandler() {
      animator.addUpdateListener(new FlingUpdateListener(this, ECGView.this));
    }

    /**
     * The passage hit test runs only when a passage listener is set and no scroll is active, and
     * the first passage containing the point wins. Every other path falls back to
     * doubleClickListener, returning false when none is set.
     */
    @Override public boolean onDoubleTap(MotionEvent e) {
      if (passageDoubleClickListener != null) {
        if (passages != null) {
          for (int i = 0; i < passages.size() && !scrolling; i++) {
            if (passages.get(i).contains(e.getX(), e.getY())) {
              passageDoubleClickListener.onPassageDoubleClick(
                  passages.get(i).getOffset(), passages.get(i).getData(),
                  i + 1);
              return true;
            }
          }
          return doubleClickListener != null
              && doubleClickListener.onDoubleClick();
        } else {
          return doubleClickListener != null
              && doubleClickListener.onDoubleClick();
        }
      } else {
        return doubleClickListener != null
            && doubleClickListener.onDoubleClick();
      }
    }

    @Override public boolean onDown(MotionEvent e) {
      // Returning true keeps the detector delivering scroll, fling and tap events. The current fps
      // is captured for the fling that may follow.
      flinging = false;
      fps = refreshController.getFps();
      return true;
    }

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2,
        float velocityX, float velocityY) {
      // In live mode, flings are not consumed.
      if (!offLineMode) {
        return false;
      }
      flinging = true;
      scrolling = true;
      // Cancelling first restarts the animation from the new velocity.
      animator.cancel();
      // The duration scales with velocity relative to view width. For example, 3000 px/s on a 1000
      // px wide view gives 3000 ms.
      animator.setDuration((long) (Math.abs(velocityX) / getWidth() * 1000));
      animator.setFloatValues(velocityX, 0);
      animator.start();
      return true;
    }

    @Override public void onLongPress(MotionEvent e) {
      // Without a passage listener, with no passage hit, or while scrolling, this falls back to
      // performLongClick.
      if (passageLongClickListener == null) {
        performLongClick();
      } else {
        if (passages != null) {
          boolean longClicked = false;
          for (int i = 0; i < passages.size(); i++) {
            if (scrolling) {
              break;
            }
            if (passages.get(i).contains(e.getX(), e.getY())) {
              passageLongClickListener.onPassageLongClick(
                  passages.get(i).getOffset(), passages.get(i).getData(),
                  i + 1);
              longClicked = true;
              break;
            }
          }
          if (!longClicked) {
            performLongClick();
          }
        } else {
          performLongClick();
        }
      }
    }

    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2,
        float distanceX, float distanceY) {
      if (!offLineMode) return false;
      // Only drags that start inside the content area, measured from the view's padding, move the
      // recording.
      if (e1.getX() < getPaddingLeft() ||
          e1.getX() > getPaddingLeft() + gridRenderer.getContentWidth() ||
          e1.getY() < getPaddingTop() ||
          e1.getY() > getPaddingTop() + gridRenderer.getContentHeight()) {
        return false;
      }
      frameDrawn = false;
      scrolling = true;
      Passage passage;
      for (int i = 0; i < passages.size(); i++) {
        passage = passages.get(i);
        // Every passage shifts by the same amount, and the int cast truncates toward zero. A
        // positive distanceX, with the finger moving left, increases the offset; for example,
        // offset 100 with sampling 250, distanceX 20 and coefficient 0.01 becomes 150.
        passage.setOffset(
            (int) (passage.getOffset()
                + sampling * distanceX * scrollCoefficient));
        // The listener is called once per passage with that passage's range, its new offset and
        // its 1-based number.
        if (scrollListener != null) {
          scrollListener.onScroll(passage.getScrollStart(),
              passage.getScrollEnd(), passage.getOffset(), i + 1);
        }
      }
      // Removing before posting leaves only one pending reset, which fires 500 ms after the last
      // scroll event.
      handler.removeCallbacks(scrollResetRunnable);
      handler.postDelayed(scrollResetRunnable, SCROLL_RESET_DELAY);
      return true;
    }

    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
      // The detector calls this only after ruling out a double tap. Without a passage listener,
      // with no hit, or while scrolling, it falls back to performClick.
      if (passageClickListener == null) {
        return performClick();
      }
      if (passages != null) {
        for (int i = 0; i < passages.size() && !scrolling; i++) {
          if (passages.get(i).contains(e.getX(), e.getY())) {
            passageClickListener.onPassageClick(passages.get(i).getOffset(),
                passages.get(i).getData(), i + 1);
            return true;
          }
        }
        return performClick();
      } else {
        return performClick();
      }
    }

    /**
     * Clears only the flag; the animator is not cancelled here.
     */
    void resetFling() {
      if (flinging) {
        flinging = false;
      }
    }

    void setInterpolator(Interpolator interpolator) {
      // Applies to the animator used by later flings.
      animator.setInterpolator(interpolator);
    }
  }
}
