package com.data;

import com.eltetec.ActChartQST;

import java.util.List;

/**
 * Trend statistics. As the answer of the statistics call, l holds one entry per report time with
 * the report values (t is epoch seconds, rrs the RR intervals). ActChartQST stores those in the
 * local "qst" table and reads them back into one QSTModel per day, filling the transient fields:
 * tm (the day), h/stm/hrv (minimum, median and maximum of each value that day, index 0..2) and,
 * on the first model only, zf and rrsl (the month histograms and RR pairs).
 */
public class QSTModel {
	private long t;
	private String c;
	private int s;
	private String activity;
	private String report_url;
	private int hr;
	private int rr;
	private int pr;
	private int qt;
	private int qtc;
	private int qrs;
	private STValue st;
	private float sdnn;
	private float rmssd;
	private float psi;
	private float vlf;
	private float lf;
	private float hf;
	private float hfnu;
	private int[] rrs;
	private List<QSTModel> l;

	private transient int status;
	private transient TimeModel tm;
	private transient HRModel h;
	private transient ST stm;
	private transient HRV hrv;
	private transient List<ActChartQST.ZF> zf;
	private transient List<ActChartQST.RRS> rrsl;

	public QSTModel() {
	}

	public long getT() {
		return t;
	}

	public void setT(long t) {
		this.t = t;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public int getS() {
		return s;
	}

	public void setS(int s) {
		this.s = s;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getReport_url() {
		return report_url;
	}

	public void setReport_url(String report_url) {
		this.report_url = report_url;
	}

	public int getHr() {
		return hr;
	}

	public int getRr() {
		return rr;
	}

	public int getPr() {
		return pr;
	}

	public int getQt() {
		return qt;
	}

	public int getQtc() {
		return qtc;
	}

	public int getQrs() {
		return qrs;
	}

	public STValue getSt() {
		return st;
	}

	public float getSdnn() {
		return sdnn;
	}

	public float getRmssd() {
		return rmssd;
	}

	public float getPsi() {
		return psi;
	}

	public float getVlf() {
		return vlf;
	}

	public float getLf() {
		return lf;
	}

	public float getHf() {
		return hf;
	}

	public float getHfnu() {
		return hfnu;
	}

	public int[] getRrs() {
		return rrs;
	}

	public List<QSTModel> getL() {
		return l;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public TimeModel getTm() {
		return tm;
	}

	public void setTm(TimeModel tm) {
		this.tm = tm;
	}

	public HRModel getH() {
		return h;
	}

	public void setH(HRModel h) {
		this.h = h;
	}

	public ST getStm() {
		return stm;
	}

	public void setStm(ST stm) {
		this.stm = stm;
	}

	public void setHrv(HRV hrv) {
		this.hrv = hrv;
	}

	public List<ActChartQST.ZF> getZf() {
		return zf;
	}

	public void setZf(List<ActChartQST.ZF> zf) {
		this.zf = zf;
	}

	public List<ActChartQST.RRS> getRrsl() {
		return rrsl;
	}

	public void setRrsl(List<ActChartQST.RRS> rrsl) {
		this.rrsl = rrsl;
	}

	/**
	 * ST deviation per lead of one report, as the server sends it under "st".
	 */
	public static class STValue {
		private float I;
		private float II;
		private float V1;
		private float V2;
		private float V4;
		private float V6;

		public STValue() {
		}

		public float getI() {
			return I;
		}

		public float getII() {
			return II;
		}

		public float getV1() {
			return V1;
		}

		public float getV2() {
			return V2;
		}

		public float getV4() {
			return V4;
		}

		public float getV6() {
			return V6;
		}
	}

	/**
	 * The day a model stands for, as text (year, month, day).
	 */
	public class TimeModel {
		private String year;
		private String month;
		private String day;

		public TimeModel() {
		}

		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}

		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public String getDay() {
			return day;
		}

		public void setDay(String day) {
			this.day = day;
		}
	}

	/**
	 * Interval values of one day: minimum, median and maximum (index 0..2) of each value, with
	 * the report address each of them came from.
	 */
	public class HRModel {
		private int[] hr;
		private int[] rr;
		private int[] pr;
		private int[] qt;
		private int[] qtc;
		private int[] qrs;
		private String[] hrurl;
		private String[] rrurl;
		private String[] prurl;
		private String[] qturl;
		private String[] qtcurl;
		private String[] qrsurl;

		public HRModel() {
		}

		public int[] getHr() {
			return hr;
		}

		public void setHr(int[] hr) {
			this.hr = hr;
		}

		public int[] getRr() {
			return rr;
		}

		public void setRr(int[] rr) {
			this.rr = rr;
		}

		public int[] getPr() {
			return pr;
		}

		public void setPr(int[] pr) {
			this.pr = pr;
		}

		public int[] getQt() {
			return qt;
		}

		public void setQt(int[] qt) {
			this.qt = qt;
		}

		public int[] getQtc() {
			return qtc;
		}

		public void setQtc(int[] qtc) {
			this.qtc = qtc;
		}

		public int[] getQrs() {
			return qrs;
		}

		public void setQrs(int[] qrs) {
			this.qrs = qrs;
		}

		public String[] getHrurl() {
			return hrurl;
		}

		public void setHrurl(String[] hrurl) {
			this.hrurl = hrurl;
		}

		public String[] getRrurl() {
			return rrurl;
		}

		public void setRrurl(String[] rrurl) {
			this.rrurl = rrurl;
		}

		public String[] getPrurl() {
			return prurl;
		}

		public void setPrurl(String[] prurl) {
			this.prurl = prurl;
		}

		public String[] getQturl() {
			return qturl;
		}

		public void setQturl(String[] qturl) {
			this.qturl = qturl;
		}

		public String[] getQtcurl() {
			return qtcurl;
		}

		public void setQtcurl(String[] qtcurl) {
			this.qtcurl = qtcurl;
		}

		public String[] getQrsurl() {
			return qrsurl;
		}

		public void setQrsurl(String[] qrsurl) {
			this.qrsurl = qrsurl;
		}
	}

	/**
	 * ST deviation of one day per lead: minimum, median and maximum (index 0..2), with the
	 * report address each of them came from (url[lead][0..2], leads in the order I, II, V1, V2,
	 * V4, V6).
	 */
	public class ST {
		private float[] i;
		private float[] ii;
		private float[] v1;
		private float[] v2;
		private float[] v4;
		private float[] v6;
		private String[][] url = new String[6][];

		public ST() {
		}

		public String[][] getUrl() {
			return url;
		}

		public float[] getI() {
			return i;
		}

		public void setI(float[] i) {
			this.i = i;
		}

		public float[] getII() {
			return ii;
		}

		public void setII(float[] ii) {
			this.ii = ii;
		}

		public float[] getV1() {
			return v1;
		}

		public void setV1(float[] v1) {
			this.v1 = v1;
		}

		public float[] getV2() {
			return v2;
		}

		public void setV2(float[] v2) {
			this.v2 = v2;
		}

		public float[] getV4() {
			return v4;
		}

		public void setV4(float[] v4) {
			this.v4 = v4;
		}

		public float[] getV6() {
			return v6;
		}

		public void setV6(float[] v6) {
			this.v6 = v6;
		}
	}

	/**
	 * Heart rate variability of one day: minimum, median and maximum (index 0..2).
	 */
	public class HRV {
		private float[] sdnn;
		private float[] rmssd;
		private float[] psi;
		private float[] vlf;
		private float[] lf;
		private float[] hf;

		public HRV() {
		}

		public void setSdnn(float[] sdnn) {
			this.sdnn = sdnn;
		}

		public void setRmssd(float[] rmssd) {
			this.rmssd = rmssd;
		}

		public void setPsi(float[] psi) {
			this.psi = psi;
		}

		public void setVlf(float[] vlf) {
			this.vlf = vlf;
		}

		public void setLf(float[] lf) {
			this.lf = lf;
		}

		public void setHf(float[] hf) {
			this.hf = hf;
		}
	}
}
