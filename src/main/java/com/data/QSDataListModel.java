/*
 * Collects QSDataModel entries in one list; setZf appends each model instead of replacing the
 * list.
 */
package com.data;

import java.util.ArrayList;
import java.util.List;

public class QSDataListModel {
	private List<QSDataModel> zf = new ArrayList<QSDataModel>();
	public List<QSDataModel> getZf() {
		return zf;
	}

	public void setZf(QSDataModel model) {
		this.zf.add(model);
	}
	

}
