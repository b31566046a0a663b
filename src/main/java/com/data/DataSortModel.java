/*
 * Pairs one packet's payload bytes with its sequence number for sorting; the array is kept by
 * reference, not copied.
 */
package com.data;

/**
 * 排序用的类
 */
public class DataSortModel {

	private byte[] Data = new byte[18];
	private int Num;

	public DataSortModel(byte[] data,int num) {
		Num = num ;
		Data = data ;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		Num = num;
	}

	public byte[] getData() {
		return Data;
	}

	public void setData(byte[] data) {
		this.Data = data;
	}
}
