/*
 * Shows a list that switches among three server-backed views (organization ranking, service
 * packages and favorites) and lets the user buy a package after entering a wallet password. Each
 * fetch runs on its own thread, stores the result in cservices, and posts messages to handler: 1
 * shows a progress dialog, 3 shows an error and 2 hides the progress and rebuilds the adapter
 * through init1. listtype records which view cservices currently holds, and the adapter and click
 * listener both branch on it. Row thumbnails load on separate threads into listView1 at the row's
 * position, and a message 0 then applies each bitmap on the UI thread.
 */
package com.quarevex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.MD5;
import com.torvovik.jalsanor.webserviceproxy.models.OrganizationModel;
import com.torvovik.jalsanor.webserviceproxy.models.OrganizationsModel;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServiceModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePackModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePackage;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryViewBase;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.CustomListView;

public class FragmentConsultation extends FragmentHistoryViewBase implements AdapterView.OnItemClickListener{
	private Context        mContext      = null;
	private View           mBaseView     = null;	
	private int            index         = 0;	
	public List<ImageView> listView      =new ArrayList<ImageView>();
	public List<Bitmap>    listView1     =new ArrayList<Bitmap>(); 
	private CustomListView ecglist       = null;
	private Button         comranking    = null;
	private Button         collect       =null;
	private Map            user          =null;
	private int            mIndex        =0;
	/**
	 * Selects which part of cservices is read. 0 and 2 read getOrganizations() and 1 reads
	 * getService_package(). It must be set before the fetch finishes, because the adapter reads it
	 * as soon as message 2 arrives.
	 */
	private int            listtype      =0;   //0 is organization ranking; 1 is service packages; 2 is favorites
	public static List<OrganizationModel> users;
	public static List<OrganizationModel> orm;
	Cursor       c    = null;
	public static List<ServiceModel> ls;
	Button filtrate;
	private EditText shareView = null;

	/**
	 * Runs on the thread that created the fragment, so worker threads use it to touch views. When
	 * a message carries no data, getData() returns an empty Bundle, so value is null and case 3
	 * shows "error".
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();
			ArrayList value = new ArrayList();
			value = data.getParcelableArrayList("value");
			switch (msg.what)
			{
			// Sets the bitmap decoded for row "index" on that row's ImageView. It locks listView1,
			// the same lock putAt uses, so the two lists are not resized while they are read. A
			// missing index throws and is ignored.
			case 0:
				if (listView != null && listView.size() > 0) {
					try {
					
						int ret = msg.getData().getInt("index");
						synchronized (listView1) {
							listView.get(ret).setImageBitmap(listView1.get(ret));
						}
                  System.out.println(ret);
					} catch (Exception e) {
					}
				}
				break;
			case 1:
				IsBoolean.DialogShowMy(mContext);
				break;
			case 2:
				IsBoolean.disShowProgress();
			    // Rebuilds the adapter even when the fetch failed, so the list then shows whatever
			    // cservices holds, or nothing if it is null.
			    init1();
				break;
			case 3:
				if (value != null) {
					IsBoolean.NetShowDialog(mContext, (String) value.get(0));
				} else
					IsBoolean.NetShowDialog(mContext, "error");
			break;
			case 4:
				// Opens the password dialog for the package at this index in the current package
				// list.
				int index = msg.getData().getInt("index");
				setinput(index);
			break;
			case 5:
				IsBoolean.disShowProgress();
				break;		
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.consultation_view, null);
		// Set before findView and init run.
		gBackIndex = 1;
		try {
			findView();
		    init(null);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");
		}
		return mBaseView;
    }
   
   /**
    * Installs a fresh adapter over the current cservices and rewires the row, load-more and left
    * title-button listeners. It runs again after every fetch, from handler case 2.
    */
   private void init1() {
			HistoryInfoAdapter adapter = new HistoryInfoAdapter(mContext);
	        ecglist.setAdapter(adapter);
			ecglist.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int position, long id) {
					// Favorites rows behave like ranking rows. Both open the detail fragment with
					// the raw list position.
					if (listtype==0) {
						mHisTitleBarView.SetVisible1();
						InitFragment(10,position);
					}else if (listtype==2) {
						mHisTitleBarView.SetVisible1();
						InitFragment(10,position);
						}else {
							// Package rows use position - 1, so row 1 buys the first package.
							puypackage(cservices.getData().getService_package().get(position-1).getId());		
						}
				}
			});
			
			ecglist.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

				@Override
				public void onLoadMore() {
					Log.e("", "onLoad");
					onLoadMore1();
				}
			});
			
			mHisTitleBarView.getLBt().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message.obtain(mHandler, 0).sendToTarget();
				}
			});
    }
    
   public void onLoadMore1() { 
      
     System.out.println("onLoadMore   0");
    }

	/**
	 * Loads page 1, with 10 items, of the organization ranking for the current style, filtered by
	 * searchString (null for no filter). On success it resets mIndex and empties both image lists
	 * so thumbnails from the old list are dropped. Message 2 is sent on every path so the progress
	 * dialog always closes.
	 */
	private void init(final String searchString) {
		listtype=0;
		Thread th = new Thread() {
			public void run() {
				try {
					Util.SetHandMessage(handler, 1,"");
					int type=getStyle();
					cservices =JalsaNorData.gPatientServiceProxy.getServiceList(1, 10, type, 0,searchString);
					if (cservices != null && cservices.getCode()== 0) {
						mIndex = 0;
						listView.clear();
						listView1.clear();
					}else {
						Util.SetHandMessage(handler, 3, Util.getEorroCode(cservices.getCode(),mContext));
					}
				} catch (Exception ex) {
			        ex.printStackTrace();
			    }	
			    Util.SetHandMessage(handler, 2,"");
			}
		};
		th.start();
	}

	@Override
	public int getStyle() {
		int style=0;
		style=mStyle.equals("6")?2:mStyle.equals("3")?4:mStyle.equals("1.6")?3:mStyle.equals("1.5")?5:mStyle.equals("8")?8
				:mStyle.equals("9")?9:mStyle.equals("10")?10:1;
		return style;
	}

	private void findView() {
		filtrate =(Button)mBaseView.findViewById(R.id.filtrate);
		comranking = (Button) mBaseView.findViewById(R.id.comranking);
		collect = (Button) mBaseView.findViewById(R.id.collect);
		ecglist = (CustomListView) mBaseView.findViewById(R.id.listviewcons);
        // Sets the visibility of the title bar's six elements, in the order the base class
        // defines.
        mHisTitleBarView.SetVisible(0 , 4 , 4 , 0, 4, 4);
        mHisTitleBarView.SetVisible();
        mHisTitleBarView.SetStringRBt(R.string.filtrate);
		filtrate.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 // The image caches are cleared before every view switch, so positions from the
				 // previous list do not get bitmaps from it.
				 listView1.clear();
				 listView.clear();
				 getServicePackage();
			 }
		 });
		comranking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 listView1.clear();
				 listView.clear();
				 init(null);
			}
		});
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 listView1.clear();
				 listView.clear();
				getCollect();
			}
		});
        mHisTitleBarView.getRBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty query searches with the trimmed text and then clears the field. An
                // empty field reloads the ranking with "" instead of null.
                if (!mHisTitleBarView.getEditText().getText().toString().trim().equals(""))
                {
                    init(mHisTitleBarView.getEditText().getText().toString().trim());
                    mHisTitleBarView.getEditText().clearFocus();
                    mHisTitleBarView.getEditText().setText("");
                    Message.obtain(mHandler, 5).sendToTarget();
                }else {
                    Message.obtain(mHandler, 6).sendToTarget();
                    init(mHisTitleBarView.getEditText().getText().toString().trim());
                }
            }
        });
	}
	/**
	 * Loads page 1, with 10 items, of the user's favorites into cservices. cservices is set to
	 * null first, so if the call throws, the adapter sees null and shows no rows. Both failure
	 * paths send message 3 with no text, and message 2 always follows.
	 */
	private void getCollect() {
		listtype=2;
		Thread th=new Thread(){
			public void run(){
				try{
					Message.obtain(handler,1).sendToTarget();
					cservices=null;
					cservices=JalsaNorData.gPatientServiceProxy.getCollectList(1, 10, 1);
					if (cservices==null || cservices.getCode()!=0) {
						Message.obtain(handler,3).sendToTarget();
				}
				}catch(Exception e){
					Message.obtain(handler,3).sendToTarget();
					e.printStackTrace();
				}
				Message.obtain(handler,2).sendToTarget();
			}	
		};
		th.start();
	}

	/**
	 * Loads page 1, with 10 items, of the service packages and switches the list to package mode.
	 * On failure it sends message 3 without text, so the dialog shows "error".
	 */
	private void getServicePackage() {	
		listtype=1;
		new Thread(){
			public void run(){
				try{
                    Message.obtain(handler,1).sendToTarget();
                    cservices=JalsaNorData.gPatientServiceProxy.getService_package(1,10);
                    if (cservices != null && cservices.getCode()== 0) {
						mIndex = 0;
						listView.clear();
						listView1.clear();
					}else {
						Message.obtain(handler,3).sendToTarget();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
                   Message.obtain(handler,2).sendToTarget();
			}
		}.start();
	}

	/**
	 * Buys the package at index in the current cservices package list. A wallet token is fetched
	 * first. The password is hashed with MD5.getMD5, the token is appended to that hash, and the
	 * result is hashed again. On success the server's message goes to mHandler as message 4 under
	 * the key "message".
	 */
	private void buyServicePackage(final int index,final String password) {
		new Thread(){
			public void run(){
				try{
                    Message.obtain(handler,1).sendToTarget();
                    ResultModel<TokenModel> resultModel=JalsaNorData.gPatientServiceProxy.getWalletToken();
                    ResultModel<Object> o=JalsaNorData.gPatientServiceProxy.getService_package_buy(cservices.getData().getService_package().get(index).getId(),
                   MD5.getMD5(MD5.getMD5(password)+resultModel.getData().getToken()));
                    if (o!=null&&o.getCode()==0) {
                    	Message msg =Message.obtain(mHandler, 4);
        				Bundle bl = new Bundle();
        				bl.putString("message", o.getMsg());
        				msg.setData(bl);
        				msg.sendToTarget();
					}else {
						Message.obtain(handler,3).sendToTarget();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				Message.obtain(handler,2).sendToTarget();
			}
		}.start();
	}

	/**
	 * Builds a fresh EditText each time, so shareView always refers to the field in the dialog
	 * that is showing. OK passes the trimmed text and the row index to buyServicePackage.
	 */
	private void setinput(final int index) {
		shareView=null;
		shareView = new EditText(mContext);
		new AlertDialog.Builder(mContext)
		.setTitle(getResources().getString(R.string.inputpw))
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(shareView)
		.setPositiveButton(getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					buyServicePackage(index,shareView.getText().toString().trim());
					dialog.dismiss();
				}
			})
			.setNegativeButton(getResources().getString(R.string.cancel),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,	int which) {
					dialog.dismiss();	
				}
		}).show();
	}

	/**
	 * Row count and contents are read from cservices on each call, so the adapter needs no refresh
	 * of its own. init1 replaces it after each fetch.
	 */
	private class HistoryInfoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public HistoryInfoAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		/**
		 * Returns 0 when cservices is null or when any getter in the chain throws, for example a
		 * response with no data.
		 */
		public int getCount() {
			try {
				if (cservices!=null)
				{
					if(listtype==0)
					{
						return cservices.getData().getOrganizations().size();
					}else if (listtype==2) {
						return cservices.getData().getOrganizations().size();
						
					}else{
						return cservices.getData().getService_package().size();
					}
				}
				else
				{
					return 0;
				}
			} catch (Exception e) {
				return 0;
			}
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			FragmentMyView.ViewHolder holder;
			// Reuses recycled rows through the holder stored in the tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.consultation_view_item, null);
				convertView.setMinimumHeight(80);
				holder = new FragmentMyView.ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.textView1);
				holder.textView1 = (TextView) convertView.findViewById(R.id.textView2);
				holder.textView2 = (TextView) convertView.findViewById(R.id.textView3);
				holder.textView3 = (TextView) convertView.findViewById(R.id.textView4);
				holder.image =(ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			}else{
				holder = (FragmentMyView.ViewHolder) convertView.getTag();
			}
			if (cservices!=null&&cservices.getCode()==0) {
				if (listtype==0) {
								holder.textView.setText(cservices.getData().getOrganizations().get(position).getName());
								holder.textView1.setText(cservices.getData().getOrganizations().get(position).getIntro());
								// The third text shows the remaining count when it is above zero
								// and the price otherwise. For example, count 3 shows the sycc
								// label with ": 3", and count 0 with price 50 shows the feiy label
								// with ": 50".
								if (cservices.getData().getOrganizations().get(position).getOrganizationServiceModel()!=null) {
									if (cservices.getData().getOrganizations().get(position).getOrganizationServiceModel().getCount()>0) {
										holder.textView2.setText(getResources().getString(R.string.sycc) + ": "+cservices.getData().getOrganizations().get(position).getOrganizationServiceModel().getCount());
									}else {
										holder.textView2.setText(getResources().getString(R.string.feiy) + ": "+cservices.getData().getOrganizations().get(position).getOrganizationServiceModel().getPrice());
									}
								}
								holder.image.setMinimumHeight(330);
								holder.image.setMinimumWidth(330);
								getdrawable(cservices.getData().getOrganizations().get(position).getFace_thumb(),holder.image,position);
			}else if (listtype==2) {
				holder.textView.setText(cservices.getData().getOrganizations().get(position).getName());
				holder.textView1.setText(cservices.getData().getOrganizations().get(position).getIntro());
				if (cservices.getData().getOrganizations().get(position).getOrganizationServiceModel()!=null) {
					if (cservices.getData().getOrganizations().get(position).getOrganizationServiceModel().getCount()>0) {
						holder.textView2.setText(getResources().getString(R.string.sycc) + ": "+cservices.getData().getOrganizations().get(position).getOrganizationServiceModel().getCount());
					}else {
						holder.textView2.setText(getResources().getString(R.string.feiy) + ": "+cservices.getData().getOrganizations().get(position).getOrganizationServiceModel().getPrice());
					}
				}
				holder.image.setMinimumHeight(330);
				holder.image.setMinimumWidth(330);
			}else {
				holder.textView.setText(cservices.getData().getService_package().get(position).getTitle());
				String str="";
				// Joins each service type as "name:count;" plus a newline. For example, types A
				// with 3 and B with 1 give "A:3;\nB:1;\n".
				for (int i = 0; i < cservices.getData().getService_package().get(position).getTypes().size(); i++) {	
					str+=cservices.getData().getService_package().get(position).getTypes().get(i).getName()+":"
						+cservices.getData().getService_package().get(position).getTypes().get(i).getCount()+";\n";
				}
					holder.textView3.setText(cservices.getData().getService_package().get(position).getOrganization().getName());
					holder.textView1.setText(str);
					holder.textView2.setText(cservices.getData().getService_package().get(position).getPrice()+"");
					holder.image.setMinimumHeight(330);
					holder.image.setMinimumWidth(330);
				if (cservices.getData().getService_package()!=null&&cservices.getData().getService_package().get(position)!=null) {
					getdrawable(cservices.getData().getService_package().get(position).getOrganization().getFace_url(),holder.image,position);
				}
			  }
			}		
			return convertView;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

    /**
     * Picks a bitmap for row position on a worker thread, stores it in listView1 at that position,
     * and posts message 0 so the UI thread applies it. A source ending in "?0" uses the bundled
     * drawable. Any other non-null source is downloaded, except one fixed address, which also uses
     * the drawable. A source shorter than two characters throws in substring, and the exception is
     * only printed.
     */
    public void getdrawable(final String src,final ImageView image, final int position){
		new Thread() {      	 
			public void run() {
				try {
				if (image!=null) {
					 if (src != null && !src.equals("http://192.168.0.110:8008/face/00/00/00/01/00/82/10082?0")&&!src.substring(src.length()-2, src.length()).equals("?0")) {
						 putAt(listView1, position, Util.getHttpBitmap(mContext,src));
					}else if (src!=null&&src.substring(src.length()-2, src.length()).equals("?0")) {
						 putAt(listView1, position, BitmapFactory.decodeResource(getResources(), R.drawable.torvovik));
					}else {
						 putAt(listView1, position, BitmapFactory.decodeResource(getResources(), R.drawable.torvovik));	
					}
					 System.out.println("add "+position);
					// Stores the view under the same index as its bitmap, so handler case 0 can
					// pair them with one index.
					putAt(listView, position, image);
					Message msg=Message.obtain(handler,0);
					Bundle bl = new Bundle();  
					bl.putInt("index", position);
					msg.setData(bl);
					msg.sendToTarget();
				}else {
					 // With no ImageView, the fixed address stores no bitmap. Message 0 is still
					 // sent, and the handler then pairs whatever listView holds at that index.
					 if (src != null && !src.equals("http://192.168.0.110:8008/face/00/00/00/01/00/82/10082?0")&&!src.substring(src.length()-2, src.length()).equals("?0")) {
						 putAt(listView1, position, Util.getHttpBitmap(mContext,src));
					}else if (src!=null&&src.substring(src.length()-2, src.length()).equals("?0")) {
						 putAt(listView1, position, BitmapFactory.decodeResource(getResources(), R.drawable.torvovik));
					}
				
					 Message msg=Message.obtain(handler,0);
					Bundle bl = new Bundle();
					bl.putInt("index", position);
					msg.setData(bl);
					msg.sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		  }  
	    }.start();	
	}
	/**
	 * Grows list with nulls until position is a valid index, then replaces that slot. For example,
	 * a list of size 2 with position 4 gets three nulls, giving size 5, and then index 4 is set.
	 * Both lists lock on listView1, so the bitmap list and the view list share one monitor with
	 * handler case 0.
	 */
	private <T> void putAt(List<T> list, int position, T item) {
		synchronized (listView1) {
			while (list.size() <= position) {
				list.add(null);
			}
			list.set(position, item);
		}
	}
    /**
	 * Asks for the wallet password and buys the given service package.
	 */
	private void puypackage(final int id) {
		shareView=null;
		shareView = new EditText(mContext);
		new AlertDialog.Builder(mContext)
		.setTitle(getResources().getString(R.string.srqbmm))
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(shareView)
		.setPositiveButton(getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
				   // Shows the progress dialog before the purchase thread starts. buy sends
				   // message 5 to dismiss it.
				   Util.SetHandMessage(handler,1,"");
				   buy(shareView.getText().toString().trim(), id);
				   dialog.dismiss();
				}
			})
			.setNegativeButton(getResources().getString(R.string.cancel),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,	int which) {
					dialog.dismiss();	
				}
		}).show();
	}
	/**
	 * Buys the package with this id, hashing the password the same way as buyServicePackage. Every
	 * outcome sends mHandler message 14 with text: the server message on success, the error-code
	 * text on failure, or the exception message if something throws. Message 5 to handler then
	 * always closes the progress dialog.
	 */
	private void buy(final String password, final int id) {
		new Thread(){
			public void run(){
				try {
					ResultModel<TokenModel> resultModel=JalsaNorData.gPatientServiceProxy.getWalletToken();
			    	ResultModel<Object> o=JalsaNorData.gPatientServiceProxy.getService_package_buy(id,
			        MD5.getMD5(MD5.getMD5(password)+resultModel.getData().getToken()));
			    	 if (o!=null&&o.getCode()==0) {
			    		 Util.SetHandMessage(mHandler, 14,o.getMsg());
					}else {
					   Util.SetHandMessage(mHandler, 14,Util.getEorroCode(o.getCode(),mContext));
					}
				} catch (Exception e) {
				   Util.SetHandMessage(mHandler, 14,e.getMessage());
				}	 
				Util.SetHandMessage(handler, 5,"");
			}
		}.start();	
	}

	
}
