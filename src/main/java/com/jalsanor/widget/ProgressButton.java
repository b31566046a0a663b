/*
 * Builds a clickable button from an inflated layout that holds a MaterialProgressBar and a label,
 * styled from XML attributes with white and 14 as defaults. showLoading and hideLoading switch the
 * spinner and the enabled state together. progressTransformer ties them to an RxJava stream's
 * subscription, completion and error. loadingVisibility is the single state that isLoading reads.
 */
package com.jalsanor.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jalsanor.R;

import com.jalsanor.utils.DensityUtils;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ProgressButton extends ConstraintLayout {
    /**
     * Compared against loadingVisibility: only MODE_LOADING means loading, and any other value
     * counts as idle.
     */
    private final int MODE_LOADING = 1;
    private final int MODE_IDLE = 2;

    private MaterialProgressBar progressBar;
    private TextView label;

    private int loadingVisibility;
    private CharSequence text;
    private int textColor;
    private float textSize;
    private int progressColor;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // State list animators exist only from API 21, so older devices skip this.
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(
                    AnimatorInflater.loadStateListAnimator(getContext(), R.animator.progress_button_animator));
        }
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        // Attributes are read by index within R.styleable.ProgressButton, so these positions must
        // match that array's order. Default 2 equals MODE_IDLE, so the spinner starts hidden
        // unless the attribute is 1.
        loadingVisibility = a.getInt(1, 2);
        // The default goes through DensityUtils.sp2px. Like a dimension from XML, it is applied as
        // raw pixels below.
        textSize = a.getDimension(4, DensityUtils.sp2px(getContext(), 14.0F));
        text = a.getText(2);
        textColor = a.getColor(3,
                ContextCompat.getColor(getContext(), R.color.white));
        progressColor = a.getColor(0,
                ContextCompat.getColor(getContext(), R.color.white));
        a.recycle();

        // Passing this as root attaches the inflated views as children of this layout, so
        // findViewById on the result finds them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.progress_button, this);
        progressBar = view.findViewById(R.id.progressBar);
        label = view.findViewById(R.id.text);

        progressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(progressColor));
        progressBar.setVisibility(loadingVisibility == MODE_LOADING ? VISIBLE : GONE);
        label.setTextColor(textColor);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Lets the container take clicks itself; showLoading then blocks them by disabling it.
        setClickable(true);
    }

    public boolean isLoading() {
        return loadingVisibility == MODE_LOADING;
    }

    /**
     * Use with compose. Subscribing shows the spinner and disables the button, and completion or
     * an error restores both.
     */
    public <T> ObservableTransformer<T, T> progressTransformer() {
        return upstream -> upstream
                .doOnSubscribe((Consumer<Disposable>) disposable -> showLoading())
                .doOnComplete(this::hideLoading)
                .doOnError((Consumer<Throwable>) throwable -> hideLoading());
    }

    public void showLoading() {
        loadingVisibility = MODE_LOADING;
        progressBar.setVisibility(VISIBLE);
        setEnabled(false);
    }

    public void hideLoading() {
        // GONE is not MODE_LOADING, so isLoading returns false afterwards.
        loadingVisibility = GONE;
        progressBar.setVisibility(GONE);
        setEnabled(true);
    }

    public int getProgressColor() {
        return progressColor;
    }

    /**
     * Returns the stored value, which setText keeps in step with the label.
     */
    public CharSequence getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(progressColor));
    }

    public void setText(CharSequence text) {
        this.text = text;
        label.setText(text);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        label.setTextColor(textColor);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        label.setTextSize(textSize);
    }
}
