/*
 * Shows a paged, pull-to-refresh list of the patient's services from the patient service proxy,
 * each row with its organization, its remaining and total counts, and a type label. Pull-down and
 * resume restart at page zero, and pull-up requests the page held in mId. A plain thread fetches
 * 20 rows, and the result is applied on the handler's thread only if mGeneration has not changed
 * since the request. A code-0 message then ends the list's refresh or load-more animation.
 */
package com.quarevex;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.PatientServiceList;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePackModel1;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CustomListView;

public class FragmentMyWallte_paypage extends Fragment 
{
    protected static  final String TAG = "FragmentMain";
    
    public static final int WEEKDAYS = 7;

    private Context mContext = null;
    private View mBaseView = null;
    private FragmentManager fm = null;

    /**
     * Created in onCreateView before findView. Refresh and load more post their work through it
     * with zero delay, so requests start from the queue rather than inside the listener callback.
     */
    private Handler mHandler1 = null;// 下拉

    private CustomListView mListView;
    private ConListAdapter mAdapter;

    /**
     * The adapter holds this same list object, so changes made here appear after
     * notifyDataSetChanged.
     */
    public List<PatientServiceList> mListMessage = new ArrayList<PatientServiceList>();//list 数据

    /**
     * Index of the next page to request. It advances only once the list holds 20 rows for every
     * page up to and including it.
     */
    private int mId = 0;//当前页

    /**
     * Bumped whenever the list is cleared for a restart from page zero. A fetch whose captured
     * value no longer matches drops its rows.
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
            mMessageArray = mbundle.getParcelableArrayList("value");

            switch (msg.what) 
            {
            case 0:
                // First item of the bundle's "value" list is the ref flag sent by
                // startResetThreadId.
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
        mBaseView = inflater.inflate(R.layout.wallte_paypage, null);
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
        // The generation is bumped before clearing, so a fetch still in flight drops its rows
        // rather than refilling the emptied list.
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
                if (mId == 0) 
                {
                    // Bumping the generation here too means only this page-zero request can fill
                    // the list that is cleared next.
                    mGeneration++;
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
                    ResultModel<ServicePatientListResult> mbean = JalsaNorData.gPatientServiceProxy.getPaitentServiceList(id,20);
                    
                    // Only code 0 changes the list. Other codes and caught exceptions still reach
                    // the completion message below.
                    if( mbean.getCode() == 0)
                    {
                        final List<PatientServiceList> page = mbean.getData().getPatientService();
                        handler.post(new Runnable() {
                            @Override
                            public void run() 
                            {
                                // The list was cleared after this request started, so these rows
                                // are stale.
                                if (gen != mGeneration) 
                                {
                                    return;
                                }
                                // Trims the list back to the rows before this page, so a repeated
                                // request for the same page replaces its rows. Example: 27 rows
                                // and page 1 again trims to 20 before appending.
                                if (mListMessage.size() > 20 * id) 
                                {
                                    mListMessage.subList(20 * id, mListMessage.size()).clear();
                                }
                                for (int i = 0; i < page.size(); i++) 
                                {
                                    mListMessage.add(page.get(i));
                                }
                        
                                // Example: with mId 0 and 20 rows, 20 > 19, so mId becomes 1. With
                                // 27 rows at mId 1, 27 > 39 is false, so page 1 is asked for
                                // again.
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
                // Sent after every attempt so that the list's animation ends; ref selects refresh
                // or load more.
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
        public List<PatientServiceList> mList;

        /**
         * Keeps the caller's list object rather than a copy; a null list is replaced by an empty
         * one.
         */
        public ConListAdapter(Context mContext, List<PatientServiceList> mList) 
        {
            this.mInflater = LayoutInflater.from(mContext);
            if (mList != null) 
            {
                this.mList = mList;
            } else 
            {
                this.mList = new ArrayList<PatientServiceList>();
            }
        }

        public int getCount() 
        {
            return mList.size();
        }

        public Object getItem(int puosition) 
        {
            return mList.get(puosition);
        }

        public long getItemId(int position) 
        {
            System.out.println("getItemId = " + position);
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
                // stored in its tag is reused.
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
                PatientServiceList bean = mList.get(position);
                holder.type.setSingleLine(false);
                // A null organization name is shown as empty text.
                holder.type.setText(getSRCnull(bean.getOrganization().getName()));
                // Cleared explicitly so a recycled row does not keep text from its earlier use.
                holder.time.setText("");
                
                //设置结论
                holder.result.setText(getResources().getString(R.string.remainingtimes) + ":" + bean.getCount() + "/" + bean.getTotal_count());
                
                holder.jigou.setSingleLine(false);
                
                // The numeric type is turned into a string and mapped by getStyle; for example,
                // type 7 shows "Holter".
                holder.jigou.setText(getStyle("" + bean.getType()));
            } catch (Exception ex){}
            // An exception while binding is caught, and the row is returned as far as it was
            // filled.
            return convertView;
        }
    }

    /*
     * 设置支持设备
     */
    private String getTypeCount(List<ServicePackModel1> mlist)
    {
    	// Each line is the getStyle label, four spaces, lastcount/count, then a newline. For
    	// example, type 9 with lastcount 3 and count 10 gives "WBP    3/10". A null or empty list
    	// gives null.
    	if(mlist != null && mlist.size() > 0)
    	{
    		String re = "";
    		for(int i = 0; i < mlist.size(); i++)
    		{
    			re += getStyle("" + mlist.get(i).getType()) + "    " + mlist.get(i).getLastcount() +"/" +mlist.get(i).getCount() + "\n";
    		}
    		return re;
    	}else
    	{
    		return null;
    	}
    }
    
  //获得设备类型资源文件英文
  	public String getStyle(String style)
  	{
  		
  		// Codes 5 and 8 map to the same resource, and 7, 9, 10 and 12 give fixed literal labels.
  		// Any code not listed here gives the simpleBLE string.
  		if(style.equals("3"))
  		{
  			return getResources().getString(R.string.simpleBLE1_6);
  		}else if(style.equals("4"))
  		{
  			return getResources().getString(R.string.simpleBLE1_5);
  		}else if(style.equals("5"))
  		{
  			return getResources().getString(R.string.threeBLE);
  		}else if(style.equals("7"))
  		{
  			return "Holter";
  		}else if(style.equals("9"))
  		{
  			return "WBP";
  		}else if(style.equals("6"))
  		{
  			return getResources().getString(R.string.satelliteholter);
  		}else if(style.equals("10"))
  		{
  			return "WBP/24";
  		}else if(style.equals("12"))
  		{
  			return "SPO2H";
  		}else if(style.equals("8"))
  		{
  			return getResources().getString(R.string.threeBLE);
  		}else
  		{
  			return getResources().getString(R.string.simpleBLE);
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
    
    /*
     * 判断是否为null 如果是null 则返回空字符串
     */
    private String getSRCnull(String s)
    {
    	// Lets callers pass a possibly null value straight into setText as an empty string.
    	if(s == null)
    	{
    		return "";
    	}else
    	{
    		return s;
    	}
    }



}
