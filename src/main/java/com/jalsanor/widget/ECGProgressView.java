/*
 * Builds a compound gauge in code: a CircleProgressView filling the layout, a large value label
 * centred in it, a unit label below the value and an icon above it, animated by an animator loaded
 * from resources. The progress getters and setters pass straight through to the inner
 * CircleProgressView, so clamping and the animation of the second value happen there. Views must
 * be created before they are laid out, because layoutViews reads the value label's id for the icon
 * and unit constraints; setupViews fixes that order in the constructor. setIconAnimShow controls
 * the icon animator, which is cancelled when the view leaves its window.
 */
package com.jalsanor.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jalsanor.R;

public class ECGProgressView extends ConstraintLayout {

    private CircleProgressView progressView;
    private TextView valueText;
    private TextView unitText;
    private ImageView loveIcon;

    private Animator loveAnimator;

    public ECGProgressView(Context context) {
        this(context, null);
    }

    public ECGProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECGProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        createViews();
        layoutViews();
    }

    private void createViews() {
        progressView = new CircleProgressView(getContext());
        // Ids are needed because constraint params refer to siblings by id, as the unit label and
        // the icon do with the value label.
        progressView.setId(R.id.ecg_progress_view_circle);

        valueText = new TextView(getContext());
        valueText.setId(R.id.ecg_progress_view_hr);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        valueText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        unitText = new TextView(getContext());
        unitText.setId(R.id.ecg_progress_view_bpm);
        unitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        unitText.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorLightBlack));
        // The unit string is uppercased with the default locale; setUnit later replaces it exactly
        // as given.
        unitText.setText(getContext().getString(R.string.bpm).toUpperCase());

        loveIcon = new ImageView(getContext());
        loveIcon.setId(R.id.ecg_progress_view_love);
        loveIcon.setImageResource(R.drawable.ic_favorite);

        loveAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.ecg_progress_love_anim);
        // Binding the target here means setIconAnimShow only has to start, pause or resume the
        // animator.
        loveAnimator.setTarget(loveIcon);
    }

    private void layoutViews() {
        // A size of 0 with constraints on all four parent edges means match-constraints, so the
        // ring takes the full size of this layout.
        ConstraintLayout.LayoutParams progressViewParams = new ConstraintLayout.LayoutParams(0, 0);
        progressViewParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        progressViewParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        progressViewParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        progressViewParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        progressView.setLayoutParams(progressViewParams);

        ConstraintLayout.LayoutParams valueTextParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        valueTextParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        valueTextParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        valueTextParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // Constrained to all four parent edges, the value label sits in the centre; the unit label
        // and the icon attach to it from below and above.
        valueTextParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        valueText.setLayoutParams(valueTextParams);

        ConstraintLayout.LayoutParams unitTextParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        unitTextParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        unitTextParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        unitTextParams.topToBottom = valueText.getId();
        unitText.setLayoutParams(unitTextParams);

        ConstraintLayout.LayoutParams loveParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        loveParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        loveParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        loveParams.bottomToTop = valueText.getId();
        loveIcon.setLayoutParams(loveParams);

        // Children draw in the order they are added, so the ring paints over the unit label and
        // under the value label and the icon.
        addView(unitText);
        addView(progressView);
        addView(valueText);
        addView(loveIcon);
    }

    public float getProgress() {
        return progressView.getProgress();
    }

    public float getSecondProgress() {
        return progressView.getSecondProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loveAnimator != null) {
            loveAnimator.cancel();
        }
    }

    public void setIconAnimShow(boolean show) {
        // Animator pause, resume and isPaused exist only from API 19, so on older versions this
        // call has no effect.
        if (Build.VERSION.SDK_INT >= 19) {
            if (show) {
                // A paused animator resumes where it stopped and an unstarted one starts. A
                // running one is left alone, so repeated show calls do not restart it.
                if (loveAnimator.isStarted() && loveAnimator.isPaused()) {
                    loveAnimator.resume();
                } else if (!loveAnimator.isStarted()) {
                    loveAnimator.start();
                }
            } else {
                // Pausing instead of cancelling keeps the animator's position for the next resume.
                loveAnimator.pause();
            }
        }
    }


    public void setProgress(float progress) {
        progressView.setProgress(progress);
    }

    public void setSecondProgress(float progress) {
        progressView.setSecondProgress(progress);
    }

    public void setUnit(String text) {
        unitText.setText(text);
    }

    public void setValue(int value) {
        valueText.setText(String.valueOf(value));
    }
}
