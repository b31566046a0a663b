/*
 * Pairs an int with one ZFDataListModel. getSum and setSum read and write that int. getList
 * ignores its index, and the constructor replaces the initial empty list.
 */
package com.data;

public class ZFDataListModelMonth {
    private ZFDataListModel list = new ZFDataListModel();
    private int month ;
    public ZFDataListModelMonth(int i, ZFDataListModel list1){
        month = i;
        list = list1;
    }
    public ZFDataListModel getList(int i) {
        return list;
    }

    public void setList(ZFDataListModel list) {
        this.list = list;
    }
    public void setSum(int i){
        month = i;
    }
    public int getSum(){
        return month;
    }
}
