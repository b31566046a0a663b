/*
 * Draws ECG traces as line segments over a grid in an iText Document. Samples come from one of two
 * places. The setEcgByteData methods decode packed little-endian bytes into the static ecgData
 * list, which draw1 then draws. Second.gDataList, with Second.mBaseValue as the per-channel
 * baseline, feeds the pagecount draw variants one page of bands at a time. setMax, setOffsetX,
 * setOffsetY and setEz hold zero until called, and the drawing math divides or scales by them.
 * ecgData and gbool are static, so all instances share them.
 */
package com.torvovik.pdf;

import android.os.Handler;
import android.util.Log;

import com.data.filter;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;

import java.util.ArrayList;
import java.util.List;

public class MyECGINFO implements MyElement {

	/**
	 * Shared by all instances; the setEcgByteData methods fill it only when it is null
	 * (setEcgByteData1 also when empty), and draw1 sets it back to null when it finishes.
	 */
	public static List<Integer> ecgData;
	private float startX, startY;
	private int ismultline, chnum, chbytes, focuspos,
			focuslength, linesize, length, hz, max, forlength;
	private float heigthpline, baseline, speed;
	private float offsetX, offsetY;
	private int mEz;
	public int[] BaseValue = new int[6];
	private int[] mSaveValue = new int[6];
	private int[] mBaseValue = new int[6];
	/**
	 * Per-channel y of the previous point in the current band, so each segment in the pagecount
	 * draws starts where the last one ended; it is reallocated for every band.
	 */
	private float[] mSavey = null;
	private Handler mHand = null;
	/**
	 * Cleared at the start of each pagecount draw and set only when Second.gDataList holds more
	 * than one page of samples and a Handler was given.
	 */
	public static boolean gbool = false;
	public static int gDataIndex;
	private static float gain;
	private static int adpmv;

	public void setEz(int mEz) {
		this.mEz = mEz;
	}

	public void SetHandler(Handler mHand) {
		this.mHand = mHand;
	}

	private static float digitalToPhysical(int SignalSample) {
		// SignalSample / adpmv is integer division, so the fraction is lost before widening: 250 /
		// 100 gives 2, then 2.0 times gain.
		float Factor = SignalSample / adpmv;
		float Physical = Factor * gain;
		return Physical;
	}

	public MyECGINFO(float startX, float startY, float speed, int ismultline,
			float heigthpline, int hz, int focuspos, int focuslength,
			int chnum, int chbytes, float baseline, int linesize, int length) {
		this.startX = startX;
		this.startY = startY;
		this.speed = speed;
		this.ismultline = ismultline;
		this.heigthpline = heigthpline;
		this.hz = hz;
		this.focuspos = focuspos;
		this.focuslength = focuslength;
		this.chnum = chnum;
		this.chbytes = chbytes;
		this.baseline = baseline;
		this.linesize = linesize;
		this.length = length;
	}

	public void draw1(Document document, PdfContentByte directContent) {
		try {

			Rectangle pagesize = document.getPageSize();
			float maxwidth = pagesize.getWidth() - document.rightMargin()
					- document.leftMargin();
			float maxheight = pagesize.getHeight() - document.topMargin()
					- document.bottomMargin();
			Log.e("Second", "draw             " + length);

			if (max != 0) {
				int pageTotal = (length + max - 1) / max;
			}
			MyGrid grid = new MyGrid(startX, startY, 250, 175, 2.9347825f,
					2.9347825f, 0, ConstantValues.LIGHT_RED, 0.3f);
			grid.setBorderColor(ConstantValues.PINK_RED);
			grid.draw(document, directContent);

			// The division by 10 is integer division done before the float conversion, so 57
			// becomes 5.0, not 5.7; the same holds for every value in the loop below.
			float lastValue = ecgData.get(0) / 10 * 1.0f;
			length = ecgData.size();
			Log.e("Second", "Second.gDataLength           " + Second.gDataLength);
			// With 20000 samples and a begin of 2000, 18000 remain and the count is clamped to
			// 16800; with 5000 samples the count is 3000, and a begin past the end gives a
			// negative count, so nothing is drawn.
			int begin = Second.gDataLength;
			// at most 16800 samples are drawn, starting after the already shown ones
			if (length - begin >= 16800) {
				length = 16800;
			} else {
				length -= begin;
			}
			Log.e("Second", "for             " + length + " forj             " + ecgData.size() + chnum);
			// Every channel draws the same samples in its own row inside each group of chnum rows:
			// with max 1000 and chnum 2, sample 1500 of channel 1 lands in row 1 * 2 + 1 + 1 = 4,
			// that many baselines below startY.
			for (int ch = 0; ch < chnum; ch++) {
				for (int i = 0; i < length; i++) {
					float value = ecgData.get(i + begin) / 10 * 1.0f;
					float rowY = startY + (i / max * chnum + ch + 1) * baseline;
					// x advances offsetX / 8 per sample and wraps every max samples; with max at
					// zero, i / max throws ArithmeticException, which the catch below prints.
					MyLine line = new MyLine(i % max * offsetX / 8.0f + startX,
							lastValue * offsetY + rowY,
							(i + 1) % max * offsetX / 8.0f + startX,
							startY + (i / max * chnum + ch + 1) * baseline + offsetY * value,
							0.28333333f, BaseColor.BLUE);
					// Skips the segment whose end wraps back to startX, so no stroke crosses the
					// row at each wrap.
					if (max > 0 && (i + 1) % max != 0) {
						document.add(line);
					}
					lastValue = value;
				}
			}
			Log.e("Second", "for 1            ");
			ecgData = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes 6-byte frames, skipping the first frame. Each frame holds two 3-byte little-endian
	 * leads, which GetECGCountY expands into six values that are appended in order. data.length
	 * must be a multiple of 6, or the last read goes past the array end. For example, 10 00 00 20
	 * 00 00 appends 16, 32, 16, -24, 0, 24.
	 */
	public void setEcgByteData(byte[] data) {

		Log.e("Second", "setEcgByteData             " + data.length);

		if (ecgData == null) {
			ecgData = new ArrayList<Integer>();
			for (int i = 6; i < data.length; i += 6) {
				GetECGCountY(read(data[i], data[i + 1], data[i + 2]),
						read(data[i + 3], data[i + 4], data[i + 5]));

				for (int j = 0; j < 6; j++) {
					ecgData.add(mSaveValue[j]);
				}
			}
		}
	}

	private int[] rawLead1,rawLead2,filteredLead1,filteredLead2;
	/**
	 * Splits the same 6-byte frames into two raw lead arrays and runs filter.BLFilter with 20 on
	 * each, writing into the filtered arrays. Slot 0 of each array stays 0, because decoding
	 * starts at byte 6 and writes slot i / 6. When ecgData already holds samples it returns at
	 * once; otherwise ecgData is left as a new empty list.
	 */
	public void setEcgByteData1(byte[] data){
		Log.e("Second", "setEcgByteData             " + data.length);
		if (ecgData != null && ecgData.size() != 0) {
			return;
		}
		ecgData = new ArrayList<Integer>();
		rawLead1 = new int[data.length / 6];
		rawLead2 = new int[data.length / 6];	
		filteredLead1 = new int[data.length / 6];
		filteredLead2 = new int[data.length / 6];

		for (int i = 6; i < data.length; i += 6) {
			int n1 = read(data[i], data[i + 1], data[i + 2]);
			int n2 = read(data[i+3], data[i + 4], data[i + 5]);
			rawLead1[i/6] = n1;
			rawLead2[i/6] = n2;
			
		}

		filter ft = new filter();

		ft.BLFilter(rawLead1, rawLead1.length, filteredLead1, 20);
		ft.BLFilter(rawLead2,rawLead2.length,filteredLead2,20);
	}

	/**
	 * Draws one page from Second.gDataList. Each sample carries one value per Second.mBaseValue
	 * entry (n channels), and a page holds 12 / n bands of max samples each. Each channel is drawn
	 * on its own lane, and the height below the top gap is split into 13 lanes.
	 */
	@Override
	public void draw(Document document, PdfContentByte directContent,
			int pagecount) {
		try {

			Rectangle pagesize = document.getPageSize();
			float maxwidth = pagesize.getWidth() - document.rightMargin()
					- document.leftMargin();
			float maxheight = pagesize.getHeight() - document.topMargin()
					- document.bottomMargin();
			Log.e("Second", "draw             " + length);

			if (max != 0) {
				int pageTotal = (length + max - 1) / max;
			}
			MyGrid grid = new MyGrid(startX, startY, 250, 175, 2.8663993f,
					2.8663993f, 0, ConstantValues.LIGHT_RED, 0.3f);
			grid.setBorderColor(ConstantValues.PINK_RED);
			grid.draw(document, directContent);
			float offsetheigth = ((startY));

			// Each sample advances x by 501.61987 / max points, so max samples span that width; y
			// is one lane's height.
			float x = (501.61987f / max);
			float y = ((maxheight) - 40) / (6 * 2 + 1);

			gbool = false;

				if (Second.gDataList != null && Second.mBaseValue.length > 0) {
					// Evaluated left to right as (max * 12 / n) * pagecount: with max 500 and n 6,
					// each page starts 1000 samples further on.
					int gbegin = max * 12 / Second.mBaseValue.length * pagecount;
					for (int j = 0; j < 12 / Second.mBaseValue.length; j++) {
						// k shifts the lanes: with n 6, band 0 uses lanes 0 to 5 and band 1 lanes
						// 6 to 11.
						int k = j * Second.mBaseValue.length;
						mSavey = new float[Second.mBaseValue.length];
						float savex = 0.0f;
						for (int i = 0; i < max; i++) {
							float nextx = savex + x;
							int gIndex = gbegin + i;
							if (gIndex >= Second.gDataList.size()
									|| Second.gDataList.get(gIndex).getData() == null) {
								// Returning here also skips the gbool check, so gbool stays false
								// for a page that runs out of data.
								return;
							}
							for (int f = 0; f < Second.mBaseValue.length; f++) {
								float[] z = new float[Second.mBaseValue.length];
								// With a sample of 2100, a base of 2000 and mEz 1000, this is 12
								// points, drawn lower on the page because MyLine measures y from
								// the top. Float division means an mEz of zero gives infinite
								// values, not an exception.
								z[f] = (float) (Second.gDataList.get(gIndex).getData()[f]
										- Second.mBaseValue[f]) * 120 / mEz;
								float lane = y * (f + k);
								if (i == 0) {
									mSavey[f] = z[f] + lane;
								}
								MyLine line = new MyLine(
										startX + savex, mSavey[f]
												+ offsetheigth+40,
										startX + nextx,
										z[f] + lane + offsetheigth+40,
										0.28333333f, BaseColor.BLUE);
								// The new end point becomes the next segment's start; mSavey
								// is seeded with each band's first point, so its first segment
								// has no length.
								mSavey[f] = z[f] + lane;
								document.add(line);
							}
							savex = nextx;
						}
						gbegin = gbegin + max;
					}
					// Compares with one page of samples whatever pagecount is, so the result
					// depends only on whether the data exceeds a single page.
					if (Second.gDataList.size() > (max * 12 / Second.mBaseValue.length)
							&& mHand != null) {
						gbool = true;
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same paging and lane layout as the pagecount draw. With a base of 2000, a sample of 2100 and
	 * mEz 1000, the offset is -12, so larger samples rise on the page.
	 */
	public void draw1311(Document document, PdfContentByte directContent,
			int pagecount) {
		try {

			Rectangle pagesize = document.getPageSize();
			float maxwidth = pagesize.getWidth() - document.rightMargin()
					- document.leftMargin();
			float maxheight = pagesize.getHeight() - document.topMargin()
					- document.bottomMargin();
			Log.e("Second", "draw             " + length);

			if (max != 0) {
				int pageTotal = (length + max - 1) / max;
			}
			MyGrid grid = new MyGrid(startX, startY, 250, 175, 2.8663993f,
					2.8663993f, 0, ConstantValues.LIGHT_RED, 0.3f);
			grid.setBorderColor(ConstantValues.PINK_RED);
			grid.draw(document, directContent);
			float offsetheigth = ((startY));
			 
			float x = (501.61987f / max);
			float y = ((maxheight) - 40) / (6 * 2 + 1);
			 
			gbool = false;

			if (Second.gDataList != null && Second.mBaseValue.length > 0) {
				int gbegin = max * 12 / Second.mBaseValue.length * pagecount;
				for (int j = 0; j < 12 / Second.mBaseValue.length; j++) {
					int k = j * Second.mBaseValue.length;
					mSavey = new float[Second.mBaseValue.length];
					float savex = 0.0f;
					for (int i = 0; i < max; i++) {
						float nextx = savex + x;
						int gIndex = gbegin + i;
						if (gIndex >= Second.gDataList.size()
								|| Second.gDataList.get(gIndex).getData() == null) {
							return;
						}
						// the last channel is not drawn; values are inverted
						for (int f = 0; f < Second.mBaseValue.length-1; f++) {
							float[] z = new float[Second.mBaseValue.length];
							z[f] = (float) (Second.mBaseValue[f]
									- Second.gDataList.get(gIndex).getData()[f]) * 120 / mEz;
							float lane = y * (f + k);
							if (i == 0) {
								mSavey[f] = z[f] + lane;
							}
							MyLine line = new MyLine(
									startX + savex,  
									mSavey[f]
									+ offsetheigth+40,
									startX + nextx, 
									  z[f] + lane + offsetheigth+40,
									0.28333333f, BaseColor.BLUE);
							mSavey[f] = z[f] + lane;
							document.add(line);
						}
						savex = nextx;
					}
					gbegin = gbegin + max;
				}
				if (Second.gDataList.size() > (max * 12 / Second.mBaseValue.length)
						&& mHand != null) {
					gbool = true;
				}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends 16-bit little-endian samples minus 3600 to ecgData without clearing it, so a second
	 * call extends the list; the pair 10 0E decodes to 3600 and is stored as 0. An odd data.length
	 * makes the last pair read past the array end.
	 */
	public void setEcgByteData2(byte[] data) {

		Log.e("Second", "setEcgByteData             " + data.length);

		if (ecgData == null) {
			ecgData = new ArrayList<Integer>();
		}

		for (int i = 0; i < data.length; i += 2) {
			int n = read1(data[i], data[i + 1]);
			ecgData.add(n - 3600);

		}
		Log.e("Second", "setEcgByteData        1     ");
	}

	/**
	 * Unsigned: FF FF gives 65535, not -1, since both bytes are masked before shifting.
	 */
	public int read1(byte a, byte b) {
		return ((a & 0xff) | ((b & 0xff) << 8));
	}

	/**
	 * Repeats the pagecount draw step for step, including the gbool handling.
	 */
	public void draw111(Document document, PdfContentByte directContent,
			int pagecount) {
		try {

			Rectangle pagesize = document.getPageSize();
			float maxwidth = pagesize.getWidth() - document.rightMargin()
					- document.leftMargin();
			float maxheight = pagesize.getHeight() - document.topMargin()
					- document.bottomMargin();
			Log.e("Second", "draw             " + length);

			if (max != 0) {
				int pageTotal = (length + max - 1) / max;
			}
			MyGrid grid = new MyGrid(startX, startY, 250, 175, 2.8663993f,
					2.8663993f, 0, ConstantValues.LIGHT_RED, 0.3f);
			grid.setBorderColor(ConstantValues.PINK_RED);
			grid.draw(document, directContent);
			float offsetheigth = ((startY));

			float x = (501.61987f / max);
			float y = ((maxheight) - 40) / (6 * 2 + 1);

			gbool = false;

				if (Second.gDataList != null && Second.mBaseValue.length > 0) {
					int gbegin = max * 12 / Second.mBaseValue.length * pagecount;
					for (int j = 0; j < 12 / Second.mBaseValue.length; j++) {
						int k = j * Second.mBaseValue.length;
						mSavey = new float[Second.mBaseValue.length];
						float savex = 0.0f;
						for (int i = 0; i < max; i++) {
							float nextx = savex + x;
							int gIndex = gbegin + i;
							if (gIndex >= Second.gDataList.size()
									|| Second.gDataList.get(gIndex).getData() == null) {
								return;
							}
							for (int f = 0; f < Second.mBaseValue.length; f++) {
								float[] z = new float[Second.mBaseValue.length];
								z[f] = (float) (Second.gDataList.get(gIndex).getData()[f]
										- Second.mBaseValue[f]) * 120 / mEz;
								float lane = y * (f + k);
								if (i == 0) {
									mSavey[f] = z[f] + lane;
								}
								MyLine line = new MyLine(
										startX + savex, mSavey[f]
												+ offsetheigth+40,
										startX + nextx,
										z[f] + lane + offsetheigth+40,
										0.28333333f, BaseColor.BLUE);
								mSavey[f] = z[f] + lane;
								document.add(line);
							}
							savex = nextx;
						}
						gbegin = gbegin + max;
					}
					if (Second.gDataList.size() > (max * 12 / Second.mBaseValue.length)
							&& mHand != null) {
						gbool = true;
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unsigned 24-bit little-endian: 01 02 03 gives 0x030201 = 197121, and the top byte is never
	 * sign-extended, so FF FF FF gives 16777215.
	 */
	public int read(byte a, byte b, byte c) {
		return (int) ((int) (a & 0xff) + ((b & 0xff) << 8) + ((c & 0xff) << 16));
	}

	/**
	 * Fills mSaveValue from two leads: index 2 is B - A, and 3 to 5 are half-combinations of A, B and
	 * index 2; the shared array is returned, so each call overwrites the last result.
	 */
	public int[] GetECGCountY(int A, int B) {
		mSaveValue[0] = A;
		mSaveValue[1] = B;
		mSaveValue[2] = mSaveValue[1] - mSaveValue[0];
		// Integer division truncates toward zero: A 1 and B 2 give -(3) / 2 = -1.
		mSaveValue[3] = -(mSaveValue[0] + mSaveValue[1]) / 2;
		mSaveValue[4] = (mSaveValue[0] - mSaveValue[2]) / 2;
		mSaveValue[5] = (mSaveValue[1] + mSaveValue[2]) / 2;
		return mSaveValue;
	}
	
	/**
	 * Identical formulas on the same mSaveValue array, so results from this and GetECGCountY
	 * overwrite each other.
	 */
	public int[] GetECGCountY2(int A, int B) {
		mSaveValue[0] = A;
		mSaveValue[1] = B;
		mSaveValue[2] = mSaveValue[1] - mSaveValue[0];
		mSaveValue[3] = -(mSaveValue[0] + mSaveValue[1]) / 2;
		mSaveValue[4] = (mSaveValue[0] - mSaveValue[2]) / 2;
		mSaveValue[5] = (mSaveValue[1] + mSaveValue[2]) / 2;
		return mSaveValue;
	}

	/**
	 * Same formulas stored in mBaseValue rather than mSaveValue, so calling it leaves the last
	 * GetECGCountY result intact.
	 */
	public int[] GetECGCountY3(int A, int B) {
		mBaseValue[0] = A;
		mBaseValue[1] = B;
		mBaseValue[2] = mBaseValue[1] - mBaseValue[0];
		mBaseValue[3] = -(mBaseValue[0] + mBaseValue[1]) / 2;
		mBaseValue[4] = (mBaseValue[0] - mBaseValue[2]) / 2;
		mBaseValue[5] = (mBaseValue[1] + mBaseValue[2]) / 2;
		return mBaseValue;
	}

	/**
	 * Does nothing; the trace is drawn through the pagecount overload, draw111, draw1311 or draw1.
	 */
	@Override
	public void draw(Document document, PdfContentByte directContent) {
	}

	/**
	 * Samples per row in draw1 and per band in the pagecount draws; zero stops draw1 at its first
	 * i / max with a caught exception, and leaves the pagecount draws no samples to draw.
	 */
	public void setMax(int max) {
		this.max = max;

	}

	/**
	 * draw1 moves offsetX / 8 points per sample, so an offsetX of 2 gives 0.25 points.
	 */
	public void setOffsetX(float offsetX2) {
		offsetX = offsetX2;
	}

	/**
	 * draw1 multiplies each tenth-scaled sample by this to get its vertical offset from the row
	 * line.
	 */
	public void setOffsetY(float offsetY2) {
		offsetY = offsetY2;
	}

}
