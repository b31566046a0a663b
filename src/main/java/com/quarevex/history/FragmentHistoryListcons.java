/*
 * Shows the user's consultations as a paged list: each row gives a status light, the doctor's
 * opinion, dates, the organization and state, with a comment button on finished entries.
 * onCreateView builds the views, then onRefresh1 clears the list and starts a background fetch
 * from offset 0. startResetThreadId appends each page on the UI thread and stores the last id in
 * mId as the cursor for onLoadMore1. The Handler named handler then ends the refresh or load-more
 * animation and updates the record count. It also receives ratings from the comment popup, which
 * startReset submits before refreshing again.
 */
package com.quarevex.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.data.AliModel;
import com.data.IsBoolean;
import com.data.ModelConsultation;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.FragmentMain;
import com.jalsanor.R;
import com.widget.title.TitilBarBase;
import com.widget.title.TitilPopupPL;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CustomListView;
import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHistoryListcons extends FragmentHistory implements
		AdapterView.OnItemClickListener {
	/**
	 * Wraps the given list by reference, so rows added to that list appear once
	 * notifyDataSetChanged is called; a null list is replaced by a new empty one.
	 */
	public class ConListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public List<ModelConsultation> mList = null;

		public ConListAdapter(Context c, List<ModelConsultation> InList) {
			mInflater = LayoutInflater.from(c);
			if (InList != null) {
				mList = InList;
			} else {
				mList = new ArrayList<ModelConsultation>();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			try {
				if (getCount() == 0) {
					return null;
				}
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.history_item, null);
					holder.mImage = (ImageView) convertView.findViewById(R.id.imageView111);
					holder.result = (TextView) convertView.findViewById(R.id.result);
					holder.time = (TextView) convertView.findViewById(R.id.datetime);
					holder.type = (TextView) convertView.findViewById(R.id.textView3);
					holder.jielun = (TextView) convertView.findViewById(R.id.textView2);
					holder.remark = (TextView) convertView.findViewById(R.id.textView4);
					holder.jigou = (TextView) convertView.findViewById(R.id.textView1);
					holder.bt = (Button) convertView.findViewById(R.id.button2);
					// The listener is attached only when a row view is first inflated, so it reads
					// the row index from the button's tag instead of the captured position, which
					// goes stale once the view is recycled.
					holder.bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							System.out.println("position1       position2:"
									+ position);
							tp = new TitilPopupPL(mContext,
									(int) JalsaNorData.xdpi,
									(int) JalsaNorData.ydpi, mList.get((Integer) v.getTag()).getId(), handler);
							if (tp != null) {
								tp.show(v);
							}
						}
					});
					holder.bt.setText(getResources().getString(R.string.pl));
					convertView.setTag(holder);
				}
				ModelConsultation info = mList.get(position);
				// Reset on every bind so a recycled button reports the row it now shows.
				holder.bt.setTag(position);
				// Consultations without a record pass 5, which getpic draws with the gray
				// fallback.
				if (info.getRecord() != null) {
					holder.mImage.setImageDrawable(getpic(Integer.valueOf(info.getRecord()
							.getStoplight())));
				} else {
					holder.mImage.setImageDrawable(getpic(5));
				}
				
				holder.result.setText(getResources().getString(R.string.jl)+":"+info.getDoctor_opinion());
				holder.time.setText(getDateToString1(info.getCreated()));
				// The test-time part is empty when the consultation has no record.
				holder.type.setText(getStyle(Styletotype(info.getType()))
						 + "\n"+ getResources().getString(R.string.jctime)+":"+(info.getRecord() != null ? getDateToString1(info.getRecord()
						.getTested()) : ""));
				// getState also shows or hides the comment button, so finished rows (state 2)
				// alone offer it.
				holder.remark.setText(getState(info.getState(), holder.remark,
						holder.bt));
				holder.jigou.setText(getResources().getString(R.string.orgin)+":"+info.getOrganization().getName());
			} catch (Exception e) {
			}

			return convertView;
		}
	}

	private Context mContext = null;
	private View mBaseView = null;
	private View mPopView = null;
	private Cursor cursor = null;
	public static boolean mbooFragmentHistoryListl1 = false;
	private final String broadcastFragmentHistoryList1 = "com.quarevex.FragmentHistoryList1";
	private JalsaNorAdapter1 ada = null;
	private Handler mHandler = null;
	private Handler mHandler1 = null;
	private int mIndex = 1;
	private boolean mBool = true;
	private String url = null;
	private static int refreshCnt = 0;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int LOAD_DATA_FINISH = 10;

	private XListView list;
	private CustomListView mListView;
	private ConListAdapter mAdapter;
	private TitilBarBase mTitleBarView;

	private TextView tx;

	@Override
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mHandler1 is created before onRefresh1 because the delayed fetch and every later append
		// are posted through it; findView runs first so mAdapter exists when the fetch adds rows.
		mContext = getActivity();
		mBaseView = inflater
				.inflate(R.layout.fragment_consultation_list, null);
		JalsaNorData.gHistorySendClick = "FragmentHistoryListcons";
		JalsaNorData.gHistoryClick = "FragmentHistoryListcons";
		mHandler1 = new Handler();
		findView();

		onRefresh1();
		progressBar.setVisibility(View.INVISIBLE);
		return mBaseView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns true when the device's Build.MODEL string appears in JalsaNorData.gDictList.
	 */
	private boolean getbool() {
		for (int i = 0; i < JalsaNorData.gDictList.size(); i++) {
			if (JalsaNorData.gDictList.get(i).equals(Build.MODEL)) {
				return true;
			}
		}
		return false;
	}

	private void findView() {
		mListView = (CustomListView) mBaseView.findViewById(R.id.listviewHis);
		tx = (TextView) mBaseView.findViewById(R.id.textView1);
		progressBar = (ProgressBar) mBaseView.findViewById(R.id.progressBar1);
		// The adapter shares mListMessage with the fetch code, so the click handler below and the
		// adapter read the same rows.
		mAdapter = new ConListAdapter(mContext, mListMessage);
		mListView.setAdapter(mAdapter);
		String s = mListMessage.toString();
		getbool();

		mListView
				.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						onLoadMore1();
					}
				});
		mListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View c,
					int arg2, long arg3) {
				// the list's first row is its header, so item indexes are shifted by one
				int index = arg2-1;

				if(mListMessage!=null&&
						mListMessage.get(index)!=null&&
						mListMessage.get(index).getRecord()!=null){

					System.out.println("onItemClick:"+  mListMessage.get(index).getRecord().getFile_url() + "  sS:S "+  mListMessage.get(index).getState());
					// A report opens only when the item has a report URL and state 2. Otherwise a
					// message goes to FragmentMain's handler as what 5 with key "message": consnof
					// if the record has a file URL, pdfnf if not.
					if(!(mListMessage.get(index).getReport_url() == null ||mListMessage.get(index).getState() != 2)){
						createPDF(mListMessage.get(index).getReport_url(),true, mListMessage.get(index).getId());
					}else {

						String msg = null;

						if(!(mListMessage.get(index).getRecord().getFile_url() == null)){
							msg = getResources().getString(R.string.consnof);		
						}else {
							msg = getResources().getString(R.string.pdfnf);	
						}

						Message msga = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
						Bundle bd = new Bundle();
						bd.putString("message",msg);
						msga.setData(bd);
						msga.sendToTarget();
					}

				}

			}
		});

	}

	private ProgressBar progressBar = null;
	private boolean bOnFresh = true;
	private int gIntListIndex = 1;
	private int start = 0;

	/**
	 * Resets the cursor and empties the list before fetching, so a refresh always restarts paging
	 * from id 0. The final 1 is the flag that handler's case 0 reads to call onRefreshComplete.
	 */
	public void onRefresh1() {
		mHandler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				mId = 0;
				mListMessage.clear();
				mAdapter.notifyDataSetChanged();
				startResetThreadId(mId, 0,1);
			}
		}, 100);

	}

	/**
	 * Keeps mId, so the fetch continues after the last loaded consultation; the trailing 0 makes
	 * handler's case 0 call onLoadMoreComplete.
	 */
	public void onLoadMore1() {
		mHandler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				startResetThreadId(mId, 0,0);
			}
		}, 100);
	}

	private List<FragmentHistory.AppInfo> mList = new ArrayList<FragmentHistory.AppInfo>();
	private int mListFirstId = 0;
	private int mListLastId = 0;
	private int scrolledX = 0;
	private float scrolledY = 0;

	/**
	 * Backing list for mAdapter; it is changed only on the UI thread, through mHandler1 or
	 * handler.
	 */
	public List<ModelConsultation> mListMessage = new ArrayList<ModelConsultation>();
	/**
	 * Paging cursor: 0 for a fresh load, otherwise the id of the last consultation received.
	 */
	private int mId=0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();

			new ArrayList<Object>();
			ArrayList r = data.getParcelableArrayList("value");

			// Case 0 takes the first value in "value" as the refresh flag c from
			// startResetThreadId; case 1 takes a string array from the comment popup.
			switch (msg.what) {
			case 0:
				// For example, c == 1 after onRefresh1 stops the pull-to-refresh header, while c
				// == 0 after onLoadMore1 stops the footer.
				int c = (Integer) r.get(0);
				mAdapter.notifyDataSetChanged();
				if (c == 1) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadMoreComplete();
				}
				;
				try {
					if (tx != null && mListMessage != null
							&& getResources() != null) {
						tx.setText("  "
								+ getResources().getString(
										R.string.recordcount)
								+ mListMessage.size());
					}
				} catch (Exception e) {
				}

				break;
			case 1:
				// The popup is closed before its values are parsed and submitted.
				if(tp!=null){
					tp.dismiss();
				}

				// comment popup result: score, content, consultation id
				String[] cc = (String[]) r.get(0);
				int cid = Integer.valueOf(cc[2]);
				String con = cc[1];
				float g = Float.valueOf(cc[0]);
				startReset(cid, con, g);
				break;

			default:
				break;
			}
		}
	};
	private TitilPopupPL tp;

	/**
	 * Runs the service call off the UI thread. id is the cursor, flag is passed through unchanged,
	 * and c records whether this is a refresh (1) or a load-more (0).
	 */
	private void startResetThreadId(final int id,final int flag,final  int c) {
		new Thread() {
			public void run() {
				try {
					ResultModel mess = JalsaNorData.gPatientServiceProxy
							.getConsultation(id, 10, flag);
					if (mess.getCode() == 0) {

						// Rows are collected here and appended on the UI thread to the same list
						// the adapter holds, followed by a notify.
						final List<ModelConsultation> page = new ArrayList<ModelConsultation>();
						for (int i = 0; i < ((ServicePatientListResult) mess
								.getData()).getConsultations().size(); i++) {
							page.add(((ServicePatientListResult) mess
									.getData()).getConsultations().get(i));
						}
						mHandler1.post(new Runnable() {
							@Override
							public void run() {
								mListMessage.addAll(page);
								mAdapter.notifyDataSetChanged();
							}
						});
						// If the page is empty, get(size - 1) throws. The catch below logs it and
						// mId stays unchanged, so the next load-more asks for the same position
						// again.
						mId = ((ServicePatientListResult) mess.getData())
								.getConsultations()
								.get(((ServicePatientListResult) mess.getData()).getConsultations()
										.size() - 1).getId();

					}

				} catch (Exception e) {
					IsBoolean.ontry("history1 id " + e.getMessage());
				}
				// Sent outside the try, so the list's refresh or load-more state ends even after a
				// failed request or a non-zero code.
				Util.SetHandMessage(handler, 0, c);
			};
		}.start();

	}

	/**
	 * The reply text, or the exception message, is shown through FragmentMain's handler as what 5
	 * whether or not the code is 0.
	 */
	private void startReset(final int cid, final String con, final float score) {
		new Thread() {
			public void run() {
				Message msga = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
				Bundle bd = new Bundle();
				try {

					ResultModel<AliModel> mess = JalsaNorData.gPatientServiceProxy.setCommentAdd(cid, score, con); 
					if(mess.getCode() == 0 ){
						bd.putString("message",mess.getMsg());
					}else{
						bd.putString("message",mess.getMsg());	
					}

				} catch (Exception e) {
					bd.putString("message",e.getMessage());
				}

				msga.setData(bd);
				msga.sendToTarget();
				// Called from this worker thread, but onRefresh1 posts through mHandler1, so the
				// clearing and notify run on the thread that created it in onCreateView.
				onRefresh1();
			};
		}.start();

	}

	/**
	 * State 2 gives the "finish" text in orange and a visible button; any other state gives the
	 * "consing" text in blue2 and an invisible button.
	 */
	private String getState(int type, TextView t, Button b) {
		String str = "";
		if (type == 2) {
			b.setVisibility(View.VISIBLE);
			str = getResources().getString(R.string.finish);
			t.setTextColor(getResources().getColor(R.color.orange));
		} else {
			b.setVisibility(View.INVISIBLE);
			str = getResources().getString(R.string.consing);
			t.setTextColor(getResources().getColor(R.color.blue2));
		}
		return str;
	}

	/**
	 * Stoplight values map 0 to green, 1 to red, 2 to yellow; 3 and every other value, including
	 * the 5 used for missing records, map to gray.
	 */
	private Drawable getpic(int i) {
		Drawable drawable = null;
		if (i == 0) {
			drawable = getResources().getDrawable(R.drawable.green2);
		} else if (i == 1) {
			drawable = getResources().getDrawable(R.drawable.red2);
		} else if (i == 2) {
			drawable = getResources().getDrawable(R.drawable.yellow2);
		} else if (i == 3) {
			drawable = getResources().getDrawable(R.drawable.gray2);
		} else {
			drawable = getResources().getDrawable(R.drawable.gray2);
		}
		return drawable;
	}

	/**
	 * Cached child views of one history_item row, stored as the row view's tag so findViewById
	 * runs only on inflation.
	 */
	private static class ViewHolder {
		private Button bt;
		private ImageView mImage;
		private TextView result;
		private TextView time;
		private TextView jielun;
		private TextView jigou;
		private TextView remark;
		private TextView type;

	}

	/**
	 * Returns "" when either argument is null or the key is absent, because getString throws
	 * JSONException for a missing key.
	 */
	private String getJs(String key, JSONObject jsonObject) {

		if (jsonObject == null || key == null) {
			return "";
		} else {
			try {
				JSONObject a = new JSONObject();
				return jsonObject.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}

	}

	/**
	 * Maps a consultation type to the key passed to getStyle: for example, 4 gives "3" and 3 gives
	 * "1.6", while any type not listed, such as 1 or 7, falls through to "1".
	 */
	private String Styletotype(int type) {
		if (type == 2) {
			return "6";
		}else if (type == 4) {
			return "3";
		}else if (type == 5) {
			return "1.5";
		}else if (type == 3) {
			return "1.6";
		}else if (type == 6) {
			return "6";
		}
		return "1";
	}

	/**
	 * Item taps are handled by the listener set on mListView in findView.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
}
