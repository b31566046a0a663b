/*
 * Shows a paged list of activity records loaded from the patient service, with pull-to-refresh,
 * load-more, and a popup for submitting a new entry. Each fetch runs on its own worker thread and
 * hands its rows back through `handler`, which runs on the looper of the thread that created the
 * fragment. That callback appends the rows, updates the adapter and ends the list's refresh and
 * load-more states. `mGeneration` and `mId` are shared between refresh and load-more so that a
 * late or repeated page is not appended. A popup selection arrives as message 1; `startReset`
 * submits it, reports the result to the main fragment's handler, and then reloads from the first
 * page.
 */
package com.quarevex.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.data.AliModel;
import com.data.IsBoolean;
import com.data.ModelActivitys;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.FragmentMain;
import com.quarevex.history.FragmentHistory;
import com.jalsanor.R;
import com.widget.title.TitilBarBase;
import com.widget.title.TitlePopupAct;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CustomListView;
import me.maxwin.view.XListView;

public class FragmentChartMyAct extends FragmentChart implements AdapterView.OnItemClickListener
{
	private Context mContext = null;
	private View mBaseView = null;
	private View mPopView = null;
	private Cursor cor = null;
	private FragmentHistory.JalsaNorAdapter1 ada = null;
	private XListView list;

	private Handler mHandler = null;
	private Handler mHandler1 = null;
	private TitilBarBase mTitleBarView;
	private int mIndex = 1;
	private boolean mBool = true;
	private String url = null;
	private Button add;
	private final String broadcastFragmentHistoryList1 = "com.quarevex.FragmentHistoryList1";
	int num = 0;
	int stoplight = 3;
	String src = null;

	public static boolean mbooFragmentHistoryListl1;

	private ProgressBar progressBar = null;
	private boolean bOnFresh = true;
	private int gIntListIndex = 1;
	private int start = 0;
	private List<FragmentHistory.AppInfo> mList = new ArrayList<FragmentHistory.AppInfo>();
	private TextView tx;

	private int mListFirstId = 0;
	private int mListLastId = 0;
	private int scrolledX = 0;
	private float scrolledY = 0;

	/**
	 * The adapter holds this same list instance, so rows added or cleared here appear after
	 * `notifyDataSetChanged`.
	 */
	public List<ModelActivitys> mListMessage = new ArrayList<ModelActivitys>();
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private ActivityListAdapter mAdapter;
	private CustomListView mListView;
	private static int refreshCnt = 0;
	private TitlePopupAct titlePopup;

	/**
	 * Id of the last loaded item, sent as the starting point of the next page; 0 fetches from the
	 * beginning.
	 */
	private int mId = 0;
	/**
	 * Incremented on each refresh; each fetch captures it, so a page from before the latest
	 * refresh can be recognised and dropped.
	 */
	private int mGeneration = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_consultation_myact, null);
		try
		{
			findView();
		} catch (Exception e)
		{

		}
		return mBaseView;
	}

	private static class MessageViewHolder
	{
		private TextView top;
		private TextView message;
		private TextView time;
		private TextView sended;
		private Button ok;
		private Button cancle;
	}

	/**
	 * Keeps a reference to the list it is given rather than a copy, and substitutes an empty list
	 * for null.
	 */
	public class ActivityListAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		public List<ModelActivitys> mList;

		public ActivityListAdapter(Context context, List<ModelActivitys> list)
		{
			mInflater = LayoutInflater.from(context);
			if (list != null)
			{
				this.mList = list;
			} else
			{
				this.mList = new ArrayList<ModelActivitys>();
			}

		}

		public int getCount()
		{
			return mList.size();
		}

		public Object getItem(int i)
		{
			return mList.get(i);
		}

		public long getItemId(int i)
		{
			System.out.println("getItemId = " + i);

			return i;
		}

		public View getView(final int i, View view, ViewGroup viewgroup)
		{
			MessageViewHolder messageviewholder;
			if (getCount() == 0)
				return null;
			// A fresh holder is built on each call but replaced by the tagged one when a recycled
			// row is passed in.
			messageviewholder = new MessageViewHolder();
			if (view == null)
			{
				view = mInflater.inflate(R.layout.fragment_message_listitme, null);
				messageviewholder.top = ((TextView) view.findViewById(R.id.textView1));
				messageviewholder.message = ((TextView) view.findViewById(R.id.textView2));
				messageviewholder.time = ((TextView) view.findViewById(R.id.textView3));
				messageviewholder.sended = ((TextView) view.findViewById(R.id.textView4));
				messageviewholder.ok = ((Button) view.findViewById(R.id.button1));
				messageviewholder.cancle = ((Button) view.findViewById(R.id.button2));
				// The buttons are hidden only when a row is inflated; nothing later changes them,
				// so recycled rows keep them hidden.
				messageviewholder.ok.setVisibility(View.INVISIBLE);
				messageviewholder.cancle.setVisibility(View.INVISIBLE);
				view.setTag(messageviewholder);
			} else
			{
				messageviewholder = (MessageViewHolder) view.getTag();
			}
			ModelActivitys Infomessage = mList.get(i);
			messageviewholder.top.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.stime))))
					.append(getDateToString2(Infomessage.getStart_time())).toString());
			messageviewholder.message.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.xq))))
					.append(Infomessage.getDetail()).toString());
			messageviewholder.time.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.jlstime))))
					.append(getDateToString1(Infomessage.getCreated())).toString());
			// 5 is the value of `Gravity.RIGHT`.
			messageviewholder.time.setGravity(5);

			return view;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads from the first page each time the fragment resumes.
		onRefresh1();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle mData = msg.getData();
			List values = new ArrayList<Object>();
			values = mData.getParcelableArrayList("value");
			switch (msg.what)
			{
			// Posted after every page attempt. The first value carries 0 for a refresh or 1 for a
			// load-more, but both the refresh and load-more states are ended either way.
			case 0:
				final int _backData = (Integer) values.get(0);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();

				if (tx != null)
					tx.setText("  ");
				break;
			// Sent by the title popup, which receives `handler` at construction. `custom[0]` must
			// parse as an integer or `Integer.valueOf` throws on the UI thread.
			case 1:
				if (titlePopup != null)
				{
					titlePopup.dismiss();
				}
				String[] custom = (String[]) values.get(0);
				startReset(Integer.valueOf(custom[0]), custom[1]);
				break;
			default:
				break;
			}
		}
	};

	private void findView()
	{
		add = (Button) mBaseView.findViewById(R.id.add);
		mListView = (CustomListView) mBaseView.findViewById(R.id.listviewHis);
		tx = (TextView) mBaseView.findViewById(R.id.textView1);
		progressBar = (ProgressBar) mBaseView.findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);
		tx.setVisibility(View.INVISIBLE);
		mAdapter = new ActivityListAdapter(mContext, mListMessage);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				onRefresh1();
			}
		});
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				onLoadMore1();
			}
		});
		add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (titlePopup != null)
					titlePopup.show(v);
			}
		});
		// The popup is sized to the full `xdpi` width and half the `ydpi` height, and reports
		// selections through `handler`.
		titlePopup = new TitlePopupAct(mContext, (int) JalsaNorData.xdpi, (int) (JalsaNorData.ydpi / 2), 0, handler);
	}

	/**
	 * Only selector 0 makes a call; other values start a thread that does nothing. Failures are
	 * only printed.
	 */
	public void setWallet(final int url, final String token)
	{// 钱包
		Thread thread = new Thread()
		{

			public void run()
			{

				try
				{
					switch (url)
					{
					case 0:
						JalsaNorData.gPatientServiceProxy.getWalletToken();
						break;

					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		};
		thread.start();
	}

	/**
	 * The generation is raised before clearing, so a page that is still in flight from before this
	 * call fails the `gen` check and is not appended to the emptied list.
	 */
	public void onRefresh1()
	{
		mGeneration++;
		mId = 0;
		mListMessage.clear();
		mAdapter.notifyDataSetChanged();
		startResetThreadId(mId, 0, 0);

	}

	public void onLoadMore1()
	{
		// Continues from the current `mId`. If two load-mores start from the same id, say 25, the
		// first result to arrive moves `mId` on and the second is dropped by the `id1 == mId`
		// check.
		startResetThreadId(mId, 0, 1);
	}

	private void startResetThreadId(int id, int type, final int mData)
	{
		final int id1 = id;
		final int type1 = type;
		final int mData1 = mData;
		// Filled only on the worker thread, then read only inside the posted runnable on the UI
		// thread.
		final List<ModelActivitys> page = new ArrayList<ModelActivitys>();
		final int gen = mGeneration;
		(new Thread()
		{
			public void run()
			{
				try
				{
					// This runs off the UI thread and collects the rows into page; they are
					// appended to mListMessage on the UI thread. Pages are fetched 10 at a time,
					// starting from id1.
					ResultModel<ServicePatientListResult> result = JalsaNorData.gPatientServiceProxy.getActivities(id1, 10, type1);
					// A non-zero code leaves `page` empty, but completion is still posted below so
					// the list's indicators stop.
					if (result.getCode() == 0)
					{
						for (int j = 0; j < result.getData().getActivities().size(); j++)
						{
							page.add(result.getData().getActivities().get(j));
						}
					}
				} catch (Exception e)
				{

					// A failure partway through the loop leaves `page` holding the rows already
					// added, and those rows are still applied.
					IsBoolean.ontry("history1 id " + e.getMessage());
				}
				handler.post(new Runnable()
				{
					public void run()
					{
						// Each refresh or load-more passes the id of the last item held, so the
						// server returns the next page after it. A page fetched before the latest
						// refresh, or after the list already moved past id1, is dropped; an empty
						// page leaves mId unchanged.
						if (gen == mGeneration && id1 == mId && page.size() > 0)
						{
							mListMessage.addAll(page);
							// Takes the id of the last element in the order the server returned
							// them. For example, a page ending with id 31 makes the next request
							// start from 31.
							mId = page.get(page.size() - 1).getId();
							Log.e("", "mId:" + mId);
						}
						mAdapter.notifyDataSetChanged();
						// Sent whether or not the page was applied, so the refresh or load-more
						// state always ends.
						Util.SetHandMessage(handler, 0, mData1);
					}
				});
			}
		}).start();
	}

	private void setinput()
	{
	}

	/**
	 * Runs the submission off the UI thread. It has no effect on the list until the refresh posted
	 * at the end.
	 */
	private void startReset(final int id, final String content)
	{
		final int id1 = id;
		final String content1 = content;
		(new Thread()
		{
			public void run()
			{
				// The message targets the main fragment's handler with `what` 5. `sendToTarget`
				// needs that handler to be set.
				Message message = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
				Bundle bundle;
				bundle = new Bundle();
				try
				{
					ResultModel<AliModel> result = JalsaNorData.gPatientServiceProxy.getActHistory(id1, content1);
					if (result.getCode() == 0)
					{

						// Success and failure both forward the server's message text; an exception
						// forwards its own message instead.
						bundle.putString("message", result.getMsg());
					} else
					{
						bundle.putString("message", result.getMsg());
					}
				} catch (Exception e)
				{
					bundle.putString("message", e.getMessage());
				}

				message.setData(bundle);
				message.sendToTarget();
				// This reloads from the first page after the request is reported to the main
				// handler, so the list shows the server state. It is posted to the UI thread,
				// because onRefresh1 clears the adapter's list.
				handler.post(new Runnable()
				{
					public void run()
					{
						onRefresh1();
					}
				});
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{

	}
}
