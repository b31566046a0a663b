/*
 * Shows a strip of four tab buttons and keeps exactly one of them disabled as the current choice.
 * onCreateView inflates the layout, then findView binds and wires the buttons, then init selects
 * the message button. Each click disables the clicked button and passes that button's own code
 * (21, 22, 23 or 24), with 0, to the inherited InitFragment.
 */
package com.quarevex.chart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quarevex.FragmentMain;
import com.jalsanor.R;
import com.widget.title.TitilBarBase;

public class FragmentChart extends FragmentMain
{
	private Context	mContext	= null;
	private View	mBaseView	= null;
	public static TitilBarBase mMyTitleBarView;
	public	Button	message=null;
	public	Button	pgwb=null;
	public	Button	healthlist=null;
	public	Button	myactivity=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_chart, null);
		// An exception from binding or wiring is swallowed and the inflated view is still
		// returned, but init never runs if findView throws.
		try
		{
			findView();	
			init();	
		} 
		catch (Exception e)
		{
		}
	
		return mBaseView;
	}

	private void init()
	{
		SetEnabled(message);
		InitFragment(21, 0);
	}

	// 绑定控件
	private void findView()
	{
		
		this.message=(Button)mBaseView.findViewById(R.id.message);
		this.pgwb=(Button)mBaseView.findViewById(R.id.pgwb);
		this.healthlist=(Button)mBaseView.findViewById(R.id.healthlist);
		this.myactivity=(Button)mBaseView.findViewById(R.id.myactivity);
		
		// The message button is disabled here and again in init, so it is the selected tab from
		// the start.
		SetEnabled(message);
		message.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				SetEnabled(v);
				InitFragment(21, 0);
			}
		});	
		
		pgwb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				SetEnabled(v);
				InitFragment(22, 0);
			}
		});	
		healthlist.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				SetEnabled(v);
				InitFragment(23, 0);
			}
		});	
		myactivity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				SetEnabled(v);
				InitFragment(24, 0);
			}
		});	
	}
	
	/**
	 * Enables all four buttons and then disables v, so only the most recently chosen button stays
	 * disabled; all four fields must already be bound.
	 */
	private void SetEnabled(View v)
	{
		this.message.setEnabled(true);
		this.pgwb.setEnabled(true);
		this.healthlist.setEnabled(true);
		this.myactivity.setEnabled(true);
		v.setEnabled(false);
	}
	
}
