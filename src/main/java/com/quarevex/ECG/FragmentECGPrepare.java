/*
 * Builds a three-row test menu. Each row shows a title, a subtitle and the creation time of the
 * newest history record of one style for the current account. init queries the histories table
 * three times, each newest first, and stores the formatted time per row. Tapping a row sends
 * message 21 with the row position under "posi" to the handler from setHand, and the back button
 * sends 22. findView must run first, because it fills the row strings and binds list, which init
 * uses.
 */
package com.quarevex.ECG;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentECGPrepare extends FragmentECG {

	private Context mContext = null;
	private View mBaseView = null;
	private Button mBack = null;
	/**
	 * Sets the array length and so the row count: getCount returns Item.length, which is 3.
	 */
	private int mInt_indexnum =3;
	private String[] Item=new String[mInt_indexnum] ;
	private String[] Item1=new String[mInt_indexnum] ;
	public ListView list;
	public TextView surplus;
	private Handler hand;
	/**
	 * A slot stays null when the account has no record of that style; TextView then shows an empty
	 * time.
	 */
	private String[] mTime=new String[mInt_indexnum] ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_ecg_prepare, null);
		try {
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseView;
	}	
	public void setHand(Handler hand1) {
		hand=hand1;		
	}
	
	private void init() {
		CardioProvider mCardioProvider = new CardioProvider();
		// The filter matches gAccount and style exactly '1.6'. Ordering by CREATED DESC makes the
		// first cursor row the newest record, and that record feeds row 1.
		Cursor c = mCardioProvider.query(CardioProvider.HISTORIES_URI,
				new String[] {JalsaNorSQLiteOpenHelper.Histories.ID,
				JalsaNorSQLiteOpenHelper.Histories.USER,
				JalsaNorSQLiteOpenHelper.Histories.DATA,
				JalsaNorSQLiteOpenHelper.Histories.CREATED,
				JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT,
				JalsaNorSQLiteOpenHelper.Histories.SYMPTOM,
				JalsaNorSQLiteOpenHelper.Histories.FINDING,
				JalsaNorSQLiteOpenHelper.Histories.STYLE },
				"user = " + JalsaNorData.gAccount+" and style = '1.6'", null,
				JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC ");
		// An empty or null cursor leaves mTime[1] unset.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			long mLong=c.getLong(c.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.CREATED));
			mTime[1]=getDateToString1(mLong);
		}
		// The cursor is closed whenever it exists, with or without rows, before c is reused.
		if (c != null) {
			c.close();
		}
		 // This query is for style '1.5' and feeds row 2.
		 c = mCardioProvider.query(CardioProvider.HISTORIES_URI,
				new String[] {JalsaNorSQLiteOpenHelper.Histories.ID,
				JalsaNorSQLiteOpenHelper.Histories.USER,
				JalsaNorSQLiteOpenHelper.Histories.DATA,
				JalsaNorSQLiteOpenHelper.Histories.CREATED,
				JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT,
				JalsaNorSQLiteOpenHelper.Histories.SYMPTOM,
				JalsaNorSQLiteOpenHelper.Histories.FINDING,
				JalsaNorSQLiteOpenHelper.Histories.STYLE },
				"user = " + JalsaNorData.gAccount+" and style = '1.5'", null,
				JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC ");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			long mLong=c.getLong(c.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.CREATED));
			mTime[2]=getDateToString1(mLong);
		}
		if (c != null) {
			c.close();
		}
        // This query is for style '1' and feeds row 0, even though it runs last.
        c = mCardioProvider.query(CardioProvider.HISTORIES_URI,
			new String[] {JalsaNorSQLiteOpenHelper.Histories.ID,
			JalsaNorSQLiteOpenHelper.Histories.USER,
			JalsaNorSQLiteOpenHelper.Histories.DATA,
			JalsaNorSQLiteOpenHelper.Histories.CREATED,
			JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT,
			JalsaNorSQLiteOpenHelper.Histories.SYMPTOM,
			JalsaNorSQLiteOpenHelper.Histories.FINDING,
			JalsaNorSQLiteOpenHelper.Histories.STYLE },
			"user = " + JalsaNorData.gAccount+" and style = '1'", null,
			JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC ");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			long mLong=c.getLong(c.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.CREATED));
			mTime[0]=getDateToString1(mLong);		
		}
		
		
		if (c != null) {
			c.close();
		}
		JalsaNorAdapter3 mJalsaNorAdapter3=new JalsaNorAdapter3(mContext);
		list.setAdapter(mJalsaNorAdapter3);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap is acted on only when the shared check keyed by this string returns true.
				boolean fas = IsBoolean.isFastDoubleClick(("R.id.listsurplus"));
				if (fas) {
				// The host reads the tapped row, 0 to 2, from the "posi" int in the message data.
				Message mMessage = Message.obtain(hand, 21);
				Bundle mBundle=new Bundle();
				mBundle.putInt("posi", position);
				mMessage.setData(mBundle);
				mMessage.sendToTarget();
				}
			}
		});

	}

	private void findView() {
		mBack = (Button) mBaseView.findViewById(R.id.back);
		list = (ListView) mBaseView.findViewById(R.id.list);
		Item[0]= getResources().getString(R.string.convention);
		Item[1]= getResources().getString(R.string.ischemia);
		Item[2]= getResources().getString(R.string.Burden);
		Item1[0]= getResources().getString(R.string.convention1);
		Item1[1]= getResources().getString(R.string.ischemia1);
		Item1[2]= getResources().getString(R.string.Burden1);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Message 22 carries no data; unlike row taps, the back tap is not debounced.
				Message mMessage = Message.obtain(hand, 22);
				mMessage.sendToTarget();									
			}
		});
	}
	
	/**
	 * Rows come straight from the outer arrays Item, Item1 and mTime by position.
	 */
	@SuppressLint("ResourceAsColor")
	public class JalsaNorAdapter3 extends BaseAdapter {
		
		private Context mContext;
		private LayoutInflater mInflater;		
		@SuppressWarnings("unused")
		private ArrayList<HashMap<String, Object>> listItem;

		public JalsaNorAdapter3(Context context) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
		}

		public final class ViewHolder {

			public TextView item;
			public TextView item1;			
			public TextView time;
		}

		public int getCount() {			
			
			// Three rows, one per entry of Item.
			return Item.length;

		}

		public Object getItem(int position) {
			
			// No item object exists; getView reads the arrays by position instead.
			return null;

		}

		public long getItemId(int position) {
			return 0;

		}
			
		public View getView(final int position, View convertView,ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {

				// Inflates with the static JalsaNorData.gInflater, which must be set before the
				// list draws.
				convertView = JalsaNorData.gInflater.inflate(R.layout.list_item_prepare, null);

				holder = new ViewHolder();
				
				holder.item = (TextView) convertView.findViewById(R.id.textView1);	
				
				holder.item1 = (TextView) convertView.findViewById(R.id.textView2);
				
				holder.time = (TextView) convertView.findViewById(R.id.textView3);

				// The holder is stored on the row view so a recycled convertView skips the
				// findViewById lookups.
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			holder.item.setText(Item[position]);
			holder.item1.setText(Item1[position]);
			// A null entry gives an empty time for that row.
			holder.time.setText(mTime[position]);
			
			return convertView;
		}

	}
		


}
