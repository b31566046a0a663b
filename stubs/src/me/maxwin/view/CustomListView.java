/*
 * Stand-in for the pull-to-refresh CustomListView of the me.maxwin.view list widgets (copied-in
 * XListView-style source). The real one is not served by any registry here, so this small
 * replacement carries only the members the app calls, with the same behaviour.
 */
package me.maxwin.view;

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
 * OnRefreshListener.onRefresh (only once a refresh listener is set). With a load listener set,
 * the footer shows, and coming to rest at the bottom or clicking the footer calls
 * OnLoadMoreListener.onLoadMore. Both stay busy until onRefreshComplete / onLoadMoreComplete.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	// The header grows by the finger distance divided by this.
	private static final float OFFSET_RADIO = 1.8f;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	private LinearLayout mHeaderContent;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private int mHeaderHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mRefreshing = false;

	private LinearLayout mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mLoading = false;

	private float mLastY = -1;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);

		// header: the content's height is what is shown; its row keeps the full height and sits
		// at the bottom, so a partly pulled header shows its lower part.
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.BOTTOM);
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context);
		mHeaderProgress.setVisibility(View.GONE);
		row.addView(mHeaderProgress, new LinearLayout.LayoutParams((int) (30 * density),
				(int) (30 * density)));
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(R.string.pull_to_refresh);
		row.addView(mHeaderHint);
		mHeaderContent.addView(row, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		addHeaderView(header);

		// footer: its content stays hidden, and the row empty, until a load listener is set.
		LinearLayout footer = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setMinimumHeight((int) (48 * density));
		mFooterContent.setVisibility(View.GONE);
		mFooterProgress = new ProgressBar(context);
		mFooterProgress.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(
				(int) (24 * density), (int) (24 * density)));
		mFooterHint = new TextView(context);
		mFooterHint.setText(R.string.click_load_more);
		mFooterContent.addView(mFooterHint);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
		mFooterContent.setVisibility(listener != null ? View.VISIBLE : View.GONE);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		setHeaderState(STATE_NORMAL);
		setVisiableHeight(0);
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.click_load_more);
	}

	private void startLoadMore() {
		if (mLoadMoreListener == null || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.loading);
		mLoadMoreListener.onLoadMore();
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

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshListener == null) {
			return super.onTouchEvent(ev);
		}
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
				setVisiableHeight((int) (deltaY / OFFSET_RADIO) + getVisiableHeight());
				if (!mRefreshing) {
					setHeaderState(getVisiableHeight() > mHeaderHeight ? STATE_READY
							: STATE_NORMAL);
				}
				setSelection(0);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Released past the full height: refresh, and keep the header at that height
				// until onRefreshComplete. Otherwise it folds away.
				if (!mRefreshing && getVisiableHeight() > mHeaderHeight) {
					mRefreshing = true;
					setHeaderState(STATE_REFRESHING);
					mRefreshListener.onRefresh();
				}
				setVisiableHeight(mRefreshing ? mHeaderHeight : 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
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
