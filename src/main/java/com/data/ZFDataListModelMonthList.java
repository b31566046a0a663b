/*
 * Keeps ZFDataListModelMonth entries in order. setList appends, getList(i) reads by position, and
 * getList() returns the field itself, so changes made through it show here.
 */
package com.data;

import java.util.ArrayList;
import java.util.List;

public class ZFDataListModelMonthList {
    private List<ZFDataListModelMonth> list =new ArrayList<ZFDataListModelMonth>();

    public ZFDataListModelMonth getList(int i) {
        return list.get(i);
    }

    public void setList(ZFDataListModelMonth list1) {
        list.add(list1);
    }

    public List<ZFDataListModelMonth> getList() {
        return list;
    }

}
