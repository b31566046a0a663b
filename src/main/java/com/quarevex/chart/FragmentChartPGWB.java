/*
 * Builds a pager of chart pages, one page per entry of the per-page maximum list given to setData,
 * and each page holds a list of eleven ECGViewHealthIndex rows. setData must run before
 * onCreateView, because findView sizes the pager from mListHeightMaxZF and init sets the adapter
 * on the pager that findView located. Each row's adapter uses the row position to choose a ZF
 * chart, a QS chart or the stop chart for one of five measures. It styles that chart with paints
 * and axis labels, then fills it from the shared data lists by page index. Tapping a row copies it
 * into a bitmap and shows that bitmap in a popup.
 */
package com.quarevex.chart;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader.TileMode;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.data.QSDataList;
import com.data.SDDataMonthModel;
import com.data.StopLightList;
import com.data.JalsaNorData;
import com.data.ZFDataList;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Histories;
import com.widget.ECGViewHealthIndex;
import com.widget.title.TitlePopupPGWB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FragmentChartPGWB extends FragmentChartPGWBbase
{
	/**
	 * Holds only the ListView of the page built last; each page keeps its own adapter and click
	 * listener.
	 */
	private ListView list;

	private ViewPager mTabPager;

	/**
	 * Page views in pager order; mPagerAdapter reads its count and items straight from this list,
	 * so it must be filled before the adapter is set.
	 */
	private final ArrayList<View> views = new ArrayList<View>();

	private Context mContext = null;

	private View mBaseView = null;

	public Cursor cor = null;

	/**
	 * Page counter, reused as the loop index in findView.
	 */
	private int mNonius = 0;

	/**
	 * One SDDataMonthModel per page, read by StopData with the page index.
	 */
	private List<SDDataMonthModel> mSDDataMonthModel = new ArrayList<SDDataMonthModel>();

	private StopLightList stopList = null;

	private QSDataList mQSDataList = new QSDataList();

	private ZFDataList mZFDataList = new ZFDataList();

	/**
	 * One int array per page, where entry [measure] is the vertical maximum of that page's ZF
	 * chart for measures 0 to 4; the list size sets the number of pages.
	 */
	private List<int[]> mListHeightMaxZF = new ArrayList<int[]>();

	/**
	 * Same layout as mListHeightMaxZF, for the QS charts.
	 */
	private List<int[]> mListHeightMaxQS = new ArrayList<int[]>();

	/**********************
	 * 月份范围索引，对应 mMonthIndexList
	 **********************/

	private int mMonthIndex = 0;

	/**
	 * Months covered by each range; the QS vertical maximum is 30 times the selected entry, e.g.
	 * index 3 gives 360.
	 */
	private int mMonthIndexList[] =
	{ 1, 3, 6, 12 };

	/**
	 * Passed on unchanged to setDataQS.
	 */
	private List<Integer> mMonthListday = new ArrayList<Integer>();

	int inum = 0;

	/**
	 * Nine x-axis labels for the row at position 0; rows 2, 8, and 4 or 6 use scalexhr, scalexqrs
	 * and scalexqt instead.
	 */
	String[] scalex =
	{ "200", "400", "600", "800", "1000", "1200", "1400", "1600", "1800" };

	String[] scalexhr =
	{ "30", "60", "90", "120", "150", "180", "210", "240", "270" };

	String[] scalexqt =
	{ "100", "200", "300", "400", "500", "600", "700", "800", "900" };

	String[] scalexqrs =
	{ "60", "120", "180", "240", "300", "360", "420", "480", "540" };

	/**
	 * setQSscalex overwrites these contents in place with month numbers; there is one array each
	 * for ranges of 3, 6 and 12 months.
	 */
	String[] QSscalex3 =
	{ "1", "1", "1" };

	String[] QSscalex6 =
	{ "1", "1", "1", "1", "1", "1" };

	String[] QSscalex12 =
	{ "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1" };

	/**
	 * Labels 3 to 27 in steps of 3, used on QS charts when mMonthIndex is 0.
	 */
	String[] QSscalex =
	{ String.valueOf(3), String.valueOf(6), String.valueOf(9), String.valueOf(12), String.valueOf(15), String.valueOf(18), String.valueOf(21), String.valueOf(24),
			String.valueOf(27) };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The activity is kept as the context for inflating pages and for the tap popup.
		mContext = getActivity();

		mBaseView = inflater.inflate(R.layout.viewpagerzf_base, null);

		// findView must run first, since it assigns mTabPager and fills views, and init uses both.
		findView();

		init();

		return mBaseView;
	}

	/**
	 * 找控件
	 */
	private void findView()
	{
		// 构建视图数量
		int mView = 0;
		// In every case the page count comes from mListHeightMaxZF.size().
		switch (mMonthIndex)
		{
		case 0:
			mView = mListHeightMaxZF.size();
			break;
		case 1:
 			mView = mListHeightMaxZF.size();
 			
			new ZFDataList();
			// The list holds the five measures, each with the months that have records; it is
			// empty when the server gave no statistics.
			for (int i = 0; i < 3 && mZFDataList.getList().size() > 0 && i < mZFDataList.getList(0).getList().size(); i++)
			{
				for (int j = 0; j < 5; j++)
				{
					for (int j2 = 0; j2 < mZFDataList.getList(j).getList(i).getList(0).getZf().size(); j2++)
					{
						mZFDataList.getList(j).getList(i).getList(0).getZf().get(j2);
						
						mZFDataList.getList(j).getList(i).getSum();
					}
				}
			}
			break;
		case 2:
			mView = mListHeightMaxZF.size();
			break;
		case 3:
			mView = mListHeightMaxZF.size();
			break;
		}

		mTabPager = (ViewPager) mBaseView.findViewById(R.id.tabpager);

		LayoutInflater mInflater = LayoutInflater.from(mContext);

		// mNonius is reset here, so every findView call rebuilds all pages for the new view.
		// Each page's index becomes the adapter's pageIndex.
		views.clear();
		mNonius = 0;
		for (; mNonius < mView; mNonius++)
		{
			// Eleven rows per page: positions 0 to 9 pair a ZF and a QS chart for each of five
			// measures, and position 10 holds the stop chart.
			ECGDATAAdapter mECGAdapter = new ECGDATAAdapter(mContext, 11, mNonius);
			View mViewSection1 = mInflater.inflate(R.layout.ecgview_hr, null);
			views.add(mViewSection1);

			list = (ListView) mViewSection1.findViewById(R.id.listView1);
			list.setAdapter(mECGAdapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The row position indexes gListBitmap directly, so that array needs at least
					// 11 entries; the tapped row's chart as drawn goes in first.
					gListBitmap[position] = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
					view.draw(new Canvas(gListBitmap[position]));
					// The popup gets the device xdpi, a fixed 1000 and the row bitmap.
					new TitlePopupPGWB(mContext, (int) JalsaNorData.xdpi, 1000, gListBitmap[position], false).show(view);
				}
			});
		}
	}

	/**
	 * 数据组装
	 * 
	 * @param mQSDataList
	 * @param mZFDataList
	 * @param mListHeightMaxZF
	 * @param mListHeightMaxQS
	 * @param mMonthIndex
	 * @param stopList
	 */
	public void setData(QSDataList mQSDataList, ZFDataList mZFDataList, List<int[]> mListHeightMaxZF, List<int[]> mListHeightMaxQS, int mMonthIndex, StopLightList stopList,
			List<SDDataMonthModel> mSDDataMonthModel, List<Integer> mMonthListday)
	{
		// Stores references to the caller's lists, not copies, so later changes by the caller
		// appear the next time a row is drawn; the pages are not rebuilt here.
		this.mQSDataList = mQSDataList;
		this.mZFDataList = mZFDataList;
		this.mListHeightMaxZF = mListHeightMaxZF;
		this.mListHeightMaxQS = mListHeightMaxQS;
		this.mMonthIndex = mMonthIndex;
		this.stopList = stopList;
		this.mSDDataMonthModel = mSDDataMonthModel;
		this.mMonthListday = mMonthListday;

		// Today's date is formatted and split into year, month and day parts, which stay local to
		// this method.
		Date date = new Date(System.currentTimeMillis());
		String timedata = new SimpleDateFormat("yyyy-MM-dd").format(date);

		String timedatabuf[] = timedata.split("-");
	}

	/*
	 * 查询数据库
	 */
	private void cursor()
	{
		// Selects the current account's history rows created within the window
		// timestamp[indexTimestamp], in milliseconds, before now; created is compared in seconds,
		// so a window of 86400000 ms gives a cutoff 86400 seconds before now.
		CardioProvider dbCursor = new CardioProvider();// 查询所需字段
		Cursor cursor = dbCursor.query(CardioProvider.HISTORIES_URI, new String[]
		{ Histories.ID, Histories.USER, Histories.RR, Histories.HR, Histories.QT, Histories.PR, Histories.QRS, Histories.CREATED }, "user = " + JalsaNorData.gAccount
				+ " and created > " + (System.currentTimeMillis() - timestamp[indexTimestamp]) / 1000L, null, Histories.CREATED + " DESC");

		int[] Histime = null;

		// A null or empty cursor leaves mListdata unchanged.
		if (cursor != null && cursor.getCount() > 0)
		{
			int icount = cursor.getCount();
			cursor.moveToFirst();

			List<int[]> list = new ArrayList<int[]>();

			// Rows arrive newest first, so mListdata gains them in that order after any entries it
			// already has.
			for (int i = 0; i < cursor.getCount(); i++)
			{
				// 每行使用新数组，避免各行共用同一数组
				Histime = new int[5];

				// Column order in each array: RR, HR, QT, PR, QRS.
				Histime[0] = cursor.getInt(cursor.getColumnIndex(Histories.RR));
				Histime[1] = cursor.getInt(cursor.getColumnIndex(Histories.HR));
				Histime[2] = cursor.getInt(cursor.getColumnIndex(Histories.QT));
				Histime[3] = cursor.getInt(cursor.getColumnIndex(Histories.PR));
				Histime[4] = cursor.getInt(cursor.getColumnIndex(Histories.QRS));

				mListdata.add(Histime);

				list.add(Histime);

				cursor.moveToNext();

			}

			icount = list.size();
		}

	}

	private void init()
	{
		// Attaches the pager adapter, whose page list findView has just filled.
		mTabPager.setAdapter(mPagerAdapter);
	}

	/**
	 * listview嵌套viewpager
	 */
	public class ECGDATAAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		private ArrayList<HashMap<String, Object>> listItem;

		private int count = 0;

		private int pageIndex = 0;

		/**
		 * Each page gets its own adapter; count is the number of rows (findView passes 11), and
		 * pageIndex selects that page's entry in every per-page list.
		 */
		public ECGDATAAdapter(Context c, int count, int pageIndex)
		{
			mInflater = LayoutInflater.from(c);

			this.count = count;

			this.pageIndex = pageIndex;
		}

		public final class ViewHolder
		{
			public TextView title;

			public TextView info;
		}

		@Override
		public int getCount()
		{
			return count;
		}

		@Override
		public Object getItem(int position)
		{
			// No item objects or ids are kept; each row is drawn from its position alone.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			// A recycled row is reused as it is, but its chart is fully reconfigured below, so
			// settings left over from another position are replaced.
			if (convertView == null)
			{

				convertView = mInflater.inflate(R.layout.ecgview_hr_listitem, null);
			}

			/********************************* xml解析获取控件id **********************************************************/
			ECGViewHealthIndex mViewHealth = (ECGViewHealthIndex) convertView.findViewById(R.id.ECGViewHealthIndex);

			System.out.println(position + "          position     " + pageIndex);

			// Even positions below 10 are ZF charts and odd ones are QS charts, both for measure
			// position / 2 (0 to 4); position 10 goes to the stop chart. For example, position 7
			// draws the QS chart of measure 3.
			if (position % 2 == 0 && position != 10)
			{

				if (position == 2)
				{
					// 当前Fragment位置以及Hr数组 [i] 显示图像最大值
					initZFXY(mViewHealth, mStringZFQS[position / 2] + getResources().getString(R.string.zfgraph), 30);

					// The vertical labels come from this page's maximum for the measure, e.g. 1200
					// gives the labels 1200 and 600.
					initZFStyle(mViewHealth, mListHeightMaxZF.get(pageIndex)[position / 2], 0, scalexhr);
				}
				else if (position == 0)
				{

					initZFStyle(mViewHealth, mListHeightMaxZF.get(pageIndex)[position / 2], 0, scalex);

					// The title is the measure name plus the ZF suffix; the value passed to
					// setInit here is 200, against 30 for position 2 and 100 for the others.
					initZFXY(mViewHealth, mStringZFQS[position / 2] + getResources().getString(R.string.zfgraph), 200);
				}
				else if (position == 8)
				{
					initZFStyle(mViewHealth, mListHeightMaxZF.get(pageIndex)[position / 2], 0, scalexqrs);

					initZFXY(mViewHealth, mStringZFQS[position / 2] + getResources().getString(R.string.zfgraph), 100);
				}
				else
				{
					// Positions 4 and 6 share the scalexqt labels.
					initZFStyle(mViewHealth, mListHeightMaxZF.get(pageIndex)[position / 2], 0, scalexqt);

					initZFXY(mViewHealth, mStringZFQS[position / 2] + getResources().getString(R.string.zfgraph), 100);
				}

				initPaintZF(mViewHealth);

				ZFData(mViewHealth, position / 2, pageIndex);

				mViewHealth.setIndex(position);
			}
			else if (position % 2 == 1 && position != 10)
			{
				// QS charts choose x labels by range: fixed steps of 3 for index 0, otherwise the
				// recent month numbers from setQSscalex.
				if (mMonthIndex == 0)
				{
					// 当前Fragment位置以及Hr数组 [i] 显示图像最大值
					initQSXY(mViewHealth, mStringZFQS[position / 2] + getResources().getString(R.string.qsgraph), 30);

					initQSStyle(mViewHealth, mListHeightMaxQS.get(pageIndex)[position / 2], 1, QSscalex);
				}
				else if (mMonthIndex == 1)
				{
					initQSXY(mViewHealth, mStringZFQS[position / 2] + getResources().getString(R.string.qsgraph), 90);

					initQSStyle(mViewHealth, mListHeightMaxQS.get(pageIndex)[position / 2], 1, setQSscalex(QSscalex3));
				}
				else if (mMonthIndex == 2)
				{
					initQSXY(mViewHealth, mStringZFQS[position / 2] + getResources().getString(R.string.qsgraph), 180);

					initQSStyle(mViewHealth, mListHeightMaxQS.get(pageIndex)[position / 2], 1, setQSscalex(QSscalex6));
				}
				else
				{
					initQSXY(mViewHealth, mStringZFQS[position / 2] + getResources().getString(R.string.qsgraph), 360);

					initQSStyle(mViewHealth, mListHeightMaxQS.get(pageIndex)[position / 2], 1, setQSscalex(QSscalex12));
				}

				initPaintQS(mViewHealth);

				QSData(mViewHealth, position / 2, pageIndex);

				mViewHealth.setIndex(position);

			}
			else
			{
				// The stop row uses the sixth title and no axis labels, and StopData receives
				// measure index 5.
				initStopXY(mViewHealth, mStringZFQS[5]);

				initPaintSD(mViewHealth);

				initStopStyle(mViewHealth, 0, 3, null);

				StopData(mViewHealth, position / 2, pageIndex);

				mViewHealth.setIndex(position);

			}

			return convertView;
		}
	}

	/**
	 * Builds a red vertical gradient fill running from height Y to 0 and a second red gradient
	 * whose start is moved up by skewing[1]. It also builds three white strokes, two of them with
	 * text sizes 30 and 25, plus a grey stroke. setParameterPaint receives them in this order:
	 * fill, plain white, size-30 white, grey, offset gradient, size-25 white.
	 */
	private void initPaintZF(ECGViewHealthIndex canvasView)
	{
		Paint paint = new Paint();

		Paint paint11 = new Paint();

		Paint paint12 = new Paint();

		Paint paint13 = new Paint();

		Paint paint1 = new Paint();

		Paint paint2 = new Paint();

		paint.setStyle(Style.FILL);
		paint.setColor(getResources().getColor(R.color.white));
		paint.setShader(new LinearGradient(Y, Y, Y, 0, new int[]
		{ getResources().getColor(R.color.redbase2), getResources().getColor(R.color.redbase1) }, null, TileMode.REPEAT));

		paint11.setStyle(Style.STROKE);
		paint11.setColor(getResources().getColor(R.color.white));

		paint12.setStyle(Style.STROKE);
		paint12.setColor(getResources().getColor(R.color.white));

		paint13.setStyle(Style.STROKE);
		paint13.setColor(getResources().getColor(R.color.white));
		paint13.setTextSize(25);

		paint1.setStyle(Style.FILL);
		paint1.setColor(getResources().getColor(R.color.blue));
		paint1.setShader(new LinearGradient(Y - skewing[1], Y - skewing[1], Y - skewing[1], 0, new int[]
		{ getResources().getColor(R.color.red31), getResources().getColor(R.color.red21) }, null, TileMode.REPEAT));

		paint2.setStyle(Style.STROKE);
		paint2.setColor(getResources().getColor(R.color.white3));

		paint12.setTextSize(30);

		canvasView.setParameterPaint(paint, paint11, paint12, paint2, paint1, paint13);
	}

	/**
	 * Same six-paint order as initPaintZF, with a yellow gradient fill and other red shades for
	 * the offset gradient.
	 */
	private void initPaintQS(ECGViewHealthIndex canvasView)
	{
		Paint paint = new Paint();

		Paint paint11 = new Paint();

		Paint paint12 = new Paint();

		Paint paint13 = new Paint();

		Paint paint1 = new Paint();

		Paint paint2 = new Paint();

		paint.setStyle(Style.FILL);
		paint.setColor(getResources().getColor(R.color.white));

		paint.setShader(new LinearGradient(Y, Y, Y, 0, new int[]
		{ getResources().getColor(R.color.yollow2), getResources().getColor(R.color.yollow3) }, null, TileMode.REPEAT));

		paint11.setStyle(Style.STROKE);
		paint11.setColor(getResources().getColor(R.color.white));

		paint12.setStyle(Style.STROKE);
		paint12.setColor(getResources().getColor(R.color.white));

		paint13.setStyle(Style.STROKE);
		paint13.setColor(getResources().getColor(R.color.white));
		paint13.setTextSize(25);

		paint1.setStyle(Style.FILL);
		paint1.setColor(getResources().getColor(R.color.blue));
		paint1.setShader(new LinearGradient(Y - skewing[1], Y - skewing[1], Y - skewing[1], 0, new int[]
		{ getResources().getColor(R.color.red3), getResources().getColor(R.color.red2) }, null, TileMode.REPEAT));

		Paint paint3 = new Paint();

		paint3.setStyle(Style.STROKE);
		paint3.setColor(getResources().getColor(R.color.white3));

		paint12.setTextSize(30);

		canvasView.setParameterPaint(paint, paint11, paint12, paint3, paint1, paint13);
	}

	/**
	 * Same order again with a grey gradient fill, used for the stop chart.
	 */
	private void initPaintSD(ECGViewHealthIndex canvasView)
	{
		Paint paint = new Paint();

		Paint paint11 = new Paint();

		Paint paint12 = new Paint();

		Paint paint13 = new Paint();

		Paint paint1 = new Paint();

		Paint paint2 = new Paint();

		paint.setStyle(Style.FILL);
		paint.setColor(getResources().getColor(R.color.white));
		paint.setShader(new LinearGradient(Y, Y, Y, 0, new int[]
		{ getResources().getColor(R.color.gray2), getResources().getColor(R.color.gray3) }, null, TileMode.REPEAT));

		paint11.setStyle(Style.STROKE);
		paint11.setColor(getResources().getColor(R.color.white));

		paint12.setStyle(Style.STROKE);
		paint12.setColor(getResources().getColor(R.color.white));

		paint13.setStyle(Style.STROKE);
		paint13.setColor(getResources().getColor(R.color.white));
		paint13.setTextSize(25);

		paint1.setStyle(Style.FILL);
		paint1.setColor(getResources().getColor(R.color.blue));
		paint1.setShader(new LinearGradient(Y - skewing[1], Y - skewing[1], Y - skewing[1], 0, new int[]
		{ getResources().getColor(R.color.red3), getResources().getColor(R.color.red2) }, null, TileMode.REPEAT));

		Paint paint3 = new Paint();

		paint3.setStyle(Style.STROKE);
		paint3.setColor(getResources().getColor(R.color.white3));

		paint12.setTextSize(30);

		canvasView.setParameterPaint(paint, paint11, paint12, paint3, paint1, paint13);
	}

	/**
	 * 设置图表尺寸、纵轴范围和标题
	 * 
	 * @param canvasView
	 * @param strTitle
	 * @param y
	 */
	private void initZFXY(ECGViewHealthIndex canvasView, String strTitle, int y)
	{
		// y goes to setInit as the vertical value, and the minimum size keeps the row at least X
		// by Y.
		canvasView.setInit(X, Y, y, strTitle);
		canvasView.setMinimumWidth((int) X);
		canvasView.setMinimumHeight((int) Y);
	}

	private void initQSXY(ECGViewHealthIndex canvasView, String strTitle, int mMaxHeight)
	{
		// The vertical value is 30 times the range's month count, giving 30, 90, 180 or 360 for
		// mMonthIndex 0 to 3, the same numbers the callers pass in.
		canvasView.setInit(X, Y, 30 * mMonthIndexList[mMonthIndex], strTitle);
		canvasView.setMinimumWidth((int) X);
		canvasView.setMinimumHeight((int) Y);
	}

	private void initSDXY(ECGViewHealthIndex canvasView, String strTitle)
	{
		// Fixed vertical value of 200.
		canvasView.setInit(X, Y, 200, strTitle);
		canvasView.setMinimumWidth((int) X);
		canvasView.setMinimumHeight((int) Y);
	}

	private void initStopXY(ECGViewHealthIndex canvasView, String strTitle)
	{
		canvasView.setInit(X, Y, 200, strTitle);
		canvasView.setMinimumWidth((int) X);
		canvasView.setMinimumHeight((int) Y);
	}

	/**
	 * 设置 Y 和 X 轴刻度
	 * 
	 * @param canvasView
	 * @param customY
	 * @param position
	 * @param scalex
	 */
	private void initZFStyle(ECGViewHealthIndex canvasView, int customY, int position, String[] scalex)
	{
		// Two labels, the maximum and its integer half, e.g. 35 gives "35" and "17".
		String[] scaley = new String[]
		{ String.valueOf(customY), String.valueOf(customY / 2) };
		canvasView.setStyle(position, scaley, scalex, skewing);
	}

	private String[] setQSscalex(String[] scalex)
	{
		long tmonth = 0;

		// Truncates the time to whole seconds before formatting; the month is read as the second
		// dash-separated field of the formatted date.
		tmonth = (int) (System.currentTimeMillis() / 1000) * 1000L;

		String time = getDateToString(tmonth);

		String timebuf[] = time.split("-");

		int iy = Integer.valueOf(timebuf[1]);

		// 从当前月份开始倒推月份

		for (int i = 0; i < scalex.length; i++)
		{
			// Counts back from the current month and wraps past January to 12, then 11. For month
			// 2 and a three-entry array it writes 2, 1, 12.
			if (iy > 0)
			{
				scalex[i] = String.valueOf(iy);
				iy--;
			}
			else
			{
				scalex[i] = String.valueOf(12);
				iy = 11;
			}

		}

		// The same array is returned after being overwritten, so each field array keeps the last
		// labels computed into it.
		return scalex;
	}

	private void initQSStyle(ECGViewHealthIndex canvasView, int customY, int position, String[] scalex)
	{

		String[] scaley = new String[]
		{ String.valueOf(customY), String.valueOf(customY / 2) };
		canvasView.setStyle(position, scaley, scalex, skewing);
	}

	private void initStopStyle(ECGViewHealthIndex canvasView, int customY, int position, String[] scalex)
	{
		String[] scaley = new String[]
		{ String.valueOf(customY), String.valueOf(customY / 2) };
		// Only the position is forwarded, with null labels and offsets for the stop chart.
		canvasView.setStyle(position, null, null, null);
	}

	/**
	 * 季 年 数据填充
	 * 
	 * @param mViewPagerSection
	 * @param position
	 * @param pageIndex
	 */
	private void QSData(ECGViewHealthIndex mViewPagerSection, int position, int pageIndex)
	{
		// Reads entry 0 of this page's data for the measure and passes the page's QS maximum, the
		// range, the day list and the number of measures. Any exception, such as an index past the
		// end of a shorter list, is caught, and the chart is left without QS data.
		try
		{
			if (pageIndex == 0)
			{
				mViewPagerSection.setDataQS(mQSDataList.getList(position).getList(pageIndex).getList(0), mListHeightMaxQS.get(pageIndex)[position], mMonthIndex, mMonthListday, mQSDataList
						.getList().size(), pageIndex);
			}
			else
			{
				mViewPagerSection.setDataQS(mQSDataList.getList(position).getList(pageIndex).getList(0), mListHeightMaxQS.get(pageIndex)[position], mMonthIndex, mMonthListday, mQSDataList
						.getList().size(), pageIndex);
			}

		}
		catch (Exception e)
		{

		}
	}

	/**
	 * 压力数据填充
	 * 
	 * @param mViewPagerSection
	 * @param position
	 * @param pageIndex
	 */
	private void StopData(ECGViewHealthIndex mViewPagerSection, int position, int pageIndex)
	{
		try
		{
			// The stop list and SDDataMonthModel are both indexed by page; position here is always
			// 5.
			mViewPagerSection.setDataStop(stopList.getList(pageIndex), position, mMonthIndex, mSDDataMonthModel.get(pageIndex));
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * 周 月 数据填充
	 * 
	 * @param mViewPagerSection
	 * @param position
	 * @param pageIndex
	 */
	private void ZFData(ECGViewHealthIndex mViewPagerSection, int position, int pageIndex)
	{
		// Passes entry 0 of this page's data for the measure along with the page's ZF maximum; as
		// in QSData, an exception from a short list is caught and the chart gets no data.
		try
		{
			if (pageIndex == 0)
			{
				mViewPagerSection.setDataZF(mZFDataList.getList(position).getList(pageIndex).getList(0), mListHeightMaxZF.get(pageIndex)[position]);
			}
			else
			{
				mViewPagerSection.setDataZF(mZFDataList.getList(position).getList(pageIndex).getList(0), mListHeightMaxZF.get(pageIndex)[position]);
			}

		}
		catch (Exception e)
		{

		}
	}

	/**
	 * listview嵌套viewpager
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter()
	{

		@Override
		public int getCount()
		{
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position)
		{

			((ViewPager) container).addView(views.get(position));
			// Adds the prebuilt view for this position and returns it as its own key; destroyItem
			// removes the same view, so pages are reattached rather than reinflated.
			return views.get(position);
		}
	};
}
