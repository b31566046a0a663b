/*
 * Shows a paged list of messages from gPatientServiceProxy.getMessage, up to 20 per call, each
 * turned into a MessageInfo row. onCreateView binds the list and starts the first load through
 * onRefresh1; reaching the end of the list calls onLoadMore1, which fetches the messages after the
 * mId cursor. A worker thread builds a private page and posts it to the main thread, which appends
 * it to mListMessage, the adapter's own list. It then sends a code-0 message that stops the
 * refresh or load-more indicator, chosen by index1. Type-3 messages not yet dealt with show OK and
 * cancel buttons; setCGJJ reports the choice in the background and the row is marked dealt with.
 */
package com.quarevex.chart;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.data.IsBoolean;
import com.data.MessagesModel;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistory;
import com.jalsanor.R;
import com.widget.LJListView;
import com.widget.title.TitilBarBase;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CustomListView;

public class FragmentChartMsg extends FragmentHistory implements AdapterView.OnItemClickListener
{
	public static TitilBarBase mMyTitleBarView;
	//自定义的LISTVIEW
	private LJListView my;
	
	
	//下拉时popwindown
	private View mPopView		= null;
	
	
	//数据适配器
	private JalsaNorAdapter1 ada = null;
	
	//handler消息
	private Handler mHandler	= null;
	private Handler mHandler1	= null;
	
	private Context	mContext	= null;
	private View	mBaseView	= null;
	
	@Override
	public void setHandler(Handler m)
	{
		// onCreateView later replaces mHandler with a new Handler, so a handler set before the
		// view exists is not kept.
		this.mHandler=m;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_message_list, null);
		mHandler=new Handler();
		try
		{
			// mHandler1 must exist before onRefresh1 runs, because onRefresh1 posts to it; any
			// exception here is swallowed and the view is returned anyway.
			mHandler1=new Handler();			
			findView();	
			onRefresh1();
		} 
		catch (Exception e)
		{
		}
	
		return mBaseView;
	}

	
	
	
	//listview 适配器
	public class MessageListAdapter extends BaseAdapter
	{
		@SuppressWarnings("unused")
		private LayoutInflater mInflater = null;

		// 数据列表
		public List<MessageInfo> mList = null;

		// 构造函数
		public MessageListAdapter(Context context, List<MessageInfo> list)
		{
			super();
			// 绑定布局
			mInflater = LayoutInflater.from(context);
			// The adapter reads mListMessage directly, so pages appended to it show after
			// notifyDataSetChanged; a null list is replaced by its own empty list.
			if (list != null)
			{
				mList = list;
			}
			else
			{
				mList = new ArrayList<MessageInfo>();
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
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			try{
				// With no rows the method returns null rather than a view.
				if (getCount() == 0)
				{
					return null;
				}

				MessageViewHolder holder = null;
				// 第一次 缓冲没数据的时候
				if (convertView == null)
				{
					
					holder = new MessageViewHolder();
					
					convertView = mInflater.inflate(R.layout.fragment_message_listitme, null);	
					holder.top = (TextView) convertView.findViewById(R.id.textView1);
					holder.message = (TextView) convertView.findViewById(R.id.textView2);
					holder.time = (TextView) convertView.findViewById(R.id.textView3);
					holder.sended = (TextView) convertView.findViewById(R.id.textView4);		
					holder.ok= (Button) convertView.findViewById(R.id.button1);
					holder.cancle= (Button) convertView.findViewById(R.id.button2);
					
					holder.ok.setVisibility(View.INVISIBLE);
					holder.cancle.setVisibility(View.INVISIBLE);
					convertView.setTag(holder);
				}
				else
				{
					holder = (MessageViewHolder) convertView.getTag();
				}
	
				MessageInfo info = (MessageInfo) mList.get(position);
				
				
				
				// The title is the messagetype label, a colon, then the label for the message's
				// type from getMessageSrc, which only knows types 0 to 9.
				holder.top.setText(getResources().getString(R.string.messagetype)+":"+getMessageSrc(info.getId()));
				
				
				// The body is built from the message's template key and the sender name.
				String src = getMessage(info.getMessage(), info.getSended());
				
				holder.message.setText(src);
				
				holder.time.setText(getDateToString1(info.getTime()));
				holder.sended.setText(getResources().getString(R.string.sender)+info.getSended());
				
				// Only type-3 messages whose idel is not 1 get the two buttons; once answered,
				// idel is set to 1 and the buttons are not shown again.
				if(info.getId()==3&&info.getIdel()!=1)
				{
					holder.ok.setVisibility(View.VISIBLE);
					holder.ok.setText(getResources().getString(R.string.ok));					
					holder.cancle.setVisibility(View.VISIBLE);
					holder.cancle.setText(getResources().getString(R.string.cancel));
					
					holder.ok.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							// position is captured when the row is bound; the answered message is
							// marked handled, so the row is bound again without the buttons.
							setCGJJ(1,mList.get(position).getMid());
							mList.get(position).setIdel(1);
							mAdapter.notifyDataSetChanged();		
							v.setVisibility(View.INVISIBLE);
						}
					});
					holder.cancle.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							// Cancel reports 0 where OK reports 1, and then marks the row dealt
							// with in the same way.
							setCGJJ(0,mList.get(position).getMid());
							mList.get(position).setIdel(1);
							mAdapter.notifyDataSetChanged();
							v.setVisibility(View.INVISIBLE);
						}
					});
				}
				else
				{
					// recycled rows must not keep the buttons of a previous item
					holder.ok.setVisibility(View.INVISIBLE);
					holder.cancle.setVisibility(View.INVISIBLE);
				}
			}
			catch(Exception ex)
			{
				
			}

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
	
	
	private MessageListAdapter mAdapter	=null;
	// Activity调用
	public void onResume()
	{
		super.onResume();
		
		
	}
	
	/**
	 * Returns true when the device model appears in JalsaNorData.gDictList.
	 */
	private boolean getbool()
	{
		Boolean b =false;
		// Returns at the first entry equal to Build.MODEL; the comparison is exact and
		// case-sensitive.
		for(int i=0;i<JalsaNorData.gDictList.size();i++)
		{
			if(JalsaNorData.gDictList.get(i).equals(Build.MODEL))
			{
				b=true;
				return b;
			}
		}
		return b;
	}
	
	//消息列表
	private CustomListView	  mListView   = null;
	public List<MessageInfo> mListMessage = new ArrayList<MessageInfo>();
	
	//消息实体
	public class MessageInfo
	{				
		/**
		 * id holds the message type that getMessageSrc and the type-3 check use, mid the server's
		 * message id passed to setCGJJ, and idel the dealt-with flag.
		 */
		private long  			id       = 0;
		private String			message  = null;
		private String			sended	 = null;
		private int				time	 = 0;
		private long			mid	 = 0;
		private int				idel		= 0;
		

		public int getIdel() {
			return idel;
		}
		public void setIdel(int idel) {
			this.idel = idel;
		}
		public long getMid() {
			return mid;
		}
		public void setMid(long mid) {
			this.mid = mid;
		}
		public int getTime() {
			return time;
		}
		public void setTime(int time) {
			this.time = time;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String km) {
			this.message = km;
		}
		public String getSended() {
			return sended;
		}
		public void setSended(String sended) {
			this.sended = sended;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		

	}
	/**
	 * The paging cursor: the id of the last message received, with 0 meaning start from the
	 * beginning.
	 */
	private int mId = 0;
	private void findView()
	{
		mListView = (CustomListView) mBaseView.findViewById(R.id.listviewHis);	
		
		mAdapter = new MessageListAdapter(mContext, mListMessage);
		mListView.setAdapter(mAdapter);
		
		getbool();
		
		// Only load-more is wired here; no refresh listener is set, and the first page is loaded
		// from onCreateView.
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

	            @Override
	            public void onLoadMore() {
	            	onLoadMore1();
	            }
	        });
	        
	}
	
	public void onRefresh1() {		
		// Posting with zero delay runs the reset and fetch later on the main thread, after
		// onCreateView has returned; index1 1 marks the fetch as a refresh.
		mHandler1.postDelayed(new Runnable() {
			public void run() {
				mId = 0;
				mListMessage.clear();	
				mAdapter.notifyDataSetChanged();
				startResetThreadId(mId, 0,1);
			} }, 0);	
				
	}
	
	public void onLoadMore1() {		
		mHandler1.postDelayed(new Runnable() {
			public void run() {
				// index1 0 marks the fetch as a load-more, so only the load-more indicator is
				// stopped.
				startResetThreadId(mId, 0,0);
			} }, 0);	
				
	}
	
	/**
	 * Asks the service for up to 20 messages after id on a new thread and collects them into the
	 * local page. mListMessage and the adapter are changed only in the runnable posted to handler,
	 * so the shared list is only touched on the main thread.
	 */
	private void startResetThreadId(final int id, final int gotype,final int index1)
	{
		final List<MessageInfo> page = new ArrayList<MessageInfo>();
		new Thread()
        {
            public void run()
            {	
            	try
                {
            		ResultModel recv = null;   
            		if(gotype==0)
            		{
            			recv = JalsaNorData.gPatientServiceProxy.getMessage(id, 20, 0);  
            		}
            		else
            		{
            			recv = JalsaNorData.gPatientServiceProxy.getMessage(id, 20, 0);  
            		}
            		
            		// A non-zero code or an empty page adds nothing and leaves mId unchanged, but
            		// the completion below is still posted.
            		if (recv.getCode() == 0)
            		{
            			if(((ServicePatientListResult)(recv.getData())).getMessages().size()>0)
            			{
            				for(int i=0;i<((ServicePatientListResult)(recv.getData())).getMessages().size();i++)
            				{
            					MessageInfo mif=new MessageInfo();
            					mif.setTime(((MessagesModel)((ServicePatientListResult)(recv.getData())).getMessages().get(i)).getCreated());
            					mif.setId(((MessagesModel)((ServicePatientListResult)(recv.getData())).getMessages().get(i)).getType());
            					mif.setMessage(((MessagesModel)((ServicePatientListResult)(recv.getData())).getMessages().get(i)).getContent());
            					mif.setSended(((MessagesModel)((ServicePatientListResult)(recv.getData())).getMessages().get(i)).getFrom_name());	
            					mif.setMid(((MessagesModel)((ServicePatientListResult)(recv.getData())).getMessages().get(i)).getId());
            					mif.setIdel(((MessagesModel)((ServicePatientListResult)(recv.getData())).getMessages().get(i)).getiDeal());
            					page.add(mif);
            				}
            				// mId becomes the id of the last message in the page, so a page ending
            				// with id 69 makes the next load-more ask for messages after 69.
            				mId=((MessagesModel)((ServicePatientListResult)(recv.getData())).getMessages().get(((ServicePatientListResult)(recv.getData())).getMessages().size()-1)).getId();
            			}
            			
            		}
                } 
            	catch (Exception ex)
                {
            		IsBoolean.ontry("history1 id "+ex.getMessage());
                } 
            	// Posted even after an exception, so the indicator always stops; the page is then
            	// empty and appending it changes nothing.
            	handler.post(new Runnable() {
            		public void run() {
            			mListMessage.addAll(page);
            			mAdapter.notifyDataSetChanged();
            			Util.SetHandMessage(handler, 0, index1);
            		} });
            }
        }.start();
	        
    }
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle b=msg.getData();  
			ArrayList opObjects=new ArrayList<Object>();
			opObjects=b.getParcelableArrayList("value");			
			switch (msg.what) {			
			case 0:	
				int j=(Integer) opObjects.get(0);
				mAdapter.notifyDataSetChanged();	
				// index1 arrives as j: 1 stops the pull-refresh indicator, and any other value
				// stops load-more.
				if(j==1)
				{
					mListView.onRefreshComplete();
				}
				else
				{
					mListView.onLoadMoreComplete();
				}			
				break;
				
			}
		}
	};
	
	/**
	 * Sends answer i, 1 for OK and 0 for cancel, for message mid on a background thread. Failures
	 * are only reported through IsBoolean.ontry, and the caller marks the row dealt with whatever
	 * the outcome.
	 */
	private void setCGJJ(final int i,final long mid)
	{
		
		new Thread()
        {
            public void run()
            {	
            	try
                {
            		JalsaNorData.gPatientServiceProxy.setMessage(i, mid).getCode();	
            		
                } 
            	catch (Exception ex)
                {
            		IsBoolean.ontry("history1 id "+ex.getMessage());
                } 
            }
        }.start();
	        
	}
	
	private String getMessageSrc(long m)
	{
		// The long type is cast to int, and each of types 0 to 9 maps to its own string resource;
		// any other type falls through to null.
		switch((int)m)
		{
		case 0:
			return getResources().getString(R.string.type0);
			
		case 1:
			return getResources().getString(R.string.type1);
			
		case 2:
			return getResources().getString(R.string.type2);
			
		case 3:
			return getResources().getString(R.string.type3);
			
		case 4:
			return getResources().getString(R.string.type4);
			
		case 5:
			return getResources().getString(R.string.type5);
			
		case 6:
			return getResources().getString(R.string.type6);
			
		case 7:
			return getResources().getString(R.string.type7);
			
		case 8:
			return getResources().getString(R.string.type8);
			
		case 9:
			return getResources().getString(R.string.type9);
			
		
		}
		
		return null;
	}
	private String getMessage(String sxm,String from)
	{		
		// sxm must not be null. key0 puts the sender between two strings, while key3, key4, key5,
		// key8 and key9 each append their string after the sender; any other text returns null.
		if(sxm.equals("message.template.key0"))
		{
			return getResources().getString(R.string.key0)+from+getResources().getString(R.string.key00);
		}
		if(sxm.equals("message.template.key3"))
		{
			return from+getResources().getString(R.string.key3);
		}
		if(sxm.equals("message.template.key4"))
		{
			return from+getResources().getString(R.string.key4);
		}
		if(sxm.equals("message.template.key5"))
		{
			return from+getResources().getString(R.string.key5);
		}
		if(sxm.equals("message.template.key8"))
		{
			return from+getResources().getString(R.string.key8);
		}
		if(sxm.equals("message.template.key9"))
		{
			return from+getResources().getString(R.string.key9);
		}
		return null;
	}	
	

	/**
	 * Item clicks do nothing; the only row actions are the two buttons bound in getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}   
	

}
