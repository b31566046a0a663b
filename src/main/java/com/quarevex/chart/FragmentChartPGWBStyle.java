/*
 * Shows a fixed three-row list whose labels come from string resources, and swaps a chart fragment
 * into the screen when a row is tapped. onCreateView inflates the layout and then calls findView,
 * which fills Item, attaches the adapter and sets the click listener. A tap that passes the
 * fast-click check calls init with the row position. init then builds a FragmentChartPGWBbase for
 * that index and commits it into the frame_chart container.
 */
package com.quarevex.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentChartPGWBStyle extends FragmentChart {
	private Context mContext = null;
	private View mBaseView = null;
	public ListView list;
	/**
	 * Row labels. The adapter's count comes from this array's length, so the list has three rows
	 * and init only ever receives positions 0 to 2.
	 */
	private String[] Item = new String[3];
	private String[] Item1 = new String[3];
	private String[] mTime = new String[3];

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();

		mBaseView = inflater.inflate(R.layout.viewpagerzf_fragment_style, null);
		findView();
		return mBaseView;
	}

	/**
	 * Each tap builds a new fragment. replace removes whatever fragment frame_chart held before,
	 * so only the latest selection is shown. For example, tapping the third row commits a fragment
	 * with SetIndex(2).
	 */
	private void init(int index) {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		FragmentChartPGWBbase fragmentChartPGWBbase = new FragmentChartPGWBbase();
		fragmentChartPGWBbase.SetIndex(index);
		fragmentTransaction.replace(R.id.frame_chart, fragmentChartPGWBbase);
		fragmentTransaction.commit();
	}

	private void findView() {
		list = (ListView) mBaseView.findViewById(R.id.list);
		Item[0] =getResources().getString(R.string.convention);
		Item[1] =getResources().getString(R.string.ischemia);
		Item[2] =getResources().getString(R.string.Burden);
		JalsaNorAdapter3 jalsaNorAdapter = new JalsaNorAdapter3(mContext);
		list.setAdapter(jalsaNorAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// init runs only when isFastDoubleClick returns true for this fixed key. Otherwise
				// the tap is ignored.
				if (IsBoolean.isFastDoubleClick( "R.id.listsurplus")) {
					init(position);
				}
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	public class JalsaNorAdapter3 extends BaseAdapter {
		private Context mContext1;
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, Object>> listItem;

		public JalsaNorAdapter3(Context context) {
			mInflater = LayoutInflater.from(context);
			mContext1 = context;
		}

		public int getCount() {

			// Tied to Item rather than to any data list, so there are always three rows.
			return Item.length;
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder holder = null;

			// A recycled row already carries its ViewHolder in its tag, so inflating and
			// findViewById happen only for new rows.
			if (view == null) {
				// Rows are inflated through the shared JalsaNorData.gInflater, not this adapter's
				// own mInflater.
				view = JalsaNorData.gInflater.inflate(
						R.layout.list_item_prepare, null);
				holder = new ViewHolder();

				holder.item = (TextView) view.findViewById(R.id.textView1);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Only the item text is set, and position indexes Item directly. This relies on
			// getCount matching Item's length.
			holder.item.setText(Item[position]);
			return view;

		}

		public final class ViewHolder {
			
			public TextView time;
			public TextView item;
			public TextView item1;
		}
	}
}
