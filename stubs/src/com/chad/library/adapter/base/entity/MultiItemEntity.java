/* Stand-in for MultiItemEntity of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served here. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
	int getItemType();
}
