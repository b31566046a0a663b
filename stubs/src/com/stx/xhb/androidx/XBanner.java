/*
 * Stand-in for XBanner (com.stx.xhb.androidx), which no registry here serves: a pager of banner
 * pages, each inflated from the given layout and filled by the XBannerAdapter, that turns to the
 * next page every five seconds while auto play is on and it is on screen.
 */
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {

	private static final long AUTO_PLAY_TIME = 5000;

	public interface XBannerAdapter {
		void loadBanner(XBanner banner, Object model, View view, int position);
	}

	private final ViewPager mViewPager;
	private XBannerAdapter mAdapter;
	private List<?> mModels = new ArrayList<>();
	private int mLayoutResId;
	private boolean mAutoPlayAble;

	private final Runnable mAutoSwitchTask = new Runnable() {
		@Override
		public void run() {
			if (mModels.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mModels.size());
			}
			postDelayed(this, AUTO_PLAY_TIME);
		}
	};

	public XBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadImage(XBannerAdapter adapter) {
		mAdapter = adapter;
	}

	public void setData(int layoutResId, List<?> models, List<String> tips) {
		mLayoutResId = layoutResId;
		mModels = models == null ? new ArrayList<>() : models;
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mModels.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
				if (mAdapter != null) {
					mAdapter.loadBanner(XBanner.this, mModels.get(position), view, position);
				}
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void setAutoPlayAble(boolean autoPlayAble) {
		mAutoPlayAble = autoPlayAble;
		removeCallbacks(mAutoSwitchTask);
		if (autoPlayAble && isAttachedToWindow()) {
			postDelayed(mAutoSwitchTask, AUTO_PLAY_TIME);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setAutoPlayAble(mAutoPlayAble);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAutoSwitchTask);
		super.onDetachedFromWindow();
	}
}
