/*
 * Shows six tappable layouts, each opening a follow-up activity through setBlue, which passes an
 * "id" extra and then finishes this screen. onCreate loads the layout and calls findView to look
 * up the layouts and attach their click listeners. The class also carries the same row adapter and
 * relative-date formatter as BLbaseACT, working on its own Item, Item1 and mTime arrays.
 */
package bluetooth4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.JalsaNorData;
import com.quarevex.FragmentMain;
import com.jalsanor.ACT_SPO2H3;
import com.jalsanor.HolterAct;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BLbaseACT2 extends FragmentActivity{
	private Context context;
	public static boolean gReboot=false;
	public static int gRollIndex=0;
	private Handler hand;
	public TextView surplus;
	public  ListView list;
	public RelativeLayout relativelayout,relativelayout1,relativelayout2,relativelayout3,relativelayout4,relativelayout5;
	/**
	 * Sizes the three arrays below, so it must stay declared before them for field initialization
	 * order.
	 */
	private int mInt_indexnum=6;

	private String[] Item=new String[mInt_indexnum];//内容
	private String[] Item1=new String[mInt_indexnum];//内容
	private String[] mTime=new String[mInt_indexnum];//内容
	private Button mBack=null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_ecg_prepare2);

		context = this;
		// If a lookup or listener setup throws, the exception is printed and the listeners after
		// that point stay unset.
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

	private void init()  {




	}

	/**
	 * 获取控件
	 */
	private void findView() {
		relativelayout=(RelativeLayout) findViewById(R.id.relativelayout);
		relativelayout1=(RelativeLayout) findViewById(R.id.relativelayout1);
		relativelayout2=(RelativeLayout) findViewById(R.id.relativelayout2);
		relativelayout3=(RelativeLayout) findViewById(R.id.relativelayout3);
		relativelayout4=(RelativeLayout) findViewById(R.id.relativelayout4);
		relativelayout5=(RelativeLayout) findViewById(R.id.relativelayout5);
		// Layouts 0 to 2 open bluetooth4Contorl with their own index as "id"; layout 5 opens
		// bluetooth4Contorl5 with 5; layouts 4 and 3 open ACT_SPO2H3 and HolterAct with id 0.
		relativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setBlue(0,bluetooth4Contorl.class);
			}
		});
		relativelayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setBlue(1,bluetooth4Contorl.class);

			}
		});
		relativelayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setBlue(2,bluetooth4Contorl.class);

			}
		});
		relativelayout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setBlue(5,bluetooth4Contorl5.class);

			}
		});
		relativelayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setBlue(0,ACT_SPO2H3.class);

			}
		});
		relativelayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setBlue(0,HolterAct.class);

			}
		});
	}

	/**
	 * Every tap goes through here: the chosen class is started with mInt in the "id" extra, then
	 * this activity finishes so it is not left on the back stack.
	 */
	private  void setBlue(int mInt,Class<?> mClass){
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putInt("id", mInt);
		intent.putExtras(mBundle);
		intent.setClass(BLbaseACT2.this, mClass);
		startActivity(intent);
		BLbaseACT2.this.finish();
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
			// The row count is the fixed array length, 6.
			return Item.length;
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
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder = null;

			// Inflates through the shared JalsaNorData.gInflater rather than mInflater, and caches
			// the three TextViews in a ViewHolder tag for reuse.
			if (convertView == null) {
				convertView = JalsaNorData.gInflater
						.inflate(R.layout.list_item_prepare, null);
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
	 * Same conversion as BLbaseACT.getDateToString1: timestamps under 12 digits are scaled from
	 * seconds to milliseconds, then the parts from FragmentMain.getDateToString pick a same-day,
	 * one-day, two-day, weekday or full-date label.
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
		// Example: parts 0 and 1 equal, part 2 of now 20 and of the record 19, difference 1, so
		// the twoday string plus the hour text is returned.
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
		// Returned only when a formatted date does not split into three parts.
		return "0";
	}

	//返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key down finishes this screen and reports the event as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}



}
