package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Plain ListView that carries the refresh / load-more callback type its fragments implement.
 */
public class MyListView extends ListView {

	public interface OnRefreshLoadingMoreListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
