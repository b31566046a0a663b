/*
 * A full-screen popup for entering a person's details and picking from people already saved in the
 * "paintinfo" table through CardioProvider. On creation it finds its views, wires the buttons and
 * calls init, which reads every saved row into mylist and binds it to the list view. Saving a
 * valid entry inserts a row, sends the entry to the handler with code 0 and closes; tapping a
 * saved row sends that row's map with code 1 and closes. The gender radio buttons update the two
 * gender fields that the save button reads.
 */
package com.widget.title;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.data.Util;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类说明： 　标题栏中人员信息列表对话框
 *
 */
public class Title_paint_info extends PopupWindow {
	private Context mContext;
	private final int []mLocation = new int[2];
	private int popupGravity = 0;
	private Handler mHandler;
	private Button bt;
	private ListView list;

	/**
	 * The label sent in the handler message; gender1 is the number written to the table, and the
	 * radio buttons always set both together.
	 */
	private String gender="女";
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	/**
	 * Columns read from paintinfo in init; gender comes back as an int and is turned into a label.
	 */
	String[] mSrc_ListItem = { "firstname", "lastname", "age", "gender", "ext"};

	private TextView flatEditText1;
	private TextView flatEditText2;
	private TextView flatEditText3;
	private TextView flatEditText4;
	private TextView flatEditText5;
	private TextView flatEditText6;

	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	/**
	 * Static, but reset to woman by each new popup; 1 is written for woman and
	 * 2 for man, matching sexToString.
	 */
	public static int gender1 = 1;

	@SuppressLint("Instantiatable")
	public Title_paint_info(final Context context, int width, int height,Handler h) {
		super();
		mContext = context;
		this.mHandler = h;

		gender = mContext.getResources().getString(R.string.woman);
		gender1 = 1;

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(width);
		setHeight(height);
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.title_paint_info, null));

		bt = (Button) getContentView().findViewById(R.id.flatButton1);
		list = (ListView) getContentView().findViewById(R.id.list);

		flatEditText1 = (TextView) getContentView().findViewById(R.id.flatEditText1);
		flatEditText2 = (TextView) getContentView().findViewById(R.id.flatEditText2);
		flatEditText3 = (TextView) getContentView().findViewById(R.id.flatEditText3);
		flatEditText4 = (TextView) getContentView().findViewById(R.id.flatEditText4);
		flatEditText5 = (TextView) getContentView().findViewById(R.id.flatEditText5);
		flatEditText6 = (TextView) getContentView().findViewById(R.id.flatEditText6);

		mRadioButton1 = (RadioButton) getContentView().findViewById(R.id.radioButton1);
		mRadioButton2 = (RadioButton) getContentView().findViewById(R.id.radioButton2);

		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first-name field (1) and the age field (2) are required; if either is
				// blank after trimming, a prompt goes to the handler with code 2 instead.
				if (flatEditText1.getText()!=null
						&&!flatEditText1.getText().toString().trim().equals("")
						&&flatEditText2.getText()!=null
						&&!flatEditText2.getText().toString().trim().equals(""))
				{
					// Fields are sent as firstname;lastname;gender
					// label;age;address;contact;idcard with a trailing ';', so field 3 comes
					// before field 2 in the string.
					Util.SetHandMessage(mHandler, 0, flatEditText1.getText().toString().trim()+";"
									+flatEditText3.getText().toString().trim()+";"
									+gender+";"
									+flatEditText2.getText().toString().trim()+";"
									+flatEditText4.getText().toString().trim()+";"
									+flatEditText5.getText().toString().trim()+";"
									+flatEditText6.getText().toString().trim()+";"
							);

					
					CardioProvider cp = new CardioProvider();
					ContentValues cv = new ContentValues();
					cv.put("firstname",flatEditText1.getText().toString().trim());
					cv.put("gender",gender1);
					cv.put("age", flatEditText2.getText().toString().trim());
					cv.put("lastname",flatEditText3.getText().toString().trim());
					// The last three fields share one ext column, in the order init splits them
					// back out.
					cv.put("ext",flatEditText4.getText().toString().trim()+";"
							+flatEditText5.getText().toString().trim()+";"
							+flatEditText6.getText().toString().trim()+";");
					cp.insert("paintinfo", "", cv);

					Title_paint_info.this.dismiss();
				}else
				{
					Util.SetHandMessage(mHandler, 2, context.getString(R.string.complete_information));
				}

			
			}
		});

		
	mRadioButton1.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			 gender = mContext.getResources().getString(R.string.woman);
			 gender1 = 1;
		}
	});

	mRadioButton2.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			gender = mContext.getResources().getString(R.string.man);
			gender1 = 2;
		}
	});

		// These replace the width and height passed in, so the popup fills its parent.
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

		// Runs after findViewById because init fills the list view found above.
		init(context);
	}

	private void init(Context context)
	{
		CardioProvider cp = new CardioProvider();
		Cursor c = cp.select("paintinfo",mSrc_ListItem,"","");
		// With a null or empty cursor no adapter is set, but the item click listener below is
		// still attached.
		if(c!=null&&c.getCount()>0)
		{
			c.moveToFirst();

			for(int i=0;i<c.getCount();i++)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("firstname", c.getString(c.getColumnIndex("firstname")));
				map.put("lastname", c.getString(c.getColumnIndex("lastname")));
				// Stored under "sex", the key the adapter maps to R.id.sex; 0 gives a fixed
				// literal, 1 woman, any other value man.
				map.put("sex",sexToString(context,c.getInt(c.getColumnIndex("gender"))));
				map.put("age",c.getString(c.getColumnIndex("age")));

				// ext holds "address;contact;idcard;"
				String str = c.getString(c.getColumnIndex("ext"));
				String []stv = null;
				if(str!=null)
				{
					stv = str.split(";");
				}

				// String.split drops trailing empty parts: "Main St;555;X1;" gives 3 parts, but
				// "Main St;;" gives only ["Main St"], so contact and idcard fall back to "".
				if(stv!=null&&stv.length>=1)
					map.put("address",stv[0]);
				else
					map.put("address","");

				if(stv!=null&&stv.length>=2)
					map.put("contact",stv[1]);
				else
					map.put("contact","");

				if(stv!=null&&stv.length>=3)
					map.put("idcard",stv[2]);
				else
					map.put("idcard","");

				mylist.add(map);
				c.moveToNext();
			}

			SimpleAdapter mSchedule = new SimpleAdapter(mContext,
					mylist,
					R.layout.list_item_paint_info,
					new String[] { "firstname", "lastname",  "sex","age","address","contact","idcard"},
					new int[] {R.id.firstname,R.id.lastname,R.id.sex,R.id.age,R.id.address,R.id.contact,R.id.idcard});

			list.setAdapter(mSchedule);
		}

		// The position indexes mylist directly because the adapter was built from that same list
		// in the same order.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The whole map for the row, including the split address, contact and idcard, goes
				// to the handler with code 1.
				Util.SetHandMessage(mHandler, 1, mylist.get(position));
				Title_paint_info.this.dismiss();
			}
		});

	}

	private String sexToString(Context context,int sex)
	{
		if(sex==0)
			return "未知性别";
		else if(sex == 1){
			return context.getString(R.string.woman);
		}
		else
			return context.getString(R.string.man);
	}

	/**
	 * Shows the popup at screen offset 0,0 with gravity popupGravity; the parent's screen position
	 * is stored in mLocation first.
	 */
	public void show(View parent){
		parent.getLocationOnScreen(mLocation);
		showAtLocation(parent,popupGravity, 0, 0);
	}
}
