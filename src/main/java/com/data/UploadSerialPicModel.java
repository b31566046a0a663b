/*
 * Holds a check identifier, an integer stoplight value and a findings text, each behind a plain
 * getter and setter with no checks on the values.
 */
package com.data;

public class UploadSerialPicModel {
	private String CheckID; //检查编号
	private int Stoplight; // 红绿灯
	private String Findings; //描述

	public void setCheckID(String checkID) {
		this.CheckID = checkID;
	}

	public String getCheckID() {
		return CheckID;
	}

	public void setStoplight(int stoplight) {
		this.Stoplight = stoplight;
	}

	public int getStoplight() {
		return Stoplight;
	}

	public void setFindings(String findings) {
		this.Findings = findings;
	}

	public String getFindings() {
		return Findings;
	}
}
