/*
 * Keeps month-list groups in insertion order. setList appends rather than replaces, and getList(i)
 * reads by position, throwing on an out-of-range index.
 */
package com.data;

import java.util.ArrayList;
import java.util.List;

public class ZFDataList {

    private List<ZFDataListModelMonthList> list =new ArrayList<ZFDataListModelMonthList>();

    public ZFDataListModelMonthList getList(int i) {
        return list.get(i);
    }

    public void setList(ZFDataListModelMonthList list1) {
        list.add(list1);
    }

    public List<ZFDataListModelMonthList> getList() {
        return list;
    }

}
