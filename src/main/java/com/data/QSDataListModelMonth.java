/*
 * Pairs a month number with one QSDataListModel; getSum and setSum read and write the month, and
 * the constructor's list replaces the default empty one.
 */
package com.data;

public class QSDataListModelMonth {
	private QSDataListModel list = new QSDataListModel();
	private int month;

	public QSDataListModelMonth(int month, QSDataListModel list) {
		this.month = month;
		this.list = list;
	}

	/**
	 * The position argument is not used; the single stored list is returned for any value.
	 */
	public QSDataListModel getList(int position) {
		return list;
	}

	public void setList(QSDataListModel list) {
		this.list = list;
	}

	public void setSum(int month) {
		this.month = month;
	}

	public int getSum() {
		return month;
	}

}
