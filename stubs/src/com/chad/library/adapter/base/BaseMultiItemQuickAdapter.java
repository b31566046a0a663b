/*
 * Stand-in for BaseMultiItemQuickAdapter of BaseRecyclerViewAdapterHelper 2.x (com.chad.library),
 * which no registry here serves: one layout per item type.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

	private SparseIntArray layouts;

	public BaseMultiItemQuickAdapter(List<T> data) {
		super(data);
	}

	@Override
	protected int getDefItemViewType(int position) {
		return mData.get(position).getItemType();
	}

	protected void addItemType(int type, int layoutResId) {
		if (layouts == null) {
			layouts = new SparseIntArray();
		}
		layouts.put(type, layoutResId);
	}

	@Override
	protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
		return createBaseViewHolder(getItemView(layouts.get(viewType), parent));
	}
}
