/*
 * A popup listing one string from each array in the caller's list. getData takes element 2 of
 * every array in order and feeds the strings to an ArrayAdapter. Tapping a row sends message code
 * 6 with the row position to the caller's Handler. Because order is kept, that position also
 * indexes the caller's original list.
 */
package com.widget.title;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

public class TitlePopupQSTList extends PopupWindow {
	private final int[] mLocation = new int[2];
	private int popupGravity = Gravity.NO_GRAVITY;
	private int mheight;
	private Context mContext;// 监听上下文
	private View lt;
	private boolean mbool;
	private ListView list;
	private List<String[]> mList_src;
	private Handler mHand_ACT;
	
	public TitlePopupQSTList(Context context, int width, int height,List<String[]> mList_src2, Handler handler) {
		this.mContext = context;
		this.mHand_ACT = handler;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setWidth(width);
		this.mheight = height;
		this.setHeight(height);
		this.setBackgroundDrawable(new BitmapDrawable());
		lt = LayoutInflater.from(mContext).inflate(R.layout.titlepopup_qstlist,
				null);
		setContentView(lt);
		list = (ListView)lt.findViewById(R.id.list);
		// This must be assigned before getData on the next line, which reads it.
		this.mList_src = mList_src2;
		Adapter adapter_dataList = new ArrayAdapter(mContext, android.R.layout.simple_expandable_list_item_1, getData());
		list.setAdapter((ListAdapter) adapter_dataList);
		setContentView(list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position equals the index into mList_src, since getData keeps the list order
				// one to one.
				Util.SetHandMessage(mHand_ACT, 6, position);
			}
        });
		
	}
	/**
	 * 初始化表项数据
	 * @return
	 */
	private List<String> getData(){
	    List<String> data = new ArrayList<String>();
	    
	   for(int i=0;i<mList_src.size();i++)
	   {
		   // Each array must have at least three elements; an empty source list gives an empty
		   // list view.
		   data.add(mList_src.get(i)[2]);
	   }
	    return data;
	}
	

	public void init(Bitmap mBitmap) {
	}

	public void show(View parent) {

		parent.getLocationOnScreen(mLocation);

		// The popup opens at the parent's own on-screen top-left corner, so it covers the parent.
		this.showAtLocation(parent, popupGravity, mLocation[0],mLocation[1]);
		System.out.println(JalsaNorData.ydpi / 2 - mLocation[1] / 2 + "  "
				+ JalsaNorData.ydpi / 2 + "    " + mheight / 2);
	}

}
