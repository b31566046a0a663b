package com.quarevex.history;

import android.content.Context;

/**
 * Common base of the single-lead record views (FragmentHistoryViewSmps, FragmentHistoryViewSPO2H,
 * FragmentHistoryViewSPO2HNew); record loading, PDF, consultation and the title-bar spinner
 * adapter come from FragmentHistoryViewBase.
 */
public class FragmentHistoryViewSmp extends FragmentHistoryViewBase {

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
