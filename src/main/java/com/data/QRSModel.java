/*
 * Holds three integer values, RR, mRR and offset, each read and written through its own plain
 * getter and setter.
 */
package com.data;

public class QRSModel {
	int RR;
	int offset;

	public int getmRR() {
		return mRR;
	}

	public void setmRR(int mRR) {
		this.mRR = mRR;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	int mRR;	

	public int getRR() {
		return RR;
	}

	public void setRR(int rR) {
		this.RR = rR;
	}

}
