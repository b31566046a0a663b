package com.data;

import java.util.List;

/**
 * Everything the ECG caliper/edit screen shares between FragmentEdit, FragmentEditWidget and the
 * edit views: the record (data, findings, measurements), the screen size and the layout of the
 * edit, zoom and standard-ECG boxes that FragmentEdit.Draw works out.
 */
public class ECGeditModel {
	private int index;
	// lead style: 1 = 2-byte samples, 2 = 3-byte samples (see FragmentEdit.getStyleW)
	private int style;
	private int leadmax;
	private int hz;
	private float hzoffset;
	private float floatgridsize;
	private byte[] mData;
	private String finding;
	private String measure;
	private List<QRSModel> list;
	private List<IntModel> mListSingleData;
	private IntModel mListBaseValue;

	private int HR;
	private int QT;
	private int PR;
	private int TPe;
	private int QRS;
	private int RR;
	// text of the two info boxes: measurements and patient/findings
	private String S;
	private String T;

	private float x;
	private float y;
	private float yAcr;
	private float editX;
	private float editY;
	private float zoomX;
	private float zoomY;
	private float ecgX;
	private float ecgY;
	private float zoomGridSize;
	private float baseGridSize;
	private int lineGrade;
	private int baseGrade;
	private float zoomStartX;
	private float zoomStartY;
	private float zoomHeight;
	private float zoomLength;

	public void setIndex(int index) {
		this.index = index;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getLeadmax() {
		return leadmax;
	}

	public void setLeadmax(int leadmax) {
		this.leadmax = leadmax;
	}

	public void setHz(int hz) {
		this.hz = hz;
	}

	public float getHzoffset() {
		return hzoffset;
	}

	public void setHzoffset(float hzoffset) {
		this.hzoffset = hzoffset;
	}

	public float getFloatgridsize() {
		return floatgridsize;
	}

	public void setFloatgridsize(float floatgridsize) {
		this.floatgridsize = floatgridsize;
	}

	public void setmData(byte[] mData) {
		this.mData = mData;
	}

	public String getFinding() {
		return finding;
	}

	public void setFinding(String finding) {
		this.finding = finding;
	}

	public String getMeasure() {
		return measure;
	}

	public void setMeasure(String measure) {
		this.measure = measure;
	}

	public void setList(List<QRSModel> list) {
		this.list = list;
	}

	public void setmListSingleData(List<IntModel> mListSingleData) {
		this.mListSingleData = mListSingleData;
	}

	public void setmListBaseValue(IntModel mListBaseValue) {
		this.mListBaseValue = mListBaseValue;
	}

	public int getHR() {
		return HR;
	}

	public void setHR(int hR) {
		this.HR = hR;
	}

	public int getQT() {
		return QT;
	}

	public void setQT(int qT) {
		this.QT = qT;
	}

	public int getPR() {
		return PR;
	}

	public void setPR(int pR) {
		this.PR = pR;
	}

	public int getTPe() {
		return TPe;
	}

	public void setTPe(int tPe) {
		this.TPe = tPe;
	}

	public int getQRS() {
		return QRS;
	}

	public void setQRS(int qRS) {
		this.QRS = qRS;
	}

	public int getRR() {
		return RR;
	}

	public void setRR(int rR) {
		this.RR = rR;
	}

	public void setS(String s) {
		this.S = s;
	}

	public void setT(String t) {
		this.T = t;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setyAcr(float yAcr) {
		this.yAcr = yAcr;
	}

	public void setEditX(float editX) {
		this.editX = editX;
	}

	public float getEditY() {
		return editY;
	}

	public void setEditY(float editY) {
		this.editY = editY;
	}

	public void setZoomX(float zoomX) {
		this.zoomX = zoomX;
	}

	public float getZoomY() {
		return zoomY;
	}

	public void setZoomY(float zoomY) {
		this.zoomY = zoomY;
	}

	public void setEcgX(float ecgX) {
		this.ecgX = ecgX;
	}

	public float getEcgY() {
		return ecgY;
	}

	public void setEcgY(float ecgY) {
		this.ecgY = ecgY;
	}

	public float getZoomGridSize() {
		return zoomGridSize;
	}

	public void setZoomGridSize(float zoomGridSize) {
		this.zoomGridSize = zoomGridSize;
	}

	public float getBaseGridSize() {
		return baseGridSize;
	}

	public void setBaseGridSize(float baseGridSize) {
		this.baseGridSize = baseGridSize;
	}

	public void setLineGrade(int lineGrade) {
		this.lineGrade = lineGrade;
	}

	public void setBaseGrade(int baseGrade) {
		this.baseGrade = baseGrade;
	}

	public void setZoomStartX(float zoomStartX) {
		this.zoomStartX = zoomStartX;
	}

	public void setZoomStartY(float zoomStartY) {
		this.zoomStartY = zoomStartY;
	}

	public void setZoomHeight(float zoomHeight) {
		this.zoomHeight = zoomHeight;
	}

	public void setZoomLength(float zoomLength) {
		this.zoomLength = zoomLength;
	}
}
