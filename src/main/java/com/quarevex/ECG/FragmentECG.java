/*
 * Hosts the ECG screen. It inflates fragment_ecg, looks up a title bar, a progress bar and a
 * button, hides every title-bar slot and sets the caption. It then puts a FragmentECGLoading into
 * the fragment_ecg container. findView must run before init, because init uses the views that
 * findView assigns. Any exception from either step is caught and printed, and the inflated view is
 * still returned.
 */
package com.quarevex.ECG;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.quarevex.FragmentMain;
import com.jalsanor.R;
import com.widget.title.TitilBarBase;

public class FragmentECG extends FragmentMain {

	/**
	 * This field is static, so it is shared by every instance. Each findView overwrites it, so
	 * init and setpro act on the title bar of the most recently created view.
	 */
	public static TitilBarBase mTitleBarView;
	private Context mContext = null;
	private View mBaseView = null;
	private View mPopView = null;
	private Button bt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_ecg, null);
		try {
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");
		}
		return mBaseView;
	}


	private void init() {	
		// Each of the six slots is hidden here; setpro differs only in showing the fifth.
		mTitleBarView.SetVisible(View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE);		
		mTitleBarView.SetString("ECG");
		// The progress range becomes 0 to 1000.
		pro.setMax(1000);
		initloading1();
	}

	public void setpro() {
		mTitleBarView.SetVisible(View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.VISIBLE,View.INVISIBLE);
		mTitleBarView.SetString("");
	}

	private void findView() {
		mTitleBarView = (TitilBarBase) mBaseView.findViewById(R.id.titilBarBase1);
		pro=(ProgressBar) mBaseView.findViewById(R.id.progerssBarView1);		
		bt=(Button) mBaseView.findViewById(R.id.button2);		
	}

	/**
	 * Stays null until findView has run inside onCreateView.
	 */
	public  ProgressBar pro;

	public void inti(Context mContext, int ss) {
		
	}

	private void initloading1() {
		// replace removes whatever fragment already sits in the container. commit only schedules
		// the change rather than applying it at once.
		FragmentTransaction mTransaction = getFragmentManager().beginTransaction();		
		mTransaction.replace(R.id.fragment_ecg,	new FragmentECGLoading());
		mTransaction.commit();
	}
	
	private void initrun() {
		
	}

	private void initruning() {
		
	}


}
