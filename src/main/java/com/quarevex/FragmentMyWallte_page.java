/*
 * Shows a paged, pull-to-refresh list of service packages fetched from the patient service proxy,
 * and lets the user buy one by tapping it and entering a password. Network calls run on plain
 * threads, and their results come back through the handler field. That handler appends rows, ends
 * the list's refresh or load-more animation, or shows a toast. A generation counter ties each
 * fetch to the refresh that started it, and mId holds the next page to request, at twenty rows per
 * page. Each resume restarts from page zero, and a successful purchase also sends code 10 to the
 * host handler given through setHand.
 */
package com.quarevex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovik.jalsanor.webserviceproxy.MD5;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePackModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePackage;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CustomListView;

public class FragmentMyWallte_page extends Fragment 
{
    protected static  final String TAG = "FragmentMain";
    
    public static final int WEEKDAYS = 7;

    private Context mContext = null;
    private View mBaseView = null;
    private FragmentManager fm = null;
	private EditText shareView = null;



    /**
     * Created in onCreateView, before findView. Refresh and load more post their work through it
     * with zero delay, so the page request starts from the queue rather than inside the list's
     * listener callback.
     */
    private Handler mHandler1 = null;// 下拉

    private CustomListView mListView;
    private ConListAdapter mAdapter;

    /**
     * The adapter holds this same list object, so changes made here appear after
     * notifyDataSetChanged.
     */
    public List<ServicePackage> mListMessage = new ArrayList<ServicePackage>();//list 数据
    /**
     * Host handler stored by setHand; buy sends it code 10 after a successful purchase.
     */
    public Handler mHandler_base = null;

    /**
     * Index of the next page to request. It advances only once the list holds a full 20 rows for
     * every page up to and including it.
     */
    private int mId = 0;//当前页
    /**
     * Bumped by each pull-down refresh. A fetch records the value when it starts and drops its
     * rows if the value has changed, so an older request never refills a freshly cleared list.
     */
    private int mGeneration = 0;

    /*
     * 初始化 handler
     */
    private Handler handler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            int refresh = 0;
            Bundle mbundle = msg.getData();
            ArrayList mMessageArray = new ArrayList();
            // The payload comes from the "value" list in the message bundle; the empty list
            // created just above is replaced at once.
            mMessageArray = mbundle.getParcelableArrayList("value");

            switch (msg.what) 
            {
            case 0:
                // First item is the ref flag that startResetThreadId sent: 0 after a refresh, 1
                // after a load more.
                refresh = (Integer) mMessageArray.get(0);
                mAdapter.notifyDataSetChanged();
                if (refresh == 0) 
                {
                    mListView.onRefreshComplete();
                } 
                else 
                {
                    mListView.onLoadMoreComplete();
                }
                break;
            case 14:
                if(mMessageArray != null)
                {
                	Toast.makeText(mContext, (String) mMessageArray.get(0), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                IsBoolean.disShowProgress();
                break;
            default:
                break;
            }
        }
    };

    /*
     * 获取 fragment 布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Any exception while wiring the list is printed, and the bare layout is still returned.
        mContext = getActivity();
        mBaseView = inflater.inflate(R.layout.wallte_page, null);
        try {
            mHandler1 = new Handler();
            findView();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("mData is null");
        }

        return mBaseView;
    }
    
    /*
     * 初始化 handler
     */
    public void setHand(Handler mhandler)
    {
    	this.mHandler_base = mhandler;
    }


    /*
     * 初始化 fragment
     */
    private void findView() 
    {
    	mListView = (CustomListView) mBaseView.findViewById(R.id.listviewcons);
        mAdapter = new ConListAdapter(mContext, mListMessage);
        mListView.setAdapter(mAdapter);

        // Pull-down restarts from page zero; pull-up fetches the page held in mId.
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				ServicePackage mbean = null;
				// The position is shifted down by one before indexing mListMessage, so list
				// position 1 maps to the first package.
				mbean = mListMessage.get(position - 1);
				
				puypackage(mbean.getId());
			}
		});
    }

    /**
     * Shows a password dialog. Only the positive button starts a purchase, passing the trimmed
     * text and the package id captured when the row was tapped.
     */
    private void puypackage(final int id)
    {
    	// The field is replaced on every call, and the OK listener reads whichever EditText the
    	// field holds at the moment it is tapped.
    	shareView = null;
    	shareView = new EditText(mContext);
		new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.srqbmm))
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(shareView)
		.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Code 1 has no case in handler, so this message only reaches its default branch
				// before the purchase thread starts.
				Util.SetHandMessage(handler,1,"");
				buy(shareView.getText().toString().trim(), id);
				dialog.dismiss();
			}
		})
		.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		}).show();
    }
    
    /*
     * 购买
     */
    private void buy(final String pwd ,final int tid)
    {
    	// Runs on a new thread because both proxy calls block. Every outcome, whether success,
    	// error code or exception, is reported back through handler as a code-14 toast.
    	new Thread(){
    		@Override
    		public void run() 
    		{
    			try
                {
    				// A fresh token is fetched for each purchase and mixed into the password hash.
    				ResultModel<TokenModel> tokenResult = JalsaNorData.gPatientServiceProxy.getWalletToken();
    				if( tokenResult != null && tokenResult.getCode() == 0)
    				{
    					// The hash is MD5(MD5(password) + token): the password is hashed, the
    					// token is appended to that hash string, and the result is hashed again.
    					String md5pwd =  MD5.getMD5(pwd) + tokenResult.getData().getToken();
    					md5pwd = MD5.getMD5(md5pwd);
    					ResultModel<Object> mbean = JalsaNorData.gPatientServiceProxy.getService_package_buy(tid,md5pwd);
                        if(mbean != null && mbean.getCode() == 0)
                        {
                        	// On code 0 the toast text still comes from Util.getEorroCode, and the
                        	// host handler is then told with code 10 to refresh.
                        	Util.SetHandMessage(handler,14,Util.getEorroCode( mbean.getCode(),mContext));
                        	//通知刷新
                        	Util.SetHandMessage(mHandler_base,10,"");
                        }else
                        {
                        	Util.SetHandMessage(handler,14,Util.getEorroCode( mbean.getCode(),mContext));
                        }
    				}else
    				{
    					Util.SetHandMessage(handler,14,Util.getEorroCode( tokenResult.getCode(),mContext));
    				}
                }catch(Exception e)
                {
                	// Any exception, including a failed proxy call, ends as a toast showing its
                	// message.
                	Util.SetHandMessage(handler,14,e.getMessage());
                }
    		}
    	}.start();
    }
    

    /*
     * 获得数据
     */
    @SuppressWarnings("unused")
    private void init() 
    {
        onRefresh1();
    }

    /*
     * 下拉 
     */
    public void onRefresh1() 
    {
        // The generation is bumped before the list is cleared. A page fetch still running from
        // earlier will then see a different value and drop its rows instead of refilling the
        // emptied list.
        mGeneration++;
        mListMessage.clear();
        mAdapter.notifyDataSetChanged();
        mHandler1.postDelayed(new Runnable() {
            @Override
            public void run() 
            {
                // mId is reset inside the posted runnable, just before page zero is requested.
                mId = 0;
                startResetThreadId(mId, 0);
            }
        }, 0);
    }

    /*
     * 上拉加载更多 
     */
    public void onLoadMore1() 
    {
        mHandler1.postDelayed(new Runnable() {
            @Override
            public void run() 
            {
                // While no full page has been loaded, load more starts over from page zero with an
                // empty list.
                if (mId == 0) 
                {
                    mListMessage.clear();
                    mAdapter.notifyDataSetChanged();
                }
                startResetThreadId(mId, 1);
            }
        }, 0);
    }
    
    /*
     * 接收网络数据 多线程
     */
    private void startResetThreadId(final int id, final int ref) 
    {
        // Captures the generation now; the result runnable compares it with the field on the
        // handler's thread.
        final int gen = mGeneration;
        new Thread() 
        {
            public void run() 
            {
                try 
                {
                    // Blocking request for page id, 20 rows per page.
                    ResultModel<ServicePatientListResult> mbean = JalsaNorData.gPatientServiceProxy.getService_package(id,20);
                    
                    // Only code 0 changes the list. Other codes and caught exceptions still fall
                    // through to the completion message below.
                    if( mbean.getCode() == 0)
                    {
                        final List<ServicePackage> page = mbean.getData().getService_package();
                        handler.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                // A refresh has happened since this request started, so these rows
                                // belong to an older list.
                                if (gen != mGeneration)
                                {
                                    return;
                                }
                                // Cuts the list back to the rows before this page, so loading the
                                // same page again replaces its rows instead of duplicating them.
                                // Example: after page 1 returned 7 rows the list holds 27, and
                                // requesting page 1 again trims it to 20 before appending.
                                if (mListMessage.size() > 20 * id)
                                {
                                    mListMessage.subList(20 * id, mListMessage.size()).clear();
                                }
                                for (int i = 0; i < page.size(); i++) 
                                {
                                    mListMessage.add(page.get(i));
                                }
                                
                                // Moves to the next page only when the list holds at least 20 ×
                                // (mId + 1) rows. Example: with mId 0 and 20 rows, 20 > 19, so mId
                                // becomes 1. With mId 1 and 27 rows, 27 > 39 is false, so the next
                                // load more asks for page 1 again.
                                if (mListMessage.size() > 20 * (mId + 1) - 1)
                                {
                                    mId = mId + 1;
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Exception e) 
                {
                    IsBoolean.ontry("history1 id " + e.getMessage());
                }
                // Sent after every attempt, whatever the result, so the list's refresh or
                // load-more animation ends; ref selects which one.
                Util.SetHandMessage(handler, 0, ref);
            }

        }.start();
    }


    /*
     * onResume 方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads the list from page zero.
        onRefresh1();
    }

    /*
     *  ViewHolder 
     */
    private static class ViewHolder 
    {
        /**
         * Caches a row's child views so that a recycled row skips the findViewById lookups.
         */
        private ImageView mImage;
        private TextView time;
        private TextView result;
        private TextView jigou;
        private TextView type;
        private TextView jielun;
        private TextView remark;
    }

    /*
     * list 适配器
     */
    public class ConListAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        public List<ServicePackage> mList;

        /**
         * Keeps the caller's list object rather than a copy, so the adapter shows the fragment's
         * changes to mListMessage. A null list is replaced by an empty one.
         */
        public ConListAdapter(Context mContext, List<ServicePackage> mList) {
            this.mInflater = LayoutInflater.from(mContext);
            if (mList != null) {
                this.mList = mList;
            } else {
                this.mList = new ArrayList<ServicePackage>();
            }
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int puosition) {
            return mList.get(puosition);
        }

        public long getItemId(int position) {
            System.out.println("getItemId = " + position);
            // Row ids are simply the positions.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) 
        {
            ViewHolder holder = null;
            try 
            {
                // With no rows, null is returned in place of a view.
                if (getCount() == 0) 
                {
                    return null;
                }
                // A row is inflated only when no recycled view is supplied; otherwise the holder
                // stored in the view's tag is reused.
                if (convertView == null)
                {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.history_item, null);
                    holder.mImage = (ImageView) convertView.findViewById(R.id.imageView111);
                    holder.result = (TextView) convertView.findViewById(R.id.result);
                    holder.time = (TextView) convertView.findViewById(R.id.datetime);
                    holder.type = (TextView) convertView.findViewById(R.id.textView3);
                    holder.jielun = (TextView) convertView.findViewById(R.id.textView2);
                    holder.remark = (TextView) convertView.findViewById(R.id.textView4);
                    holder.jigou = (TextView) convertView.findViewById(R.id.textView1);
                    convertView.setTag(holder);
                } else 
                {
                    holder = (ViewHolder) convertView.getTag();
                }
                ServicePackage bean = mList.get(position);
                holder.type.setText(bean.getOrganization().getName());
                holder.time.setText(Util.getDateToString1(bean.getCreated()));
                //设置结论
                holder.result.setText(getTypeCount(bean.getTypes()) + "\n" + getResources().getString(R.string.validdate) + ":     " + bean.getExpired_day());
                // The result text spans several lines, one per model from getTypeCount followed by
                // the valid-days line, so single-line mode is turned off.
                holder.result.setSingleLine(false);
                
                holder.jigou.setTextColor(getResources().getColor(R.color.green2));
                holder.jigou.setText(getResources().getString(R.string.je) + ":¥" + bean.getPrice());
            } catch (Exception ex){}
            // An exception while binding is caught, and the row is returned as far as it was
            // filled.
            return convertView;
        }
    }

    /*
     * 设置支持设备
     */
    private String getTypeCount(List<ServicePackModel> mlist)
    {
    	// Builds one line per model as name, four spaces, count, newline. For models A with 2 and
    	// B with 5 it returns "A    2\nB    5\n". A null or empty list gives null.
    	if(mlist != null && mlist.size() > 0)
    	{
    		String re = "";
    		for(int i = 0; i < mlist.size(); i++)
    		{
    			re += mlist.get(i).getName() +"    " +mlist.get(i).getCount() + "\n";
    		}
    		return re;
    	}else
    	{
    		return null;
    	}
    }
    
    /*
     * 获得设备结论
     */
    private String getVerdict(int result)
    {
    	// Maps result codes 0, 1 and 2 to three string resources; any other code gives an empty
    	// string.
    	switch(result)
    	{
    	case 0:
    		return getResources().getString(R.string.paypagemess);
    	case 1:
    		return getResources().getString(R.string.paysimplemess);
    	case 2:
    		return getResources().getString(R.string.payinmess);
    	default:
    		return "";
    	}
    }
    
    /*
     * 获得状态
     */
    private String getState(int result,TextView w)
    {
    	// Only the text colour depends on result, red for 0 and green otherwise; both branches
    	// return the czsucc string.
    	if (result == 0) 
    	{
    		w.setTextColor(getResources().getColor(R.color.red));
            return getResources().getString(R.string.czsucc);
        } else 
        {
        	w.setTextColor(getResources().getColor(R.color.green));
            return getResources().getString(R.string.czsucc);
        }
    }



}
