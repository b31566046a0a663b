/*
 * Holds an ordered list of QSDataListModelMonth entries; setList appends each one, and
 * getList(position) reads back by index, throwing when out of range.
 */
package com.data;

import java.util.ArrayList;
import java.util.List;

public class QSDataListModelMonthList {
	private List<QSDataListModelMonth> list = new ArrayList<QSDataListModelMonth>();

	public QSDataListModelMonth getList(int position) {
		return list.get(position);
	}

	public void setList(QSDataListModelMonth list) {
		this.list.add(list);
	}
	
	public List<QSDataListModelMonth> getList(){
		return list;
	}

}
