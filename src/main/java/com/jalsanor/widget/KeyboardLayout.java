/*
 * Sizes a FrameLayout to the soft keyboard's height so content can take the keyboard's place. A
 * global layout listener is registered on attach and removed on detach. It compares the window's
 * visible frame with a reference height to decide whether the keyboard is shown. It then saves the
 * measured height in AppSettings, resizes this view through its layout params and reports each
 * check to the KeyboardListener. onMeasure reads the saved height back, falling back to 200 dp
 * when none is stored or in the layout editor.
 */
package com.jalsanor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.jalsanor.utils.AppSettings;
import com.jalsanor.utils.DensityUtils;

/**
 * 输入法布局
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardListener {
        /**
         * called on each global layout with whether the keyboard is shown and the measured height difference.
         */
        void onKeyboardChanged(boolean shown, int keyboardHeight);
    }

    private KeyboardListener keyboardListener;

    private boolean keyboardShown = false;

    /**
     * Last height measured while the keyboard was shown; it keeps that value after the keyboard
     * hides.
     */
    private int keyboardHeight = 0;

    private GlobalLayoutListener globalLayoutListener;

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public KeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public KeyboardLayout(Context context) {
        this(context, null, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (globalLayoutListener == null) {
            globalLayoutListener = new GlobalLayoutListener();
        }
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (globalLayoutListener != null) {
            // Nulling the listener means a reattach creates a new one, so its cached reference
            // height is looked up again.
            getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        if (isInEditMode()) {
            height = DensityUtils.dp2px(getContext(), 200);
        } else {
            // Ignores the parent's height spec and uses the height the listener saved on an
            // earlier layout pass.
            height = AppSettings.getInstance().getKeyboardHeight();
        }
        if (height <= 0) {
            height = DensityUtils.dp2px(getContext(), 200);
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
        // Children are measured to exactly this width and height, so match-parent children fill
        // the keyboard area.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        measureChildren(width, heightSpec);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final Rect visibleFrame = new Rect();
        private int cachedHeight = 0;

        private int getDefaultKeyboardHeight() {
            // Only a positive value is cached; a zero result is looked up again on the next call.
            if (cachedHeight > 0) {
                return cachedHeight;
            }
            cachedHeight = DensityUtils.getDefaultKeyboardHeight(getContext());
            return cachedHeight;
        }

        @Override
        public void onGlobalLayout() {
            KeyboardLayout.this.getWindowVisibleDisplayFrame(visibleFrame);
            int defaultKeyboardHeight = getDefaultKeyboardHeight();
            // Example: a reference of 2000 px and a visible bottom of 1200 px give a difference of
            // 800 px. 800 exceeds 2000 / 5 = 400, so the keyboard counts as shown with height 800.
            int heightDiff = defaultKeyboardHeight - visibleFrame.bottom;
            boolean shown = false;
            //这次的高度变化是否已经超过键盘高度的1/5，超过表示键盘弹出，否则键盘收起了
            if (Math.abs(heightDiff) > defaultKeyboardHeight / 5) {
                shown = true;
                keyboardHeight = heightDiff;
                AppSettings.getInstance().setKeyboardHeight(keyboardHeight);
                //match the layout height to the keyboard height
                ViewGroup.LayoutParams layparams = getLayoutParams();
                // Params are set only when the height changes. Setting them requests a new layout,
                // which fires this listener again, so setting them on every pass would keep
                // repeating it.
                if (layparams.height != keyboardHeight) {
                    layparams.height = keyboardHeight;
                    setLayoutParams(layparams);
                }
            }
            keyboardShown = shown;
            if (keyboardListener != null) {
                // Called on every global layout, not only on changes. It receives the raw
                // difference even when shown is false.
                keyboardListener.onKeyboardChanged(shown, heightDiff);
            }
        }
    }
}
