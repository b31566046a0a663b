/*
 * Shows a paged list of opinions, each a ModelOpinion, fetched from
 * gPatientServiceProxy.getOpinion ten at a time, with pull-to-refresh and load-more. onResume and
 * pull refresh go through onRefresh1, which empties the list and resets the mId cursor; load-more
 * goes through onLoadMore1, which continues from mId. startResetThreadId makes the call on a new
 * thread and posts a runnable that appends the page and moves mId on the main thread. It then
 * sends a code-0 message whose handler redraws the list and stops both indicators. mListMessage is
 * shared by reference with OpinionListAdapter, so every change to it shows after
 * notifyDataSetChanged.
 */
package com.quarevex.chart;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.data.IsBoolean;
import com.data.ModelOpinion;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistory;
import com.jalsanor.R;
import com.widget.title.TitilBarBase;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CustomListView;
import me.maxwin.view.XListView;

public class FragmentChartHealthList extends FragmentChart implements AdapterView.OnItemClickListener
{
	private TitilBarBase mTitleBarView;
	
	private Context	mContext	= null;
	//主视图
	private View	mBaseView	= null;
	//下拉时popwindown
	private View mPopView		= null;
	
	private Cursor cor			= null;
	
	//数据适配器
	private FragmentHistory.JalsaNorAdapter1 ada = null;
	
	//handler消息
	private Handler mHandler	= null;
	private Handler mHandler1	= null;
	
	private int mIndex			= 1;
	
	private boolean mBool		= true;
	
	private String url			= null;
	
	//广播
	public static boolean mbooFragmentHistoryListl1		= false;
	private final String broadcastFragmentHistoryList1 	= "com.quarevex.FragmentHistoryList1";
	
	int num						= 0;
	int stoplight				= 3;
	
	String src					= null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle b=msg.getData();  
			ArrayList opObjects=new ArrayList<Object>();
			opObjects=b.getParcelableArrayList("value");			
			switch (msg.what) {			
			case 0:	
				// j is the gotype passed to startResetThreadId, 0 for refresh and load-more alike,
				// so both end here.
				int j=(Integer) opObjects.get(0);
				mAdapter.notifyDataSetChanged();	
				mListView.onRefreshComplete();
				// Both indicators are stopped on every completion, so it does not matter which
				// action started the fetch.
				mListView.onLoadMoreComplete();
				
				if(tx!=null)
				{				
					tx.setText("  ");	
				}			
				break;
				
			}
		}
	};
	
	// Activity调用
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_consultation_list, null);
		// An exception from findView is swallowed and the inflated view is returned anyway.
		try
		{
			findView();			
		} 
		catch (Exception e)
		{
		}
	
		return mBaseView;
	}

	
	
	
	//listview 适配器
	public class OpinionListAdapter extends BaseAdapter
	{
		@SuppressWarnings("unused")
		private LayoutInflater mInflater = null;

		// 数据列表
		public List<ModelOpinion> mList = null;

		// 构造函数
		public OpinionListAdapter(Context context, List<ModelOpinion> list)
		{
			super();
			// 绑定布局
			mInflater = LayoutInflater.from(context);
			// The adapter keeps the list it is given rather than a copy, so rows appended to
			// mListMessage appear on the next notifyDataSetChanged; a null list is replaced by its
			// own empty list.
			if (list != null)
			{
				mList = list;
			}
			else
			{
				mList = new ArrayList<ModelOpinion>();
			}
		}

		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			System.out.println("getItemId = " + position);
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// With no rows the method returns null rather than a view.
			if (getCount() == 0)
			{
				return null;
			}

			// A holder is created on every call, but when a row is recycled it is replaced by the
			// one stored in the row's tag.
			MessageViewHolder holder = new MessageViewHolder();
			// 第一次 缓冲没数据的时候
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.fragment_message_listitme, null);	
				holder.top = (TextView) convertView.findViewById(R.id.textView1);
				holder.message = (TextView) convertView.findViewById(R.id.textView2);
				holder.time = (TextView) convertView.findViewById(R.id.textView3);
				holder.sended = (TextView) convertView.findViewById(R.id.textView4);		
				holder.ok= (Button) convertView.findViewById(R.id.button1);
				holder.cancle= (Button) convertView.findViewById(R.id.button2);
				// The row layout is shared with the message list, and its two buttons are never
				// shown for opinions.
				holder.ok.setVisibility(View.INVISIBLE);
				holder.cancle.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			}
			else
			{
				holder = (MessageViewHolder) convertView.getTag();
			}

			ModelOpinion info = (ModelOpinion) mList.get(position);
			// The doctor may be absent, and then the title is left empty.
			if(info.getDoctor()!=null)
			{
				// The first and second names are joined with no separator.
				holder.top.setText(info.getDoctor().getFirst_name()+info.getDoctor().getSecond_name());
			}
			else
			{
				holder.top.setText("");
			}
			holder.message.setText(info.getContent());
			holder.time.setText(getDateToString1(info.getCreated()));

			return convertView;
		}
	}
	
	
	
	
	//手动控件类
	private static class MessageViewHolder
	{					
		private TextView	message	= null;
		private TextView	time	= null;
		private TextView	top	= null;
		private TextView	sended	= null;
		private Button	ok	= null;
		private Button	cancle = null;

	}
	
	//手动控件
	private XListView   list       = null;
	private CustomListView	  mListView   = null;
	private TextView    tx         = null;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int LOAD_DATA_FINISH = 10;
	
	private ProgressBar progressBar=null;
	
	
	private boolean bOnFresh=true;
	private int gIntListIndex=1;
	private int start=0;
    private List<FragmentHistory.AppInfo> mList = new ArrayList<FragmentHistory.AppInfo>();
    private int         mListFirstId  = 0;
    private int         mListLastId   = 0;
    private int         scrolledX     = 0;
    private float       scrolledY     = 0;
   
	private OpinionListAdapter mAdapter	=null;
	// Activity调用
	public void onResume()
	{
		// Every return to the foreground reloads from the first page and drops the rows already
		// shown.
		super.onResume();
		onRefresh1();
		
	}
	
	public List<ModelOpinion> mListMessage = new ArrayList<ModelOpinion>();
	private int mId = 0;
	
	private void findView()
	{
		mListView = (CustomListView) mBaseView.findViewById(R.id.listviewHis);
		tx = (TextView) mBaseView.findViewById(R.id.textView1);
		progressBar = (ProgressBar) mBaseView.findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);
		tx.setVisibility(View.INVISIBLE);
		
		mAdapter = new OpinionListAdapter(mContext, mListMessage);
		mListView.setAdapter(mAdapter);
		
		  mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

	            @Override
	            public void onRefresh() {
	            	onRefresh1();
	            }
	        });
	        mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

	            @Override
	            public void onLoadMore() {
	            	onLoadMore1();
	            }
	        });
	}
	
	public void onRefresh1() {
		// The cursor goes back to 0 and the list is emptied first, so the fetched page replaces
		// the rows instead of being appended to them.
		mId = 0;
		mListMessage.clear();
		mAdapter.notifyDataSetChanged();
		startResetThreadId(mId, 0);
	}
	
	public void onLoadMore1() {
		// Continues after mId, the id of the last opinion loaded.
		startResetThreadId(mId, 0);
	}
	
	/**
	 * Asks the service for up to 10 opinions after id on a new thread; mListMessage and mId change
	 * only inside the posted runnable. The completion message is sent after a success, after a
	 * non-zero code and after an exception alike, so the indicators always stop.
	 */
	private void startResetThreadId(final int id, final int gotype)
	{
		new Thread()
        {
            public void run()
            {	
            	try
                {
					final ResultModel recv = JalsaNorData.gPatientServiceProxy.getOpinion(id, 10, gotype);  
					// The adapter's list is filled on the main thread, before the handler's
					// notifyDataSetChanged.
					if (recv.getCode() == 0) handler.post(new Runnable() { public void run() {
            			// The loop reads the page from recv on each pass; an empty page adds
            			// nothing and leaves mId unchanged.
            			for(int i=0;i<((ServicePatientListResult)(recv.getData())).getOpinion().size();i++)
            			{
            				
            				mListMessage.add(((ServicePatientListResult)(recv.getData())).getOpinion().get(i));
							// After the loop mId holds the id of the last opinion in the page; for
							// example, a page ending with id 50 makes the next load-more ask for
							// opinions after 50.
							mId=((ServicePatientListResult)(recv.getData())).getOpinion().get(i).getId();
            			}	
            		}});
                } 
            	catch (Exception ex)
                {
            		// A failure is only reported through IsBoolean.ontry, and the list keeps its
            		// current rows.
            		IsBoolean.ontry("history1 id "+ex.getMessage());
                } 
            	Util.SetHandMessage(handler, 0, gotype);
            }
        }.start();
	        
    }
	  
	@Override
    public void onItemClick(AdapterView<?> arg0, final View view,
    		final int position, long arg3)
    {
		
	}

}
