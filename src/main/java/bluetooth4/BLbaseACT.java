/*
 * Shows a list of six measurement entries and opens the activity for the tapped one. onCreate
 * loads the layout, then findView fills the title arrays and wires the back button, then init asks
 * the history provider for the newest record of three style values and stores a formatted time for
 * each in mTime. JalsaNorAdapter3 reads the three parallel arrays Item, Item1 and mTime by row
 * position. getDateToString1 turns a stored creation time into a label relative to now, and a tap
 * starts the next activity and then finishes this one.
 */
package bluetooth4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.quarevex.FragmentMain;
import com.jalsanor.ACT_Abpm;
import com.jalsanor.ACT_SPO2H;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BLbaseACT extends FragmentActivity{
	private Context context;
	public static boolean gReboot=false;
	public static int gRollIndex=0;
	private Handler hand;
	private Button mBack=null;
	public TextView surplus;
	public  ListView list;
	/**
	 * Sets the length of the three arrays below and so the row count; it must stay declared above
	 * them, because field initializers run in order and a later declaration would still be 0 when
	 * the arrays are created.
	 */
	private int mInt_indexnum=6;

	/**
	 * Item, Item1 and mTime are parallel per-row arrays: first text, second text and latest-record
	 * time for the row at the same position.
	 */
	private String[] Item=new String[mInt_indexnum];//内容
	private String[] Item1=new String[mInt_indexnum];//内容
	/**
	 * Only indexes 0 to 2 get values, set in init; the others stay null.
	 */
	private String[] mTime=new String[mInt_indexnum];//内容



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_ecg_prepare);

		context = this;
		// findView runs first because init sets the adapter on the list it looks up; any exception
		// is printed and the screen stays only partly set up.
		try {
			findView();
			init();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHand(Handler hand) {
		this.hand=hand;
	}

	/**
	 * 绑定控件
	 */
	private void init()  {

		// Three queries follow, one per style value, each with the same columns sorted by creation
		// time newest first, so the first row is the latest record for the account in
		// JalsaNorData.gAccount.
		CardioProvider cardioProvider = new CardioProvider();
		Cursor cursor = cardioProvider.query(CardioProvider.HISTORIES_URI, new String[]{
						JalsaNorSQLiteOpenHelper.Histories.ID,
						JalsaNorSQLiteOpenHelper.Histories.USER,
						JalsaNorSQLiteOpenHelper.Histories.DATA,
						JalsaNorSQLiteOpenHelper.Histories.CREATED,
						JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT,
						JalsaNorSQLiteOpenHelper.Histories.SYMPTOM,
						JalsaNorSQLiteOpenHelper.Histories.FINDING,
						JalsaNorSQLiteOpenHelper.Histories.STYLE
					},
				"user = "+ JalsaNorData.gAccount +" and style = '1.6'",
				null,
				"" + JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC ");
		// Only the first row is read, and style '1.6' fills row 1; with no rows mTime[1] stays
		// null.
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
		long indexs= cursor.getLong(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.CREATED));
			mTime[1]=getDateToString1(indexs);
		}
		if (cursor != null) {
			cursor.close();
		}

		Cursor cursor1 = cardioProvider.query(CardioProvider.HISTORIES_URI, new String[]{
						JalsaNorSQLiteOpenHelper.Histories.ID,
						JalsaNorSQLiteOpenHelper.Histories.USER,
						JalsaNorSQLiteOpenHelper.Histories.DATA,
						JalsaNorSQLiteOpenHelper.Histories.CREATED,
						JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT,
						JalsaNorSQLiteOpenHelper.Histories.SYMPTOM,
						JalsaNorSQLiteOpenHelper.Histories.FINDING,
						JalsaNorSQLiteOpenHelper.Histories.STYLE
					},
				"user = "+ JalsaNorData.gAccount +" and style = '1.5'",
				null,
				"" + JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC ");
		// Style '1.5' fills row 2.
		if(cursor1!=null&&cursor1.getCount()>0){
			cursor1.moveToFirst();
			long indexs= cursor1.getLong(cursor1.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.CREATED));
			mTime[2]=getDateToString1(indexs);
		}
		if (cursor1 != null) {
			cursor1.close();
		}
		Cursor cursor2 = cardioProvider.query(CardioProvider.HISTORIES_URI, new String[]{
						JalsaNorSQLiteOpenHelper.Histories.ID,
						JalsaNorSQLiteOpenHelper.Histories.USER,
						JalsaNorSQLiteOpenHelper.Histories.DATA,
						JalsaNorSQLiteOpenHelper.Histories.CREATED,
						JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT,
						JalsaNorSQLiteOpenHelper.Histories.SYMPTOM,
						JalsaNorSQLiteOpenHelper.Histories.FINDING,
						JalsaNorSQLiteOpenHelper.Histories.STYLE
					},
				"user = "+ JalsaNorData.gAccount +" and style = '1'",
				null,
				"" + JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC ");
		// Style '1' fills row 0, so the row order does not follow the query order.
		if(cursor2!=null&&cursor2.getCount()>0){
			cursor2.moveToFirst();
			long indexs= cursor2.getLong(cursor2.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.CREATED));
			mTime[0]=getDateToString1(indexs);
		}
		if (cursor2 != null) {
			cursor2.close();
		}



		JalsaNorAdapter3 adapter = new JalsaNorAdapter3(
				context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Navigation happens only when IsBoolean.isFastDoubleClick returns true for this
				// key string.
				if (IsBoolean.isFastDoubleClick("R.id.listsurplus")) {
					Intent intent=new Intent();
					Bundle mBundle=new Bundle();
					// Rows 4 and 5 open their own activities with no extras; rows 0 to 3 open
					// bluetooth4Contorl with the row position as the "id" extra. Each branch
					// finishes this screen after starting the next.
					if (position==4) {
						intent.setClass(context, ACT_Abpm.class);
						startActivity(intent);
						finish();
					}else if (position==5) {
						intent.setClass(context, ACT_SPO2H.class);
						startActivity(intent);
						finish();
					}else {
						mBundle.putInt("id",position );
						intent.putExtras(mBundle);
						intent.setClass(context, bluetooth4Contorl.class);
						startActivity(intent);
						finish();

					}
				}

			}

		});
	}

	/**
	 * 获取控件
	 */
	private void findView() {
		mBack=(Button) findViewById(R.id.back);
		list=(ListView) findViewById(R.id.list);
		Item[0]=getResources().getString(R.string.convention);
		Item[1]=getResources().getString(R.string.ischemia);
		Item[2]=getResources().getString(R.string.Burden);
		Item1[0]=getResources().getString(R.string.convention1);
		Item1[1]=getResources().getString(R.string.ischemia1);
		Item1[2]=getResources().getString(R.string.Burden1);
		// With the size fixed at 6 this always runs; rows 3 to 5 use literal text instead of
		// string resources.
		if (mInt_indexnum>3){
			Item[3]="Holter Patch";
			Item[4]="WBP/24";
			Item[5]="SPO2H";
			Item1[3]="Holter Patch";
			Item1[4]="WBP/24";
			Item1[5]="SPO2H";
		}

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BLbaseACT.this.finish();
			}
		});

	}

	/**
	 * 加载ContorlList
	 */
	@SuppressLint("ResourceAsColor")
	public class JalsaNorAdapter3 extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, Object>> listItem;
		private Context mContext1;

		public JalsaNorAdapter3(Context mContext) {
			mInflater = LayoutInflater.from(mContext);
			this.mContext1 = mContext;
		}

		@Override
		public int getCount() {
			// The row count is the array length, 6, not the number of records found.
			return Item.length;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; the click handler relies only on the
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				// This inflates through the shared JalsaNorData.gInflater with no parent, not
				// through mInflater.
				convertView = JalsaNorData.gInflater
						.inflate(R.layout.list_item_prepare, null);
				// A new row caches its three TextViews in a ViewHolder set as its tag, so recycled
				// rows skip the lookups.
				holder = new ViewHolder();
				holder.item = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.item1 = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.time = (TextView) convertView
						.findViewById(R.id.textView3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every call rebinds all three texts from the arrays at this position, so recycled
			// views never keep an earlier row's text.
			holder.item.setText(Item[position]);
			holder.item1.setText(Item1[position]);
			holder.time.setText(mTime[position]);
			return convertView;
		}

		public final class ViewHolder {
			public TextView item;
			public TextView item1;
			public TextView time;
		}
	}

	/**
	 * Builds a display label for a timestamp relative to now. Values with fewer than 12 digits are
	 * treated as seconds: 1700000000 has 10 digits and becomes 1700000000000. Both times are
	 * formatted by FragmentMain.getDateToString and split on "-"; when both give three parts,
	 * parts 0 and 1 must match and the difference in part 2 picks the label.
	 */
	public String getDateToString1(long time) {
		System.out.println(time);
		// 秒级时间戳转换为毫秒
		if (String.valueOf(time).length()<12){
			time = time * 1000;
		}


		long currentTime = System.currentTimeMillis();
		long t1 =currentTime;//毫秒
		long t2 = time;
		String[] date1 = FragmentMain.getDateToString(t2).split("-");
		String[] date2 = FragmentMain.getDateToString(t1).split("-");
		System.out.println(Integer.parseInt(date2[2]) - Integer.parseInt(date1[2]));
		// Example: part 2 of now is 15 and of the record 12, with parts 0 and 1 equal; the
		// difference 3 lies in 3 to 7, so the weekday from DateToWeek is returned. A difference of
		// 8 or more, or any mismatch in parts 0 or 1, falls through to getDateToStringss.
		if (date1.length == 3 && date2.length == 3) {
			if (date1[2].equals(date2[2]) && Integer.parseInt(date2[1]) == Integer.parseInt(date1[1])
					&& Integer.parseInt(date2[0]) == Integer.parseInt(date1[0])) {
				// 同一天：只显示时间
				return FragmentMain.getDateToStringHour(t2);
			} else if ((Integer.parseInt(date2[2]) - Integer.parseInt(date1[2])) == 1 && Integer.parseInt(date2[1]) == Integer.parseInt(date1[1])
					&& Integer.parseInt(date2[0]) == Integer.parseInt(date1[0])) {
				// 相差一天
				return getResources().getString(R.string.twoday) + FragmentMain.getDateToStringHour(t2);
			} else if ((Integer.parseInt(date2[2]) - Integer.parseInt(date1[2])) == 2 && Integer.parseInt(date2[1]) == Integer.parseInt(date1[1])
					&& Integer.parseInt(date2[0]) == Integer.parseInt(date1[0])) {
				// 相差两天
				return getResources().getString(R.string.threeday) + FragmentMain.getDateToStringHour(t2);
			} else if ((Integer.parseInt(date2[2]) - Integer.parseInt(date1[2])) > 2
					&& (Integer.parseInt(date2[2]) - Integer.parseInt(date1[2])) < 8
					&& Integer.parseInt(date2[1]) == Integer.parseInt(date1[1])
					&& Integer.parseInt(date2[0]) == Integer.parseInt(date1[0])) {
				// 相差三到七天：显示星期
				return FragmentMain.DateToWeek(new Date(t2));
			} else {
				// 其他情况显示日期
				return FragmentMain.getDateToStringss(t2);
			}
		}
		// Reached only when a formatted date does not split into exactly three parts.
		return "0";
	}

	//返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press finishes the activity and consumes the event; other keys get default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}



}
