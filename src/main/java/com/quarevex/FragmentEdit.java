/*
 * Shows one stored ECG record for editing: a text panel with patient details, findings and
 * interval measurements, beside a child widget fragment drawn over a prepared background bitmap.
 * SetData must supply the model and index before the view is created, because onCreateView runs
 * findView and init, and both read that model. init converts averaged-beat sample offsets into
 * milliseconds. When a history activity id is set, init builds the widget through InitFragment,
 * which sizes the model to the screen, decodes the raw bytes in gData into per-lead samples and a
 * per-lead baseline, parses the QRS list and draws the grids. The text panel is filled only
 * through mHandler, by message 0.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.data.ECGeditModel;
import com.data.IntModel;
import com.data.IsBoolean;
import com.data.QRSModel;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryViewBase;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.widget.title.TitlePopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEdit extends FragmentHistoryViewBase {
	private Context mContext = null;
	private View mBaseView = null;

	public String mail = null;
	public String tomail = null;
	public String doctername = null;
	public String name = null;
	public String Buttonname = null;

	int index = 0;
	/**
	 * Set by SetData and copied into the model's Hzoffset in InitFragment, where it scales each
	 * beat's RR into mRR.
	 */
	int indexSum = 0;

	ECGeditModel mECGeditModel = new ECGeditModel();

	/**
	 * Holds the bottom edge in DrawECGGird but a height in DrawECGGird1; each drawing call
	 * overwrites it.
	 */
	protected float Height;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				setSTtext();
				break;
			}
		}
	};
	private Bitmap mBackgrounpbtm = null;

	private LinearLayout buttom_bar_group;
	private TextView text1;
	private TextView text2;

	private TitlePopup titlePopup;
	protected float WidgetX;
	protected float WidgetY;

	float X;
	float Y;
	float yAcr;
	/**
	 * DrawECGGird1 reads the startX and mGirdSize left by the DrawECGGird call before it, so
	 * Draw's call order matters.
	 */
	protected float startX = 10;
	protected float startY = 10;

	public float mGirdSize = 0.0f;
	/**
	 * Labels for the five zoom-scale ticks, top to bottom.
	 */
	public String mSrcShuZ[] = { "1200", "1000", "800", "600", "400" };
	/**
	 * 1 means two bytes per sample and 2 means three; init1 takes it from the model.
	 */
	int mLeadStyle = 1;

	/**
	 * findView and init share one try, so an exception in findView also skips init.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.fragment_ecgedit, null);
		mContext = getActivity();
		FragmentHistoryViewBase.gBackIndex = 0;
		try {
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseView;
	}

	public void InitFragment(int mSinglePage) {
		FragmentManager mFragmentManager = getFragmentManager();
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		FragmentEditWidget mFragmentEditWidget = new FragmentEditWidget();
		WindowManager mDefaultDisplay = getActivity().getWindowManager();
		float mButtomHeight = Util.dip2px(mContext, 180);
		System.out.println(" FragmentEditWidget   length = " + mButtomHeight);
		// The model is sized to the full screen width and the height minus 180 dp reserved for the
		// bottom text bar.
		mECGeditModel.setmData(gData);
		mECGeditModel.setX(mDefaultDisplay.getDefaultDisplay().getWidth());
		mECGeditModel.setY(mDefaultDisplay.getDefaultDisplay().getHeight() - mButtomHeight);
		mECGeditModel.setHzoffset(indexSum);
		try {
			init1();
			String xml = mECGeditModel.getFinding();
			// The finding is parsed for QRS entries only when it is longer than 500 characters;
			// otherwise the model's list is left unchanged.
			if (xml.length() > 500) {
				JSONObject jsonObject = new JSONObject(xml);
				// "qrs" holds a JSON array encoded as a string, so it is parsed a second time.
				String qrs = jsonObject.optString("qrs");
				JSONArray jsonArray = new JSONArray(qrs);
				List<QRSModel> mList = new ArrayList<QRSModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					QRSModel mQRSModel = new QRSModel();
					JSONObject mJSONObject = (JSONObject) jsonArray.get(i);
					mQRSModel.setOffset(Integer.valueOf(mJSONObject.getString("offset")));
					mQRSModel.setRR(Integer.valueOf(mJSONObject.getString("RR")));
					// mRR is RR scaled by Hzoffset and truncated, e.g. RR 180 with Hzoffset 2
					// gives 360.
					mQRSModel.setmRR((int) (Integer.valueOf(mJSONObject.getString("RR")) * mECGeditModel.getHzoffset()));
					mList.add(mQRSModel);
				}
				mECGeditModel.setList(mList);
			}
			// Draw must run before SetData, because SetData receives the bitmap that Draw creates.
			Draw();
			mFragmentEditWidget.SetData(mSinglePage, mECGeditModel, mBackgrounpbtm, mHandler);
			mTransaction.replace(R.id.fragment_edit, mFragmentEditWidget);
			mTransaction.commit();
		} catch (Exception e) {
		}
	}

	public void findView() {
		mHisTitleBarView.SetStringLBt(R.string.back);
		mHisTitleBarView.getLBt().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The text is refreshed only when isFastDoubleClick returns true for this key.
				if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start")) {
					Message.obtain(mHandler, 0).sendToTarget();
				}
			}
		});
		buttom_bar_group = (LinearLayout) mBaseView.findViewById(R.id.buttom_bar_group);
		// Setting a listener makes the bar clickable, so taps on it are consumed by the bar.
		buttom_bar_group.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		text1 = (TextView) mBaseView.findViewById(R.id.textView1);
		ViewGroup.LayoutParams linearParams = text1.getLayoutParams();
		// The width after 20 dp of margins is split into sevenths, five for text1 and two for
		// text2: with X 1080 and 20 dp = 60 px, 1020/7 truncates to 145, giving 725 and 290.
		linearParams.width = ((int) ((mECGeditModel.getX() - Util.dip2px(mContext, 20)) / 7)) * 5;
		linearParams.height = Util.dip2px(mContext, 100);
		text1.setLayoutParams(linearParams);
		text2 = (TextView) mBaseView.findViewById(R.id.textView2);
		ViewGroup.LayoutParams linearParams1 = text2.getLayoutParams();
		linearParams1.width = ((int) ((mECGeditModel.getX() - Util.dip2px(mContext, 20)) / 7)) * 2;
		linearParams1.height = Util.dip2px(mContext, 100);
		text2.setLayoutParams(linearParams1);
	}

	public void init() {
		try {
			JSONObject jsonObject = new JSONObject(mECGeditModel.getMeasure());
			String beat = jsonObject.optString("avgbeats");
			// avgbeats is a string whose first and last characters are stripped before parsing,
			// which leaves the single object inside the brackets.
			beat = beat.substring(1, beat.length() - 1);
			JSONObject mObject = new JSONObject(beat);
			int ns = mObject.getInt("hz");
			// Milliseconds per sample, kept as a fraction: hz 160 gives 6.25 ms, so every interval
			// below is a sample count times 6.25, rounded to whole ms. An hz of 0 throws, and the
			// catch leaves the measurements unset.
			if (ns == 0)
				throw new ArithmeticException("hz 0");
			float ms = 1000f / ns;
			mECGeditModel.setHR(mObject.getInt("HR"));
			// The absolute difference makes the offset order irrelevant: at hz 200, Qoff 40 and
			// TEoff 120 give 80 × 5 = 400 ms. TPe uses TPoff alone.
			mECGeditModel.setQT(Math.round(Math.abs((mObject.getInt("Qoff") - mObject.getInt("TEoff")) * ms)));
			mECGeditModel.setPR(Math.round(Math.abs((mObject.getInt("Poff") - mObject.getInt("Roff")) * ms)));
			mECGeditModel.setTPe(Math.round(Math.abs((mObject.getInt("TPoff")) * ms)));
			mECGeditModel.setQRS(Math.round(Math.abs((mObject.getInt("Qoff") - mObject.getInt("Joff")) * ms)));
			mECGeditModel.setRR(Math.round(mObject.getInt("RR") * ms));
			// Posted only after all six values are set; a failed key jumps past it, leaving the
			// earlier values in the model.
			Message.obtain(mHandler, 0).sendToTarget();
		} catch (Exception e) {
		}

		// The widget is built only when a history activity id is set.
		if (ECGShowHistoryAct.gECGShowHistoryActID != 0) {
			intiView();
			InitFragment(0);
		}
	}

	/**
	 * Replaces the model, so values set on the previous model are lost; call it before the view is
	 * created.
	 */
	public void SetData(int mIndex, ECGeditModel mECGeditModel) {
		indexSum = mIndex;
		this.mECGeditModel = mECGeditModel;
	}

	public String getGender(int i) {
		if (i == 1) {
			return getResources().getString(R.string.woman);
		} else {
			return getResources().getString(R.string.man);
		}
	}

	public int getAge(long time) {
		// Seconds divided by a 365-day year, with no leap days: 946,080,000 s gives 30.
		return (int) (time / (365 * 24 * 60 * 60));
	}

	private void setSTtext() {
		try {

			String s = mECGeditModel.getHR() + " bpm\n" + "QT: " + mECGeditModel.getQT() + " ms\n" + "PR: " + mECGeditModel.getPR() + " ms\n" + "TPe: " + mECGeditModel.getTPe() + " ms\n" + "QRS: " + mECGeditModel.getQRS() + " ms\n" + "RR: " + mECGeditModel.getRR() + " ms";

			String xml = mECGeditModel.getFinding();
			String berate = new JSONObject(xml).getString("findings");
			// Without a user these defaults apply: GENDER "1" selects the woman string, and the
			// age is counted from time 0.
			String GENDER = "1";
			String AGE = "0";
			if (JalsaNorData.userId != null) {
				GENDER = JalsaNorData.userId.getSex() + "";
				AGE = JalsaNorData.userId.getBirthday() + "";
			}
			String t = JalsaNorData.gFirstName + JalsaNorData.gLastName + "\r" + getGender(Integer.parseInt(GENDER));
			t = t + "\r" + getAge((System.currentTimeMillis() / 1000) - Integer.parseInt(AGE)) + "\r" + gSymptom;
			String part = t + "\n" + berate;
			mECGeditModel.setS(s);
			mECGeditModel.setT(part);
			// text1 gets the name, gender, age, symptom and findings; text2 gets the measurements,
			// matching their 5:2 widths.
			text1.setText(part);
			text2.setText(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 生成编辑要的背景图片
	private void Draw() {
		try {
			mBackgrounpbtm = Bitmap.createBitmap((int) (mECGeditModel.getX()), (int) mECGeditModel.getY(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mBackgrounpbtm);
			// The height minus 50 dp is split into 11 units: a 7-unit edit grid at 10 dp, a 2-unit
			// zoom panel at 7 units + 15 dp, and a 2-unit grid at 9 units + 40 dp, which ends 10
			// dp above the bottom. For example, Y 1100 with 150 px of margins gives yAcr ≈ 86.36.
			yAcr = (mECGeditModel.getY() - Util.dip2px(mContext, 50)) / 11;
			mECGeditModel.setyAcr(yAcr);
			// 编辑框
			mECGeditModel.setEditY(Util.dip2px(mContext, 20) + yAcr * 7);
			mECGeditModel.setEditX(mECGeditModel.getX());
			// 缩放框
			mECGeditModel.setZoomY(Util.dip2px(mContext, 10) + yAcr * 2);
			mECGeditModel.setZoomX(mECGeditModel.getX());
			// 标准ECG框
			mECGeditModel.setEcgY(Util.dip2px(mContext, 20) + yAcr * 2);
			mECGeditModel.setEcgX(mECGeditModel.getX());
			DrawECGGird(canvas, yAcr * 7, Util.dip2px(mContext, 10), true);
			DrawECGGird1(canvas);
			// This last call leaves ZoomGridSize at the bottom grid's cell size, while
			// BaseGridSize keeps the top grid's size set in DrawECGGird1.
			DrawECGGird(canvas, yAcr * 2, Util.dip2px(mContext, 40) + yAcr * 9, false);
			// Each grade divides Floatgridsize by a cell size expressed in units of the global
			// gGirdSize.
			mECGeditModel.setLineGrade((int) (mECGeditModel.getFloatgridsize() / (mECGeditModel.getZoomGridSize() / JalsaNorData.gGirdSize)));
			mECGeditModel.setBaseGrade((int) (mECGeditModel.getFloatgridsize() / (mECGeditModel.getBaseGridSize() / JalsaNorData.gGirdSize)));
		} catch (OutOfMemoryError e) {
		}
	}

	// 画网格
	private void DrawECGGird(Canvas canvas, float length, float mDy, boolean is) {
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(getResources().getColor(R.color.gridinnerline));
		mPaint.setSubpixelText(true);
		mPaint.setAntiAlias(true);

		Paint mPaintG = new Paint();
		mPaintG.setStyle(Paint.Style.STROKE);
		mPaintG.setColor(getResources().getColor(R.color.gridline));
		mPaintG.setSubpixelText(true);
		mPaintG.setAntiAlias(true);

		startX = Util.dip2px(mContext, 10);
		startY = mDy;
		Height = startY + length;
		// Each grid has 30 rows, so its cell size is length/30: 604.5 px gives about 20.15 px.
		mGirdSize = length / 30;
		mECGeditModel.setZoomGridSize(mGirdSize);
		// Enough columns to span the width; X 1080 with 20.15 px cells gives 54.
		int mSizex = (int) (mECGeditModel.getX() / mGirdSize) + 1;
		for (int i = 0; i < mSizex; i++) {// 小格
			if (i % 5 != 0) {
				canvas.drawLine(startX + mGirdSize * i, startY, startX + mGirdSize * i, Height, mPaint);
			} else {
				if (i != 0) {
					canvas.drawLine(startX + mGirdSize * i, startY, startX + mGirdSize * i, Height, mPaintG);
				}
			}
		}

		for (int i = 0; i < 30; i++) {// 小格

			if (i % 5 != 0) {
				canvas.drawLine(startX, startY + mGirdSize * i, mECGeditModel.getX() - startX, startY + mGirdSize * i, mPaint);
			} else {
				if (i != 0 && i != 30) {
					canvas.drawLine(startX, startY + mGirdSize * i, mECGeditModel.getX() - startX, startY + mGirdSize * i, mPaintG);
				}
			}
		}

		mPaintG.setColor(getResources().getColor(R.color.gridrectline));
		mPaintG.setStrokeWidth(3);
		// The rounded border, 3 px wide, is drawn after the lines so it sits on top.
		canvas.drawRoundRect(new RectF(startX, startY, mECGeditModel.getX() - startX, Height), 5, 5, mPaintG);
		// Default Paint style fills, so this rectangle lies over the edit grid's lines; how much
		// shows through depends on enjr1's alpha.
		if (is) {
			Paint mPaint2 = new Paint();
			mPaint2.setColor(getResources().getColor(R.color.enjr1));
			canvas.drawRoundRect(new RectF(startX, startY, mECGeditModel.getX() - startX, Height), 5, 5, mPaint2);
		}

	}

	private void DrawECGGird1(Canvas canvas) {
		Paint mPaintG = new Paint();
		mPaintG.setStyle(Paint.Style.STROKE);
		mPaintG.setStrokeWidth(3);
		mPaintG.setColor(getResources().getColor(R.color.gridrectline));
		mPaintG.setSubpixelText(true);
		mPaintG.setAntiAlias(true);
		// Starts 15 dp below the top of the 7-unit edit grid and is 2 units tall.
		startY = 7 * yAcr + Util.dip2px(mContext, 15);
		Height = yAcr * 2;

		// Sixths of the height, so the five ticks sit at 1/6 through 5/6.
		float Length = Height / 6;
		// A divider five grid cells from the left separates the labels from the zoom area, whose
		// origin and size are stored in the model.
		mECGeditModel.setZoomStartX(startX + mGirdSize * 5);
		mECGeditModel.setZoomStartY(startY);
		mECGeditModel.setZoomHeight(Height);
		mECGeditModel.setZoomLength(Length);
		mECGeditModel.setBaseGridSize(mGirdSize);
		mPaintG.setColor(getResources().getColor(R.color.gridrectline));
		canvas.drawRoundRect(new RectF(startX, startY, mECGeditModel.getX() - startX, startY + Height), 4, 4, mPaintG);
		canvas.drawLine(startX + mGirdSize * 5, startY, startX + +mGirdSize * 5, startY + Height, mPaintG);

		// The text size scales 18 dp by 7.34 over the global grid size.
		mPaintG.setTextSize((float) ((Util.dip2px(mContext, 18) / JalsaNorData.gGirdSize) * 7.34));
		System.out.println(Util.dip2px(mContext, 18) + " mGirdSize " + (mGirdSize * 4));
		for (int i = 0; i < 5; i++) {
			mPaintG.setStyle(Paint.Style.FILL);
			canvas.drawText(mSrcShuZ[i], startX + Util.dip2px(mContext, 5), startY + (i + 1) * Length + Util.dip2px(mContext, 5), mPaintG);
			canvas.drawLine(startX + mGirdSize * 4, startY + (i + 1) * Length, startX + +mGirdSize * 5, startY + (i + 1) * Length, mPaintG);
		}

	}

	public void init1() {

		mLeadStyle = mECGeditModel.getStyle();
		// Counts whole frames, one sample per lead, e.g. 4000 bytes, style 1, 2 leads → 4000/(2·2)
		// = 1000. Another style makes the divisor 0 and the division throws, and InitFragment's
		// catch swallows it.
		int beatnum = gData.length / (getStyleW(mLeadStyle) * mECGeditModel.getLeadmax());
		if (beatnum < 1) {
			return;
		}
		List<IntModel> mListSingleData = new ArrayList<IntModel>();
		// Both lists hold the same IntModel objects; only this one is sorted, so the stored list
		// keeps time order.
		final List<IntModel> mListSingleData2 = new ArrayList<IntModel>();

		int NowLead = mECGeditModel.getLeadmax();
		for (int i = 0; i < beatnum; i++) {
			int[] singledata = new int[NowLead];
			IntModel mintget = getStyle(i, NowLead);
			mListSingleData.add(mintget);
			mListSingleData2.add(mintget);
		}
		mECGeditModel.setmListSingleData(mListSingleData);
		IntModel mListBaseValue = null;
		int[] q = new int[NowLead];
		// per lead: sort the samples by that lead and average the two middle values
		for (int lead = 0; lead < NowLead; lead++) {
			final int column = lead;
			Collections.sort(mListSingleData2, new Comparator() {

				@Override
				public int compare(Object obj1, Object obj2) {

					IntModel map1 = (IntModel) obj1;
					IntModel map2 = (IntModel) obj2;
					if (map1.getData()[column] < map2.getData()[column]) {
						return -1;
					} else if (map1.getData()[column] == map2.getData()[column]) {
						return 0;
					} else if (map1.getData()[column] > map2.getData()[column]) {
						return 1;
					} else {
						return 0;
					}
				}
			});
			// Takes the entries at size/2 and size/2+1 of the sorted list; with 1000 frames these
			// are indices 500 and 501.
			q[lead] = (mListSingleData2.get(mListSingleData2.size() / 2).getData()[lead] + mListSingleData2.get(mListSingleData2.size() / 2 + 1).getData()[lead]) / 2;
			// Wraps the shared q array; after the last lead it holds the value for every lead.
			mListBaseValue = new IntModel(q);
		}
		mECGeditModel.setmListBaseValue(mListBaseValue);
	}

	private IntModel getStyle(int index, int NowLead) {
		int[] singledata = new int[NowLead];
		switch (mLeadStyle) {
		case 1:
			for (int i2 = 0; i2 < NowLead; i2++) {
				// Frames are NowLead·2 bytes wide: with 3 leads, frame 4, lead 1 reads bytes 26
				// and 27.
				singledata[i2] = btoint(gData[0 + 2 * i2 + NowLead * 2 * index], gData[(1 + 2 * i2) + NowLead * 2 * index]);
			}
			return new IntModel(singledata);
		case 2:
			for (int i2 = 0; i2 < NowLead; i2++) {
				singledata[i2] = btoint(gData[0 + 3 * i2 + NowLead * 3 * index], gData[1 + 3 * i2 + NowLead * 3 * index], gData[2 + 3 * i2 + NowLead * 3 * index]);
			}
			return new IntModel(singledata);

		}
		// Other styles yield null, though getStyleW's 0 throws in init1 before this is reached.
		return null;
	}

	/**
	 * @return bytes per sample for the given lead style
	 */
	private int getStyleW(int mStyle) {
		// Both known styles also set the model's Hz to 200; any other style returns 0.
		switch (mStyle) {
		case 1:
			mECGeditModel.setHz(200);
			return 2;
		case 2:
			mECGeditModel.setHz(200);
			return 3;
		}
		return 0;
	}

	public int btoint(byte b1, byte b2) {
		int c = 0;
		// Little-endian and unsigned, 0 to 65535: b1 0x34 and b2 0x12 give 0x1234 = 4660.
		c = ((b2 & 0xFF) << 8) + (b1 & 0xFF);
		return c;

	}

	public int btoint(byte b1, byte b2, byte b3) {
		int c = 0;
		// The three-byte form follows the same little-endian, unsigned order, 0 to 16,777,215.
		c = ((b3 & 0xFF) << 16) + ((b2 & 0xFF) << 8) + (b1 & 0xFF);
		return c;

	}
}
