/*
 * Shows charts of a user's stored ECG measurements (RR, HR, QT, PR, QRS) over a chosen time
 * window, in a ViewPager holding one page with an eleven-row list. cursor() reads the current
 * account's history rows newer than the selected window, keeps each row's five values in
 * mListdata, and derives a rounded axis maximum per value into mListHeightMax. The adapter sets
 * each row's ECGViewHealthIndex title, axis labels and paints from those maxima and the current
 * X/Y size. The four range buttons pick the window, rerun the query and refresh the list, and
 * tapping a row snapshots it to a bitmap and opens ImageAct.
 */
package com.jalsanor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.data.IntZFModel;
import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.ECGViewHealthIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ViewPageZFAct extends BaseAct {

	/**
	 * Most recent row snapshot, the same bitmap stored in gListBitmap at the tapped position.
	 */
	public static Bitmap gPagebtm;
	/**
	 * One slot per list row; 11 matches the adapter length passed in findView, so any tapped
	 * position is in range.
	 */
	public static Bitmap[] gListBitmap = new Bitmap[11];

	private ViewPager mTabPager;
	private ListView list;

	private final ArrayList<View> views = new ArrayList<View>();

	private ECGViewHealthIndex ecgViewZF;
	private ECGViewHealthIndex ecgViewQS;
	/**
	 * Chart height and width in pixels given to each row's chart; onResume replaces these
	 * dpi-based starting values, and the paint gradients also span Y.
	 */
	private float Y = (JalsaNorData.ydpi / 2.0F);
	private float X = (JalsaNorData.xdpi - 20.0F);
	private List<IntZFModel> mDataZF = null;
	private List<Integer> mDataQS = null;

	/**
	 * Axis offsets passed to every chart's setStyle; skewing[1] also shortens the second gradient
	 * to Y - 60.
	 */
	private int[] skewing = { 100, 60 };

	public Button month1 = null;
	public Button month3 = null;
	public Button month6 = null;
	public Button year1 = null;

	// time ranges in seconds: 30, 90, 180 and 360 days
	private long[] timestamp = { 30 * 24 * 60 * 60, 90 * 24 * 60 * 60,
			180 * 24 * 60 * 60, 360 * 24 * 60 * 60 };
	/**
	 * Index into timestamp, from 0 for 30 days to 3 for 360 days; SetEnabled sets it before the
	 * query reruns.
	 */
	private int indexTimestamp = 0;
	/**
	 * Every row read by cursor(), each an int[5] in RR, HR, QT, PR, QRS order, newest first;
	 * cleared before each requery.
	 */
	private List<int[]> mListdata = new ArrayList<int[]>();
	/**
	 * Rounded axis maximum per value in the same column order; stays all zero when the window has
	 * no rows, so those charts get labels 0 and 0.
	 */
	private int[] mListHeightMax = new int[5];
	private List<Comparator> mListComparator = new ArrayList<Comparator>();

	private String[] mStringZFQS = { "RR", "HR", "QT", "PR", "QRS" };

	private int mEz = 5;

	/**
	 * Column index read by the sort comparator in findColumnMaxima; it must be back at 0 after
	 * each pass.
	 */
	int inum = 0;
	/**
	 * Message code 0 opens ECGShowHistoryAct with the message's bundle as intent extras; other
	 * codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				Intent intent = new Intent();
				intent.setClass(ViewPageZFAct.this, ECGShowHistoryAct.class);
				intent.putExtras(msg.getData());
				startActivity(intent);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.viewpagerzf_base);
		cursor();
		findView();
		init();
		getDataThread();
	}

	private void findView() {
		month1 = (Button) findViewById(R.id.message);
		month3 = (Button) findViewById(R.id.pgwb);
		month6 = (Button) findViewById(R.id.healthlist);
		year1 = (Button) findViewById(R.id.myactivity);

		ECGDATAAdapter adapter = new ECGDATAAdapter(this, 11);

		mTabPager = (ViewPager) findViewById(R.id.tabpager);

		LayoutInflater mLi = LayoutInflater.from(this);

		View view = mLi.inflate(R.layout.ecgview_hr, null);

		list = (ListView) view.findViewById(R.id.listView1);

		list.setAdapter(adapter);

		views.add(view);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The bitmap is handed to ImageAct through a static field rather than the intent:
				// the tapped row's chart as drawn.
				gListBitmap[position] = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
				// Drawing the row into a canvas backed by the new bitmap copies the row as shown,
				// at its own size.
				itemView.draw(new Canvas(gListBitmap[position]));
				gPagebtm = gListBitmap[position];
				Intent intent = new Intent();
				intent.setClass(ViewPageZFAct.this, ImageAct.class);
				startActivity(intent);

			}
		});

		// The 30-day button starts disabled, matching the initial indexTimestamp of 0.
		month1.setEnabled(false);

		month1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetEnabled(v);
			}
		});

		month3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetEnabled(v);
			}
		});

		month6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetEnabled(v);
			}
		});

		year1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetEnabled(v);
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void DialogShowMy(Context mContext) {
		// dlg comes from the base class; the window content is set after show(), then every
		// control but the text is hidden, leaving a plain Waiting message.
		dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_cardio);
		window.findViewById(R.id.dialogtextView).setVisibility(View.INVISIBLE);
		((TextView) window.findViewById(R.id.textView1))
				.setText("Waiting");
		window.findViewById(R.id.checkBox1).setVisibility(View.INVISIBLE);
		window.findViewById(R.id.button2).setVisibility(View.INVISIBLE);
		window.findViewById(R.id.button1).setVisibility(View.INVISIBLE);

	}

	private void cursor() {

		CardioProvider jalsanorProvider = new CardioProvider();

		// Keeps rows of the current account created inside the window; created is in seconds, so
		// for 30 days the cutoff is now/1000 minus 2,592,000, and rows come back newest first.
		Cursor mCursor = jalsanorProvider.query(CardioProvider.HISTORIES_URI,
				new String[] { JalsaNorSQLiteOpenHelper.Histories.ID,
						JalsaNorSQLiteOpenHelper.Histories.USER,
						JalsaNorSQLiteOpenHelper.Histories.RR,
						JalsaNorSQLiteOpenHelper.Histories.HR,
						JalsaNorSQLiteOpenHelper.Histories.QT,
						JalsaNorSQLiteOpenHelper.Histories.PR,
						JalsaNorSQLiteOpenHelper.Histories.QRS,
						JalsaNorSQLiteOpenHelper.Histories.CREATED },
				"user = " + JalsaNorData.gAccount + " and created > "
						+ (System.currentTimeMillis() / 1000 - timestamp[indexTimestamp * 1])
						+ "", null,
				JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC");

		// A null or empty cursor leaves mListdata and mListHeightMax untouched.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			List<int[]> data = new ArrayList<int[]>();
			for (int i = 0; i < mCursor.getCount(); i++) {
				// Each row is one array added to both lists, so sorting data later does not
				// reorder mListdata.
				int[] mListTmp = new int[5];

				mListTmp[0] = mCursor
						.getInt(mCursor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.RR));
				mListTmp[1] = mCursor
						.getInt(mCursor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.HR));
				mListTmp[2] = mCursor
						.getInt(mCursor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.QT));
				mListTmp[3] = mCursor
						.getInt(mCursor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.PR));
				mListTmp[4] = mCursor
						.getInt(mCursor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.QRS));
				mListdata.add(mListTmp);
				data.add(mListTmp);
				mCursor.moveToNext();
			}
			if (data.size() > 0) {
				findColumnMaxima(data);
				setHeightMax();
			}
		}

	}

	/**
	 * Finds each of the five column maxima by sorting rows ascending on that column and taking the
	 * last row; the comparator reads inum, so the loop advances it per column and resets it for
	 * the next call.
	 */
	private void findColumnMaxima(List<int[]> data) {
		while (inum < 5) {
			Collections.sort(data, new Comparator<Object>() {
				@Override
				public int compare(Object object1, Object object2) {
					if (((int[]) object1)[inum] < ((int[]) object2)[inum])
						return -1;
					else if (((int[]) object1)[inum] == ((int[]) object2)[inum])
						return 0;
					else if (((int[]) object1)[inum] > ((int[]) object2)[inum])
						return 1;
					else
						return 0;
				}
			});

			mListHeightMax[inum] = data.get(data.size() - 1)[inum];
			inum++;
		}
		inum = 0;
	}

	// rounds each column maximum up to the next step of its leading digit
	private void setHeightMax() {
		// ma counts powers of ten removed and starts at 1 because the final step divides once
		// more. Example: 73 gives (1+7)*10 = 80; 1234 shrinks to 12 with ma 3, giving (1+1)*1000 =
		// 2000; 100 gives 200; 0 gives 10.
		int ma = 1;
		for (int i = 0; i < 5; i++) {
			boolean b = true;

			while (b) {
				if (mListHeightMax[i] / 10 >= 10) {
					mListHeightMax[i] = mListHeightMax[i] / 10;
					ma++;
				} else {
					mListHeightMax[i] = (1 + (mListHeightMax[i] / 10))
							* power(10, ma);
					b = false;
					// Reset so the next column starts from one again.
					ma = 1;
				}
			}
		}
	}

	/**
	 * Makes v the only disabled button and maps it to a window (year1 3, month6 2, month3 1, else
	 * 0), then clears old rows and maxima before requerying so nothing carries over from the
	 * previous window; notifyDataSetChanged rebinds rows with the new maxima.
	 */
	private void SetEnabled(View v) {
		month1.setEnabled(true);
		month3.setEnabled(true);
		month6.setEnabled(true);
		year1.setEnabled(true);
		v.setEnabled(false);
		indexTimestamp = v == year1 ? 3 : v == month6 ? 2 : v == month3 ? 1 : 0;
		mListdata.clear();
		mListHeightMax = new int[5];
		cursor();
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		WindowManager manager = this.getWindowManager();

		Y = JalsaNorData.gGirdSize * 45.0F;
		X = (int) (manager.getDefaultDisplay().getWidth());
		X = X - 20;

	}

	private void init() {

		mTabPager.setAdapter(mPagerAdapter);

	}

	/**
	 * Builds the six paints for a ZF chart and passes them as fill, outline, line, grid, shaded
	 * area, text. Both gradients run vertically from y = Y (or Y - 60) up to 0 and repeat outside
	 * that span.
	 */
	private void initPaintZF(ECGViewHealthIndex ecgview) {

		Paint ZFFillPaint = new Paint();
		Paint ZFOutPaint = new Paint();
		Paint ZFLinePaint = new Paint();
		Paint ZFGridPaint = new Paint();
		Paint ZFShowText = new Paint();
		Paint ZFSHlilaooi = new Paint();

		ZFFillPaint.setStyle(Paint.Style.FILL);
		ZFFillPaint.setColor(getResources().getColor(R.color.white));
		Shader shaderzf = new LinearGradient(Y, Y, Y, 0, new int[] {
				this.getResources().getColor(R.color.redbase2),
				this.getResources().getColor(R.color.redbase1), }, null,
				Shader.TileMode.REPEAT);
		ZFFillPaint.setShader(shaderzf);

		ZFOutPaint.setStyle(Paint.Style.STROKE);
		ZFOutPaint.setColor(getResources().getColor(R.color.white));

		ZFLinePaint.setStyle(Paint.Style.STROKE);
		ZFLinePaint.setColor(getResources().getColor(R.color.white));

		ZFShowText.setStyle(Paint.Style.STROKE);
		ZFShowText.setColor(getResources().getColor(R.color.white));
		ZFShowText.setTextSize(25);

		ZFSHlilaooi.setStyle(Paint.Style.FILL);
		ZFSHlilaooi.setColor(getResources().getColor(R.color.blue));

		Shader shader = new LinearGradient(Y - skewing[1], Y - skewing[1],
				Y - skewing[1], 0, new int[] {
						this.getResources().getColor(R.color.red3),
						this.getResources().getColor(R.color.red2), }, null,
				Shader.TileMode.REPEAT);
		ZFSHlilaooi.setShader(shader);

		ZFGridPaint.setStyle(Paint.Style.STROKE);
		ZFGridPaint.setColor(getResources().getColor(R.color.white3));

		ZFLinePaint.setTextSize(30);

		ecgview.setParameterPaint(ZFFillPaint, ZFOutPaint, ZFLinePaint,
				ZFGridPaint, ZFSHlilaooi, ZFShowText);
	}

	/**
	 * Same paints, colors and gradients as initPaintZF, for the QS rows.
	 */
	private void initPaintQS(ECGViewHealthIndex ecgview) {

		Paint QSFillPaint = new Paint();
		Paint QSOutPaint = new Paint();
		Paint QSLinePaint = new Paint();
		Paint QSShowText = new Paint();
		Paint QSSHlilaooi = new Paint();

		QSFillPaint.setStyle(Paint.Style.FILL);
		QSFillPaint.setColor(getResources().getColor(R.color.white));
		Shader shaderzf = new LinearGradient(Y, Y, Y, 0, new int[] {
				this.getResources().getColor(R.color.redbase2),
				this.getResources().getColor(R.color.redbase1), }, null,
				Shader.TileMode.REPEAT);
		QSFillPaint.setShader(shaderzf);

		QSOutPaint.setStyle(Paint.Style.STROKE);
		QSOutPaint.setColor(getResources().getColor(R.color.white));

		QSLinePaint.setStyle(Paint.Style.STROKE);
		QSLinePaint.setColor(getResources().getColor(R.color.white));

		QSShowText.setStyle(Paint.Style.STROKE);
		QSShowText.setColor(getResources().getColor(R.color.white));
		QSShowText.setTextSize(25);

		QSSHlilaooi.setStyle(Paint.Style.FILL);
		QSSHlilaooi.setColor(getResources().getColor(R.color.blue));

		Shader shader = new LinearGradient(Y - skewing[1], Y - skewing[1],
				Y - skewing[1], 0, new int[] {
						this.getResources().getColor(R.color.red3),
						this.getResources().getColor(R.color.red2), }, null,
				Shader.TileMode.REPEAT);
		QSSHlilaooi.setShader(shader);

		Paint QSGridPaint = new Paint();
		QSGridPaint.setStyle(Paint.Style.STROKE);
		QSGridPaint.setColor(getResources().getColor(R.color.white3));

		QSLinePaint.setTextSize(30);

		ecgview.setParameterPaint(QSFillPaint, QSOutPaint, QSLinePaint,
				QSGridPaint, QSSHlilaooi, QSShowText);
	}

	/**
	 * Sizes the chart to X by Y and titles it; the minimum size keeps the row at least that large.
	 */
	private void initXY(ECGViewHealthIndex ecgview, String title) {

		ecgview.setInit(X, Y, 100, title);
		ecgview.setMinimumWidth((int) X);
		ecgview.setMinimumHeight((int) Y);
	}

	/**
	 * Y labels are the rounded maximum and its half, for example 2000 and 1000; x labels are fixed
	 * from 200 to 1800 in steps of 200.
	 */
	private void initStyle(ECGViewHealthIndex ecgview, int height) {

		ecgview.setStyle(
				1,
				new String[] { height + "", height / 2 + "" },
				new String[] { 200 + "", 400 + "", 600 + "", 800 + "", 1000
						+ "", 1200 + "", 1400 + "", 1600 + "", 1800 + "" },
				skewing);
	}

	private void getDataThread() {
		new Thread() {
			public void run() {
			}
		}.start();
	}

	private void QSData(ECGViewHealthIndex ecgview) {
	}

	private void ZFData(ECGViewHealthIndex ecgview) {
	}

	// 自定义PagerAdapter
	private PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so matching is by identity.
			return view == object;
		}

		// 获取要滑动的控件的数量
		@Override
		public int getCount() {
			return views.size();
		}

		// 滑动切换的时候销毁当前的组件
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(views.get(position));

		}

		// Pages live in views and are only attached or removed, never rebuilt.
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(views.get(position));

			return views.get(position);
		}
	};

	// integer power by repeated squaring
	private int power(int a, int b) {
		// Example: power(10, 3): b=3 sets d to 10 and a to 100; b=1 sets d to 1000; b=0 ends.
		int d = 1;
		while (b != 0) {
			if ((b & 1) == 1)
				d *= a;
			a *= a;
			b >>= 1;
		}
		return d;
	}

	/**
	 * Fixed-length adapter: rows carry no item data, and each row's chart is configured from its
	 * position alone.
	 */
	public class ECGDATAAdapter extends BaseAdapter {

		/**
		 * 视图装载器
		 */
		private LayoutInflater mInflater;

		/**
		 * Row count, 11 from findView: ten ZF/QS rows plus a last row.
		 */
		private int mLength = 0;

		private ArrayList<HashMap<String, Object>> listItem;

		public final class ViewHolder {
			public TextView title;
			public TextView info;

		}

		/**
		 * 构造函数
		 * 
		 * @param context
		 *            当前上下文
		 */
		public ECGDATAAdapter(Context context, int length) {
			mInflater = LayoutInflater.from(context);

			mLength = length;

		}

		@Override
		public int getCount() {

			return mLength;

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are fully reconfigured below, since the branch depends only on
			// position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ecgview_hr_listitem,
						null);

			}

			TextView ecgTitle = (TextView) convertView
					.findViewById(R.id.textView1);
			ECGViewHealthIndex ecgview = (ECGViewHealthIndex) convertView
					.findViewById(R.id.ECGViewHealthIndex);

			// Positions 0 to 9 pair up per value: even is the ZF chart, odd the QS chart, both for
			// mStringZFQS[position / 2]. Example: position 3 is the QS chart for HR with axis
			// maximum mListHeightMax[1]; position 10 falls through.
			if (position % 2 == 0 && position != 5 * 2) {

				initXY(ecgview, mStringZFQS[position / 2]
						+ getResources().getString(R.string.zfgraph));
				initStyle(ecgview, mListHeightMax[position / 2]);
				initPaintZF(ecgview);
				ZFData(ecgview);
				ecgview.setIndex(position);
				return convertView;
			} else if (position % 2 == 1 && position != 5 * 2) {

				initXY(ecgview, mStringZFQS[position / 2]
						+ getResources().getString(R.string.qsgraph));
				initStyle(ecgview, mListHeightMax[position / 2]);
				initPaintQS(ecgview);
				QSData(ecgview);
				ecgview.setIndex(position);
				return convertView;
			}
			// Position 10 gets a QRS-titled sd chart with only size, title and index set here, no
			// style or paints.
			initXY(ecgview,
					mStringZFQS[4] + getResources().getString(R.string.sdgraph));
			ecgview.setIndex(position);

			return convertView;
		}

	}
}
