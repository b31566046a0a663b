/*
 * Keeps StopLightModel entries in insertion order; setList appends one, and getList(position)
 * fetches by index, throwing when out of range.
 */
package com.data;

import java.util.ArrayList;
import java.util.List;

public class StopLightList {
	private List<StopLightModel> list = new ArrayList<StopLightModel>();

	public StopLightModel getList(int position) {
		return list.get(position);
	}

	public void setList(StopLightModel list) {
		this.list.add(list);
	}

	public List<StopLightModel> getList() {
		return list;
	}

}
