/*
 * Shows a consultation history screen: a chart panel with three labelled plots and a
 * pull-to-refresh list of consultation rows read from the app's content provider. When the
 * activity is created, insert() first copies any fetched consultation models into the provider's
 * table and updates their status and findings, and then the loader starts. The loader's cursor
 * arrives in onLoadFinished, which stores it in cor and calls init() to attach the adapter and
 * click handler. Tapping a row swaps in a history detail fragment for that consultation. A refresh
 * runs a background task that calls InitFragment.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.ConsultationModel;
import com.torvovik.jalsanor.webserviceproxy.models.UserModel;
import com.brivelio.ChartPanel;
import com.brivelio.Line;
import com.brivelio.Picture;
import com.brivelio.YAxis;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryView;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.ConsultationHistory;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Histories;
import com.widget.MyListView;
import com.widget.title.TitilBarBase;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class FragmentDiaView extends FragmentDia implements LoaderManager.LoaderCallbacks<Cursor>, MyListView.OnRefreshLoadingMoreListener
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mContext = getActivity();

		// The view is inflated without a parent, so layout parameters from a container are not
		// applied to the root.
		mBaseView = inflater.inflate(R.layout.fragment_diaview, null);

		Log.i("Fragment", "1");
		// Records this fragment as the source of history sends in the shared JalsaNorData state.
		JalsaNorData.gHistorySendClick = "FragmentDiaView";

		// Any exception while finding views or building the chart is printed and swallowed, so the
		// inflated view is still returned even if the chart is only partly built.
		try
		{
			findView();
		}
		catch (Exception e)
		{

			e.printStackTrace();

			System.out.println("mData is null");
		}
		return mBaseView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// 刚被创建
		Log.d("Fragment 1", "onActivityCreated");

		// insert() runs before initLoader, so rows written here are already in the table when the
		// loader's first query runs.
		insert();

		getLoaderManager().initLoader(0, null, this); // 初始化
	}

	private Context mContext = null;

	private View mBaseView = null;

	private MyListView my;

	private ListView listviewHis = null;

	private TitilBarBase mTitleBarView;

	private Cursor cor = null;

	/**
	 * Finds the list, title bar and chart, then adds three plots to the chart in order: Rate, NBP*
	 * and Resp&F. Each plot pairs a YAxis header with a Picture of lines.
	 */
	private void findView()
	{
		my = (MyListView) mBaseView.findViewById(R.id.listviewHis);
		mDiaTitleBarView = (TitilBarBase) mBaseView.findViewById(R.id.titilBarBase1);
		cpChart = (ChartPanel) mBaseView.findViewById(R.id.listviewdia);
		
		YAxis y1 = new YAxis();
		y1.setHead("Rate");

		Picture p1 = new Picture();

		Line r1 = new Line();
		// Sample points at x = 0 to 1100 in steps of 100, with y cycling through 100, 200, 300 and
		// 200.
		r1.addPoint(0, 100);
		r1.addPoint(100, 200);
		r1.addPoint(200, 300);
		r1.addPoint(300, 200);
		r1.addPoint(400, 100);
		r1.addPoint(500, 200);
		r1.addPoint(600, 300);
		r1.addPoint(700, 200);
		r1.addPoint(800, 100);
		r1.addPoint(900, 200);
		r1.addPoint(1000, 300);
		r1.addPoint(1100, 200);
		p1.lines.add(r1);

		cpChart.addChart(y1, p1);
		
		YAxis y2 = new YAxis();
		y2.setHead("NBP*");

		Picture p2 = new Picture();

		Line r2 = new Line();
		r2.addPoint(0, 100);
		r2.addPoint(100, 200);
		r2.addPoint(200, 230);
		r2.addPoint(300, 200);
		r2.addPoint(400, 100);
		r2.addPoint(500, 120);
		r2.addPoint(600, 300);
		r2.addPoint(700, 230);
		r2.addPoint(800, 100);
		r2.addPoint(900, 200);
		r2.addPoint(1000, 300);
		r2.addPoint(1100, 100);
		// The second plot draws the first line r1 together with r2, so both series appear under
		// the NBP* header.
		p2.lines.add(r1);
		p2.lines.add(r2);
		
		r2.setColor(Color.RED);

		cpChart.addChart(y2, p2);
		
		YAxis y3 = new YAxis();
		y3.setHead("Resp&F");

		Picture p3 = new Picture();


		// The third plot is added with an empty Picture, so it has a header but no lines.
		cpChart.addChart(y3, p3);
	}

	/**
	 * Binds one consultation row to the history_consultation_item layout. Each text view gets a
	 * fixed label prefix followed by a column value from the loader's cursor.
	 */
	public class JalsaNorAdapter1 extends CursorAdapter
	{
		private LayoutInflater mInflater = null;

		@SuppressLint("NewApi")
		public JalsaNorAdapter1(Context context, Cursor c, int flags)
		{
			super(context, c, flags);
			mInflater = LayoutInflater.from(context);
			Log.i("Fragment", "17");
		}

		@SuppressLint("NewApi")
		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			Log.i("Fragment", "3");
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView1);
			TextView r = (TextView) view.findViewById(R.id.result);

			TextView d = (TextView) view.findViewById(R.id.datetime);

			TextView d1 = (TextView) view.findViewById(R.id.textView1);
			TextView r2 = (TextView) view.findViewById(R.id.textView2);
			TextView d2 = (TextView) view.findViewById(R.id.textView3);

			r.setText("会诊结果:"
					+ cursor.getString(cursor
							.getColumnIndex(ConsultationHistory.FINDING)));

			// CREATED holds seconds since the epoch. It is read as an int and formatted as
			// yyyy-MM-dd by getTimeStampToDate.
			d.setText("会诊时间:"
					+ getTimeStampToDate(cursor.getInt(cursor
							.getColumnIndex(ConsultationHistory.CREATED))));

			d1.setText("会诊医生:"
					+ cursor.getString(cursor
							.getColumnIndex(ConsultationHistory.DOCTERNAME)));

			r2.setText("会诊费用:"
					+ cursor.getString(cursor
							.getColumnIndex(ConsultationHistory.PRICE)));

			d2.setText("会诊状态:"
					+ cursor.getString(cursor
							.getColumnIndex(ConsultationHistory.SENDSTATUS)));

			int id = cursor.getInt(cursor.getColumnIndex(ConsultationHistory.CONSULTATIONID));
			
			// Picks the status light from the stoplight column: 0 gives green, 1 gives red and 2
			// gives yellow. Any other value, including a missing one read as 0 only if null, falls
			// to the gray image.
			if (cursor.getInt(cursor.getColumnIndex(Histories.STOPLIGHT)) == 0)
				imageView.setBackground(getResources().getDrawable(
						R.drawable.green2));
			else if (cursor.getInt(cursor.getColumnIndex(Histories.STOPLIGHT)) == 1)
				imageView.setBackground(getResources().getDrawable(
						R.drawable.red2));
			else if (cursor.getInt(cursor.getColumnIndex(Histories.STOPLIGHT)) == 2)
				imageView.setBackground(getResources().getDrawable(
						R.drawable.yellow2));
			else
				imageView.setBackground(getResources().getDrawable(
						R.drawable.gray2));

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			return mInflater.inflate(R.layout.history_consultation_item,parent, false);
		}
	}

	private ChartPanel cpChart;
	
	private JalsaNorAdapter1 ada;
	private List<ConsultationModel> ls = null;
	private Map user = null;

	/**
	 * Must run after cor holds the loader's cursor. It builds a new adapter each time a load
	 * finishes.
	 */
	private void init()
	{
		Log.i("Fragment", "1");
		// 显示
		ada = new JalsaNorAdapter1(mContext, cor, 1);
		my.setDividerHeight(10);
		my.setAdapter(ada);

		my.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.i("Fragment", "11");
				// The transaction replaces whatever is in the fragment_dia container with the
				// detail fragment. The fragment is given the consultation id and the shared title
				// bar before it is committed.
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				FragmentHistoryView fdv = new FragmentHistoryView();
				fdv.setVisible();
				// arg2 is the clicked position. The row's cursor is read at that position to get
				// its consultation id.
				Cursor c = (Cursor) arg0.getItemAtPosition(arg2);
				fdv.setid1(c.getInt(c.getColumnIndex(ConsultationHistory.CONSULTATIONID)));
				fdv.setButton(mDiaTitleBarView);
				fdv.setButtonText();
				ft.replace(R.id.fragment_dia, fdv);

				ft.commit();
			}
		});
		Log.i("Fragment", "2");

	}

	/**
	 * 数据库加载与刷新
	 */
	private void insert()
	{

		Cursor cs = mContext.getContentResolver().query(CardioProvider.CONSULTATION_HISTORIES_URI, new String[]
		{ JalsaNorSQLiteOpenHelper.ConsultationHistory.ID, ConsultationHistory.CONSULTATIONID,
				ConsultationHistory.USER, ConsultationHistory.STYLE }, null, null, null);

		if (ls != null)
		{
			// Rows are inserted only when the table holds fewer rows than the list. For example,
			// with 5 models and 3 rows, 2 new rows are inserted, taken from ls[0] and ls[1].
			if (ls.size() > 0 && cs.getCount() != ls.size())
			{

				if (cs.getCount() < ls.size())
				{
					for (int i = 0; i < ls.size() - cs.getCount(); i++)
					{
						ContentValues cv1 = new ContentValues();
						cv1.put("user", ls.get(i).getUid());
						// The doctor name is looked up in the user map by doctor id and cast to
						// UserModel. A missing entry would throw here.
						cv1.put("doctername", ((UserModel) user.get(ls.get(i).getDoctor_id()))
								.getFirst_name());
						cv1.put("sendstatus", getStatus(ls.get(i).getState()));
						cv1.put("consultationstatus", ls.get(i)
								.getFinished());
						cv1.put("consultationid", ls.get(i).getId());
						cv1.put("created", ls.get(i).getCreated());
						cv1.put("findings", ls.get(i).getVerdict());
						cv1.put("price", ls.get(i).getPrice());
						cv1.put("style", JalsaNorData.gStyle);

						mContext.getContentResolver().insert(CardioProvider.CONSULTATION_HISTORIES_URI, cv1);

					}
					// Requeries the table so that cs reflects the newly inserted rows before the
					// update pass walks it.
					cs = mContext.getContentResolver().query(CardioProvider.CONSULTATION_HISTORIES_URI, new String[]
					{ JalsaNorSQLiteOpenHelper.ConsultationHistory.ID, ConsultationHistory.CONSULTATIONID,
							ConsultationHistory.USER, ConsultationHistory.STYLE }, null, null, null);

				}
			}
			Log.i("Fragment", "141");
			cs.moveToFirst();
			// Walks ls from last to first and writes each model's send status and verdict to the
			// row whose consultationid matches. The cursor only advances alongside the loop; the
			// match is made by id, not by cursor position.
			for (int i = ls.size(); i > 0; i--)
			{
				ContentValues cv2 = new ContentValues();
				cv2.put("sendstatus", getStatus(ls.get(i - 1).getState()));
				cv2.put("findings", ls.get(i - 1).getVerdict());
				CardioProvider cp = new CardioProvider();
				cs.getInt(cs.getColumnIndex("consultationid"));

				long id = cp.updataSM("consultationhistory", cv2, "consultationid =?",
						new String[]
						{ String.valueOf(ls.get(i - 1).getId()) });

				System.out.println(id);
				cs.moveToNext();
			}

		}

	}

	@Override
	public void onLoadMore()
	{

	}

	@Override
	public void onRefresh()
	{
		System.out.println("onRefresh");
		// The task sleeps one second off the main thread and then calls InitFragment(12, 0).
		MyAsyncTask task = new MyAsyncTask(mContext, 0);
		task.execute();

	}

	class MyAsyncTask

	extends AsyncTask<Void, Void, Void>
	{
		private Context context;
		private int index;

		public MyAsyncTask(Context context, int index)
		{
			this.context = context;
			this.index = index;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				Thread.sleep(1000);
				InitFragment(12, 0);

			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		Log.i("Fragment", "16");
		try
		{

			// Selects every column the adapter reads and orders rows by creation time, newest
			// first. No selection is applied, so all stored consultation rows are listed.
			CursorLoader cl = new CursorLoader(mContext,
					CardioProvider.CONSULTATION_HISTORIES_URI, new String[]
					{
							JalsaNorSQLiteOpenHelper.ConsultationHistory.ID,
							JalsaNorSQLiteOpenHelper.ConsultationHistory.USER,
							JalsaNorSQLiteOpenHelper.ConsultationHistory.SENDSTATUS,
							JalsaNorSQLiteOpenHelper.ConsultationHistory.CREATED,
							JalsaNorSQLiteOpenHelper.ConsultationHistory.STOPLIGHT,
							JalsaNorSQLiteOpenHelper.ConsultationHistory.PRICE,
							JalsaNorSQLiteOpenHelper.ConsultationHistory.DOCTERNAME,
							JalsaNorSQLiteOpenHelper.ConsultationHistory.CONSULTATIONID,
							JalsaNorSQLiteOpenHelper.ConsultationHistory.FINDING,
							JalsaNorSQLiteOpenHelper.ConsultationHistory.STYLE },
					null, null, JalsaNorSQLiteOpenHelper.Histories.CREATED
							+ " DESC");

			return cl;
		}
		catch (Exception e)
		{
			e.printStackTrace();

			System.out.println("mData is null");
		}

		// null is returned only when building the loader throws.
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		Log.i("Fragment", "18");
		try
		{
			// The cursor is kept in cor so that init() can hand it to the new adapter.
			cor = data;
			init();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("mData is null");
		}
	}

	private void getConsultationList()
	{
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
	}

	/**
	 * 会诊状态转换
	 */
	private String getStatus(int stastus)
	{
		String status = null;
		switch (stastus)
		{

		case 1:
			status = "待会诊";
			break;
		case 2:
			status = "患者撤回";
			break;
		case 3:
			status = "已会诊";
			break;
		case 4:
			status = "医生撤回";
			break;
		case 5:
			status = "患者确认";
			break;

		case 6:
			status = "患者评价";
			break;
		case 7:
			status = "患者申请退款";
			break;
		case 8:
			status = "同意退款";
			break;
		case 9:
			status = "不同意退款";
			break;
		case 10:
			status = "患者申诉成功";
			break;
		case 11:
			status = "患者申诉不成功";
			break;

		}
		return status;
	}

	/**
	 * Converts epoch seconds to a date string in the device's default time zone. For example,
	 * 86400 becomes 86400000 ms, which formats as 1970-01-02 in a UTC zone.
	 */
	public static String getTimeStampToDate(int timestamp)
	{
		// The widening to long before multiplying by 1000 keeps the millisecond value from
		// overflowing int.
		long longstamp = (long) timestamp;

		Date date = new Date(longstamp * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String formatDate = sdf.format(date);

		return formatDate;
	}
}
