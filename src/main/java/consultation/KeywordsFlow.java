package consultation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Scatters up to MAX fed keywords as clickable TextViews over the view, one per horizontal band
 * in random order, at a random x and text size. go2Show fades the shown words out and the fed
 * ones in: ANIMATION_IN grows them from nothing, ANIMATION_OUT shrinks them from twice their
 * size. A click on a word goes to the listener set with setOnItemClickListener.
 */
public class KeywordsFlow extends FrameLayout {

	public static final int MAX = 10;
	public static final int ANIMATION_IN = 1;
	public static final int ANIMATION_OUT = 2;

	private static final int TEXT_SIZE_MIN = 14;
	private static final int TEXT_SIZE_MAX = 24;
	private static final int[] COLORS = { 0xFFFF7000, 0xFF3399CC, 0xFF66AA33, 0xFFCC3366,
			0xFF9966CC, Color.DKGRAY };

	private List<String> vecKeywords = new ArrayList<String>();
	private List<TextView> shownViews = new ArrayList<TextView>();
	private OnClickListener itemClickListener;
	private long animDuration = 800;
	private Random random = new Random();
	// go2Show before the view has a size waits here for the first layout.
	private int pendingAnimType = 0;

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		animDuration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Queues a keyword for the next go2Show; false once MAX are queued.
	 */
	public boolean feedKeyword(String keyword) {
		if (vecKeywords.size() < MAX) {
			return vecKeywords.add(keyword);
		}
		return false;
	}

	/**
	 * Empties the queue; the words on screen stay until the next go2Show.
	 */
	public void rubKeywords() {
		vecKeywords.clear();
	}

	/**
	 * Replaces the shown words with the queued ones. Returns false for an unknown type.
	 */
	public boolean go2Show(int animType) {
		if (animType != ANIMATION_IN && animType != ANIMATION_OUT) {
			return false;
		}
		if (getWidth() == 0 || getHeight() == 0) {
			pendingAnimType = animType;
			return true;
		}
		pendingAnimType = 0;
		hideShown();
		showKeywords(animType);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingAnimType != 0 && getWidth() > 0 && getHeight() > 0) {
			final int type = pendingAnimType;
			pendingAnimType = 0;
			post(new Runnable() {
				@Override
				public void run() {
					go2Show(type);
				}
			});
		}
	}

	private void hideShown() {
		for (final TextView tv : shownViews) {
			AlphaAnimation out = new AlphaAnimation(1f, 0f);
			out.setDuration(animDuration);
			out.setFillAfter(true);
			out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					post(new Runnable() {
						@Override
						public void run() {
							removeView(tv);
						}
					});
				}
			});
			tv.setOnClickListener(null);
			tv.setClickable(false);
			tv.startAnimation(out);
		}
		shownViews.clear();
	}

	private void showKeywords(int animType) {
		int count = vecKeywords.size();
		if (count == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int band = height / count;

		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			rows.add(i);
		}
		Collections.shuffle(rows, random);

		for (int i = 0; i < count; i++) {
			TextView tv = new TextView(getContext());
			tv.setText(vecKeywords.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					TEXT_SIZE_MIN + random.nextInt(TEXT_SIZE_MAX - TEXT_SIZE_MIN + 1));
			tv.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			tv.setSingleLine(true);
			tv.setOnClickListener(itemClickListener);

			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int textWidth = Math.min(tv.getMeasuredWidth(), width);
			int textHeight = tv.getMeasuredHeight();

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.leftMargin = getPaddingLeft() + random.nextInt(width - textWidth + 1);
			lp.topMargin = getPaddingTop() + rows.get(i) * band
					+ Math.max(0, (band - textHeight) / 2);
			addView(tv, lp);

			AnimationSet set = new AnimationSet(true);
			float from = animType == ANIMATION_IN ? 0f : 2f;
			set.addAnimation(new ScaleAnimation(from, 1f, from, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			set.addAnimation(new AlphaAnimation(0f, 1f));
			set.setDuration(animDuration);
			tv.startAnimation(set);
			shownViews.add(tv);
		}
	}
}
