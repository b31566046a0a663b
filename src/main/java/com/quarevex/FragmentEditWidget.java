/*
 * Hosts an ECG editing screen: it inflates a layout, sizes its edit view, zoom view and line view
 * from the edit model's dimensions, and pins three fixed-size buttons near the top corners.
 * SetData must be called before the view is created, because onCreateView reads the model and the
 * background bitmap it stores. Button presses and long presses pass codes to Util.SetHandMessage
 * with mHand. mHand's switch maps each message code to one of the findView1 to findView5 hooks.
 */
package com.quarevex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.ECGeditModel;
import com.data.Util;
import com.quarevex.history.FragmentHistoryViewBase;
import com.jalsanor.R;
import com.widget.edit.ECGeditLineqs;
import com.widget.edit.ECGeditZoomqs;
import com.widget.edit.EditBaseView;

import java.util.ArrayList;
import java.util.List;

public class FragmentEditWidget extends FragmentEdit {

	private Context mContext = null;
	private View mBaseView = null;
	private int index = 0;
	private float X = 0;
	private float Y = 0;
	public byte[] mData = null;
	public String mFinding = null;
	ECGeditModel mECGeditModel = new ECGeditModel();

	// 波形缩放线对象
	private ECGeditZoomqs mECGeditZoom;
	// 波形编辑线缩放对象
	private ECGeditLineqs mECGeditLine;
	// 从左到右第一按钮对象
	private Button bt1;
	// 从左到右第二按钮
	private Button bt2;
	// 从左到右第三按钮
	private Button bt3;
	private TextView text1;
	private TextView text2;
	// 背景图
	Bitmap mBackgrounpbtm;
	// 波形编辑线
	private EditBaseView mEditBase;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the edit model's dimensions set in findView
		// decide the view sizes.
		mBaseView = inflater
				.inflate(R.layout.fragment_ecgedit_wid, null);
		mContext = getActivity();
		FragmentHistoryViewBase.gBackIndex = 0;

		// Any exception while building the view is only printed, so the fragment can return a
		// partly configured view.
		try {
			BitmapDrawable bitmapDrawable = new BitmapDrawable(mBackgrounpbtm);
			mBaseView.setBackgroundDrawable(bitmapDrawable);
			mBaseView.setMinimumHeight((int) mECGeditModel.getY());
			findView();
			Init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseView;
	}

	/**
	 * Sets the margins, then forces a 60 by 40 dp size whatever margins were given; a view whose
	 * parent is not a RelativeLayout fails the cast, and the exception is swallowed, leaving it
	 * unchanged.
	 */
	private void setViewWZ(int left, int top, int right, int bottom, View view) {
		try {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) params;
			margin.setMargins(left, top, right, bottom);
			view.requestLayout();
			ViewGroup.LayoutParams params1 = view.getLayoutParams();
			params1.width = Util.dip2px(mContext, 60);
			params1.height = Util.dip2px(mContext, 40);
			view.setLayoutParams(params1);
		} catch (Exception e) {
			String msg = e.getMessage();
		}

	}

	@Override
	public void findView() {
		mEditBase = (EditBaseView) mBaseView.findViewById(R.id.ecgedit);
		// All three edit views share the model's width and take their heights from separate model
		// values.
		ViewGroup.LayoutParams params = mEditBase.getLayoutParams();
		params.width = (int) (mECGeditModel.getX());
		params.height = (int) (mECGeditModel.getEditY());
		mEditBase.setLayoutParams(params);

		mECGeditZoom = (ECGeditZoomqs) mBaseView.findViewById(R.id.editzoom);
		ViewGroup.LayoutParams zoom = mECGeditZoom.getLayoutParams();
		zoom.width = (int) (mECGeditModel.getX());
		zoom.height = (int) (mECGeditModel.getZoomY());
		mECGeditZoom.setLayoutParams(zoom);
		mECGeditLine = (ECGeditLineqs) mBaseView.findViewById(R.id.editline);
		ViewGroup.LayoutParams line = mECGeditLine.getLayoutParams();
		line.width = (int) (mECGeditModel.getX());
		line.height = (int) (mECGeditModel.getEcgY());
		mECGeditLine.setLayoutParams(line);
		// 按钮
		bt1 = (Button) mBaseView.findViewById(R.id.button1);
		setViewWZ(Util.dip2px(mContext, 20), Util.dip2px(mContext, 20),
				Util.dip2px(mContext, 80), Util.dip2px(mContext, 60), bt1);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.SetHandMessage(mHand, 2, 1);

			}
		});

		bt2 = (Button) mBaseView.findViewById(R.id.button2);
		// Margins are measured back from the model width, e.g. with getX() 1000 and dip2px giving
		// 160 for 80 dp, the left margin is 840.
		int a = (int) (mECGeditModel.getX() - Util.dip2px(mContext, 80));
		int b = Util.dip2px(mContext, 20);
		int c = (int) (mECGeditModel.getX() - Util.dip2px(mContext, 20));
		int d = Util.dip2px(mContext, 60);
		setViewWZ(a, b, c, d, bt2);
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.SetHandMessage(mHand, 3, 1);

			}
		});

		bt3 = (Button) mBaseView.findViewById(R.id.button3);
		// Offsets of 150 and 90 dp place this button about 70 dp left of button2, since each
		// button is 60 dp wide.
		int a1 = (int) (mECGeditModel.getX() - Util.dip2px(mContext, 150));
		int b1 = Util.dip2px(mContext, 20);
		int c1 = (int) (mECGeditModel.getX() - Util.dip2px(mContext, 90));
		int d1 = Util.dip2px(mContext, 60);
		setViewWZ(a1, b1, c1, d1, bt3);
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("setOnClickListener");
				Util.SetHandMessage(mHand, 4, 1);
			}
		});

		bt3.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				System.out.println("setOnLongClickListener");
				Util.SetHandMessage(mHand, 6, 1);
				// Returning false leaves the press unconsumed, so the click listener can also fire
				// after a long press and send code 4 after code 6.
				return false;
			}
		});
		bt2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				System.out.println("setOnLongClickListener");
				Util.SetHandMessage(mHand, 7, 1);
				return false;
			}
		});

	}

	/**
	 * Appends five zeros to mMoveFloat; it runs on every onCreateView, so each recreated view adds
	 * five more entries to the same list.
	 */
	public void Init() {
		for (int i = 0; i < 5; i++) {
			mMoveFloat.add((float) 0);
		}
	}

	// 发送编辑模型参数
	public void SetData(int index, ECGeditModel ecgEditModel,
			Bitmap mBackgrounpbtm, Handler mHandEdit) {
		// The index is set on the model held before the replacement on the next line.
		mECGeditModel.setIndex(index);
		mECGeditModel = ecgEditModel;
		this.mBackgrounpbtm = mBackgrounpbtm;
		this.mHandEdit = mHandEdit;
	}

	private List<Float> mMoveFloat = new ArrayList<Float>();

	public void findView1(int i) {

	}

	public void findView2(int i) {

	}

	public void findView3(boolean boo) {

	}

	public void findView4(int i) {

	}

	public void findView5(boolean boo) {

	}

	public Handler mHandEdit = null;

	/**
	 * Cases 1, 2 and 5 read the first element of the "value" list in the message data; a message
	 * without that list or with an empty one throws here.
	 */
	public Handler mHand = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bd = msg.getData();
			ArrayList<Integer> glist = new ArrayList<Integer>();
			switch (msg.what) {
			case 1:
				glist = (ArrayList) bd.getParcelableArrayList("value");
				int gmove = glist.get(0);
				findView1(gmove);
				break;
			case 2:
				glist = (ArrayList) bd.getParcelableArrayList("value");
				int gmove2 = glist.get(0);
				findView2(gmove2);
				break;
			case 3:
				// Codes 3 and 4 both reach findView3, with true and false; codes 6 and 7 do the
				// same for findView5 in reverse order.
				findView3(true);
				break;
			case 4:
				findView3(false);
				break;
			case 5:
				glist = (ArrayList) bd.getParcelableArrayList("value");
				int gmove5 = glist.get(0);
				findView4(gmove5);
				break;
			case 6:
				findView5(false);
				break;
			case 7:
				findView5(true);
				break;
			default:
				break;
			}
		};
	};

}
