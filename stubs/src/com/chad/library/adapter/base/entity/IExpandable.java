/* Stand-in for IExpandable of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served here. */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
	boolean isExpanded();

	void setExpanded(boolean expanded);

	List<T> getSubItems();

}
