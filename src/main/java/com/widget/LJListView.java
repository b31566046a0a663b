package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsanor.R;

/**
 * ListView with a pull-down refresh header and a load-more footer. The header is added in the
 * constructor, so it is list position 0 and the adapter's first row is position 1 in
 * onItemClick. Pulling the header past its full height and letting go calls
 * IXListViewListener.onRefresh; scrolling to the bottom or clicking the footer calls onLoadMore.
 * The header and footer stay in their busy state until stopRefresh / stopLoadMore.
 */
public class LJListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	// The header grows by the finger distance divided by this.
	private static final float OFFSET_RADIO = 1.8f;

	private Context mContext;
	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mPullLoading = false;

	private float mLastY = -1;

	public LJListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initWithContext();
	}

	private void initWithContext() {
		float density = mContext.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);

		// header: the content's height is what is shown; its row keeps the full height and sits
		// at the bottom, so a partly pulled header shows its lower part.
		mHeaderView = new LinearLayout(mContext);
		mHeaderContent = new LinearLayout(mContext);
		mHeaderContent.setGravity(Gravity.BOTTOM);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));

		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(mContext);
		mHeaderProgress.setVisibility(View.GONE);
		row.addView(mHeaderProgress, new LinearLayout.LayoutParams((int) (30 * density),
				(int) (30 * density)));
		LinearLayout texts = new LinearLayout(mContext);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(mContext);
		mHeaderHint.setText(R.string.pull_to_refresh);
		texts.addView(mHeaderHint);
		mHeaderTime = new TextView(mContext);
		mHeaderTime.setTextSize(12);
		texts.addView(mHeaderTime);
		row.addView(texts);
		mHeaderContent.addView(row, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		addHeaderView(mHeaderView);

		// footer
		mFooterView = new LinearLayout(mContext);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setMinimumHeight((int) (48 * density));
		mFooterProgress = new ProgressBar(mContext);
		mFooterProgress.setVisibility(View.GONE);
		mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams((int) (24 * density),
				(int) (24 * density)));
		mFooterHint = new TextView(mContext);
		mFooterHint.setText(R.string.click_load_more);
		mFooterView.addView(mFooterHint);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);

		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * Shows the header in its refreshing state and calls onRefresh, as a pull would.
	 */
	public void onFresh() {
		setVisiableHeight(mHeaderHeight);
		mPullRefreshing = true;
		setHeaderState(STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setVisiableHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.click_load_more);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		if (mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.loading);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.refreshing);
		} else if (state == STATE_READY) {
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(R.string.release_to_refresh);
		} else {
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(R.string.pull_to_refresh);
		}
		mHeaderState = state;
	}

	private void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private int getVisiableHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void updateHeaderHeight(float delta) {
		setVisiableHeight((int) delta + getVisiableHeight());
		if (!mPullRefreshing) {
			if (getVisiableHeight() > mHeaderHeight) {
				setHeaderState(STATE_READY);
			} else {
				setHeaderState(STATE_NORMAL);
			}
		}
		setSelection(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Released past the full height: refresh, and keep the header at that height
				// until stopRefresh. Otherwise it folds away.
				if (!mPullRefreshing && getVisiableHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				setVisiableHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reaching the footer and coming to rest loads the next page.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
