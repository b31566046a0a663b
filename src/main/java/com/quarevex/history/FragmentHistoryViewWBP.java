/*
 * Shows a recording held in the shared byte array gData as a list of rows and as a Title_wbp_qst
 * view opened from a button. onCreateView inflates the layout, then findView binds views and
 * listeners, then init splits gData into 10-byte records. init puts each record into two lists:
 * WBP24ListInfo rows for the adapter and IntModel points for Title_wbp_qst. It also sizes the axes
 * from the record count and the largest value. findView must run first, because init writes to
 * text3, text4 and list.
 */
package com.quarevex.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.data.IntModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.widget.title.Title_wbp_qst;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistoryViewWBP extends FragmentHistoryViewBase {
	private Context mContext = null;
	private View mBaseView = null;
	private ImageView img;
	private TextView text1, text2, text3, text4;
	private Button bt;
	private ListView list;

	int index = 0;
	// ------------不规则曲线图绘制内容-----------------

	private Title_wbp_qst titlePopup;
	/**
	 * Row models for the list. The adapter holds this same list object, so clearing it in init
	 * also clears what the adapter shows.
	 */
	private List<WBP24ListInfo> mList_adp = new ArrayList<WBP24ListInfo>();
	public WBP24ListAdapter mAdapter;

	private int mInt_24created = 0;
	/**
	 * Chart points, each holding the four decoded fields pr, qt, hr, rr in that order.
	 */
	private List<IntModel> mList_data = new ArrayList<IntModel>();
	/**
	 * Only ever raised by init and never reset there, so it keeps the largest value from earlier
	 * calls on the same instance.
	 */
	protected int mF_yMax = 0; // y轴最大值
	protected int mF_xMax = 0;// x轴最大值
	private float mF_xoffset = 0; // x轴每点间距
	private float mF_yoffset = 0; // y轴每单位间距
	/**
	 * Axis end labels: the raw 32-bit time of the first record and of the last full record, as
	 * decimal strings.
	 */
	private String[] mS_Array_X = new String[2]; // X轴坐标

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gFragmentHistoryViewBaseContext = mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_historyview_wbp, null);
		gBackIndex = 0;

		// Any exception from findView or init, such as a gData shorter than one record, is only
		// printed, and the inflated view is still returned.
		try {

			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseView;
	}

	private void init() {
		if (ECGShowHistoryAct.gECGShowHistoryActID != 0) {
			intiView();
		}
		// The start time is in seconds, so gInt_DeviceDiffTime is added first and the sum is
		// multiplied by 1000L to get milliseconds in long arithmetic.
		text3.setText(getResources().getString(R.string.measuringst) + ":"
				+ getDateToStringss((gProgramTime + JalsaNorData.gInt_DeviceDiffTime) * 1000L) + "\r"
				+ getResources().getString(R.string.timeinterval) + gProgramDiff);
		if (gData != null && gData.length > 0) {
			mList_adp.clear();
			mList_data.clear();
			// Record layout: byte 0 is not read, bytes 1-2 hold pr, 3 qt, 4 hr, 5 rr, and bytes
			// 6-9 hold a big-endian time. This needs at least 10 bytes; a shorter array throws
			// here.
			mS_Array_X[0] = btoint(gData[6], gData[7], gData[8], gData[9]) + "";
			// Start of the last full record. With 25 bytes, 25/10 = 2 records, so the offset is
			// (2-1)*10 = 10 and bytes 20-24 are ignored.
			mS_Array_X[1] = btoint(gData[((gData.length / 10 - 1) * 10) + 6], gData[((gData.length / 10 - 1) * 10) + 7],
					gData[((gData.length / 10 - 1) * 10) + 8], gData[((gData.length / 10 - 1) * 10) + 9]) + "";
			// Running maxima of pr, qt and hr. rr is left out of the y-axis range.
			int f_max[] = { 0, 0, 0 };
			for (int i = 0; i < gData.length / 10; i++) {
				WBP24ListInfo info = new WBP24ListInfo();
				int n_data[] = new int[4];
				n_data[0] = btoint(gData[(i * 10) + 1], gData[(i * 10) + 2]); // pr
				n_data[1] = gData[(i * 10) + 3] & 0xFF; // qt
				n_data[2] = gData[(i * 10) + 4] & 0xFF; // hr
				n_data[3] = gData[(i * 10) + 5] & 0xFF; // rr

				for (int j = 0; j < 3; j++) {
					if (f_max[j] < n_data[j])
						f_max[j] = n_data[j];
					if (f_max[j] > mF_yMax)
						mF_yMax = f_max[j];
				}
				IntModel mIntModel = new IntModel(n_data);
				mList_data.add(mIntModel);
				info.setPr(n_data[0]);
				info.setQt(n_data[1]);
				info.setHr(n_data[2]);
				info.setRr(n_data[3]);
				// sym and style both hold the hex text of byte 5, the same byte decoded as rr.
				info.setSym(Util.byte2HexStr(gData[(i * 10) + 5]));
				info.setC(btoint(gData[(i * 10) + 6], gData[(i * 10) + 7], gData[(i * 10) + 8], gData[(i * 10) + 9]));
				info.setStyle(Util.byte2HexStr(gData[(i * 10) + 5]));
				mList_adp.add(info);
			}
			// Rounds the peak down to a multiple of 10 and adds 20 of headroom: a peak of 73 gives
			// (7+2)*10 = 90, and a peak of 80 gives 100.
			mF_yMax = (mF_yMax / 10 + 2) * 10;
			mF_xMax = mList_adp.size();
			mAdapter = new WBP24ListAdapter(mContext, mList_adp);
			list.setAdapter(mAdapter);
			if (text4 != null && mList_adp != null) {
				text4.setText("记录总数:" + mList_adp.size());
			}
		}

		// Pixels per record across the width minus 40dp. With no data mF_xMax is 0, and float
		// division then gives infinity or NaN instead of throwing.
		mF_xoffset = (float) (JalsaNorData.xdpi - Util.dip2px(mContext, 40)) / (float) (mF_xMax);
		mF_yoffset = (float) (JalsaNorData.ydpi / 2 - Util.dip2px(mContext, 40)) / (float) (mF_yMax);
		// Built even when gData is empty, so the button always has a view to show once init has
		// finished.
		titlePopup = new Title_wbp_qst(mContext, (int) JalsaNorData.xdpi, (int) JalsaNorData.ydpi, mList_data, mF_xMax,
				mF_yMax, mF_xoffset, mF_yoffset, mS_Array_X);
	}

	private void findView() {
		text1 = (TextView) mBaseView.findViewById(R.id.textView1);
		text2 = (TextView) mBaseView.findViewById(R.id.textView2);
		text3 = (TextView) mBaseView.findViewById(R.id.textView3);
		text4 = (TextView) mBaseView.findViewById(R.id.count);
		bt = (Button) mBaseView.findViewById(R.id.button1);
		img = (ImageView) mBaseView.findViewById(R.id.imageView1);
		list = (ListView) mBaseView.findViewById(R.id.list);
		mHisTitleBarView.SetStringLBt(R.string.back);
		mHisTitleBarView.SetVisible1(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
				View.INVISIBLE);
		// This runs before init, so the views bound above are not null when init fills them.
		setInti(img, null, text1, text3, null, text2);

		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (IsBoolean.isFastDoubleClick("text2.start")) {
					if (!JalsaNorData.gAccount.equals("'DemoAccont'")) {
						if (JalsaNorData.gBoolNet) {
							InitFragment(9, 0);
						} else {
							IsBoolean.NetShowDialog(mContext);
						}
					}
				}
			}
		});

		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start")) {
					if (titlePopup != null)
						titlePopup.show(view);
				}
			}
		});

		// 界面左键BACK监听
		mHisTitleBarView.getLBt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start")) {
					// Sends what = 0 to the base class handler; this fragment does not act on the
					// message itself.
					Message.obtain(mHandler, 0).sendToTarget();// 返回
				}
			}
		});

		// 界面上键监听
		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start")) {
					if (JalsaNorData.gBoolNet) {
						InitFragment(9, 0);
					} else {
						IsBoolean.NetShowDialog(mContext);
					}
				}
			}
		});
	}

	/**
	 * Pads values of two characters or fewer with one trailing space: "72" becomes "72 ", while
	 * "120" is returned unchanged.
	 */
	private String getWSP(String string) {
		if (string.length() > 2) {
			return string;
		} else {
			return string + " ";
		}
	}

	/**
	 * Turns the rr byte into a posture label. Codes 1-4 are known postures; 0 and any other value
	 * give the unknown label.
	 */
	private String getWBPstyle(int sym) {
		switch (sym) {
		case 0:
			return "未知";
		case 1:
			return "卧躺 ";
		case 2:
			return "平躺  ";
		case 3:
			return "侧躺 ";
		case 4:
			return "站立或坐着";
		default:
			return "未知";
		}
	}

	/**
	 * Big-endian unsigned 16-bit value. Masking with 0xFF stops sign extension: 0x01,0xF4 gives
	 * 256+244 = 500.
	 */
	@Override
	public int btoint(byte a, byte b) {
		return (((a & 0xFF) << 8) + (b & 0xFF));
	}

	/**
	 * Big-endian 32-bit value. A first byte of 0x80 or more gives a negative int.
	 */
	public int btoint(byte a, byte b, byte c, byte d) {
		return (((a & 0xFF) << 24) + ((b & 0xFF) << 16) + ((c & 0xFF) << 8) + (d & 0xFF));
	}

	/****
	 * 列表适配器
	 *****/

	public class WBP24ListAdapter extends BaseAdapter {
		/**
		 * Reads the list it was given directly, so rows change whenever init refills that list.
		 */
		private LayoutInflater mInflater;
		public List<WBP24ListInfo> mList;

		public WBP24ListAdapter(Context context, List<WBP24ListInfo> mList) {
			mInflater = LayoutInflater.from(context);
			if (mList != null) {
				this.mList = mList;
			} else {
				this.mList = new ArrayList<WBP24ListInfo>();
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			System.out.println("getItemId = " + position);
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// An empty list returns null before any view is inflated.
				if (getCount() == 0)
					return null;

				WBP24ListHolder h;
				// Recycled rows carry their WBP24ListHolder in the tag, so the findViewById
				// lookups run only when a row is first inflated.
				if (convertView != null) {
					h = (WBP24ListHolder) convertView.getTag();
				} else {
					h = new WBP24ListHolder();
					convertView = mInflater.inflate(R.layout.act_wbp_listitme, null);
					h.dp = (TextView) convertView.findViewById(R.id.textView1);
					h.sp = (TextView) convertView.findViewById(R.id.textView2);
					h.time = (TextView) convertView.findViewById(R.id.textView5);
					h.hr = (TextView) convertView.findViewById(R.id.textView3);
					h.stutas = (TextView) convertView.findViewById(R.id.textView4);
					convertView.setTag(h);
				}

				WBP24ListInfo info = mList.get(position);

				// Casting to long before adding and multiplying by 1000 keeps the
				// seconds-to-milliseconds step from overflowing int.
				String str_time = Util.getDateToStringS((((long) info.getC()) + JalsaNorData.gInt_DeviceDiffTime)* 1000);
				h.dp.setText(getWSP(info.getPr() + ""));
				h.sp.setText(getWSP(info.getQt() + ""));
				h.time.setText(str_time);
				h.time.setTextColor(getResources().getColor(R.color.blue2));
				h.hr.setText(getWSP(info.getHr() + ""));
				h.stutas.setText(getWBPstyle(info.getRr()) + "");
			} catch (Exception e) {
				// 单行显示失败时忽略
			}
			// If binding throws partway, the row is returned with whatever text it had from its
			// last use.
			return convertView;
		}
	}

	class lvButtonListener implements View.OnClickListener {
		private int position, mid;

		lvButtonListener(final int position, final int mid) {
			this.position = position;
			this.mid = mid;
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
		}
	}

	private class WBP24ListHolder {
		private TextView dp;
		private TextView sp;
		private TextView time;
		private TextView hr;
		private TextView stutas;
		private Button cancle;
	}

	/**
	 * One decoded record. The columns show pr in dp, qt in sp and hr in hr, and rr becomes the
	 * posture label.
	 */
	public class WBP24ListInfo {
		int pr;
		int hr; // 心率
		int qt;
		int rr;// 体位
		/**
		 * Raw device time in seconds from bytes 6-9. It is shifted by gInt_DeviceDiffTime before
		 * display.
		 */
		int c; // 记录时间
		String sym;
		String style;

		public int getRr() {
			return rr;
		}

		public void setRr(int rr) {
			this.rr = rr;
		}

		public int getHr() {
			return hr;
		}

		public void setHr(int hr) {
			this.hr = hr;
		}

		public int getQt() {
			return qt;
		}

		public void setQt(int qt) {
			this.qt = qt;
		}

		public int getPr() {
			return pr;
		}

		public void setPr(int pr) {
			this.pr = pr;
		}

		public int getC() {
			return c;
		}

		public void setC(int c) {
			this.c = c;
		}

		public String getSym() {
			return sym;
		}

		public void setSym(String sym) {
			this.sym = sym;
		}

		public String getStyle() {
			return style;
		}

		public void setStyle(String style) {
			this.style = style;
		}

	}

}
