/*
 * Wraps a list of month-list objects; setList appends instead of replacing, and getList(position)
 * throws for a position outside the list.
 */
package com.data;

import java.util.ArrayList;
import java.util.List;

public class QSDataList {
	private List<QSDataListModelMonthList> list = new ArrayList<QSDataListModelMonthList>();

	public QSDataListModelMonthList getList(int position) {
		return list.get(position);
	}

	public void setList(QSDataListModelMonthList list) {
		this.list.add(list);
	}
	
	public List<QSDataListModelMonthList> getList(){
		return list;
	}

}
