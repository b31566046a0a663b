/*
 * Shows the loading page inside the ECG screen. It inflates fragment_ecg_loading, binds two text
 * views and an image, and fills the surplus text with two resource strings joined by a comma and a
 * space. It then sets the static ECGRuningViewSmp.gX1 to 30. Because that assignment comes after
 * findView and init inside the try, an exception in either of them skips it.
 */
package com.quarevex.ECG;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsanor.R;
import com.widget.run.ECGRuningViewSmp;
import com.widget.title.TitilBarBase;

public class FragmentECGLoading extends FragmentECG {

	/**
	 * These private fields share names with FragmentECG's fields and hide them inside this class;
	 * FragmentECG's own methods still use its fields.
	 */
	private TitilBarBase mTitleBarView;
	private Context mContext = null;
	private View mBaseView = null;
	private View mPopView = null;
	public ImageView image;
	public TextView text;
	public TextView surplus;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_ecg_loading, null);
		try {
			findView();
			init();
			ECGRuningViewSmp.gX1=30;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");
		}
		return mBaseView;
	}

	private void findView() {
		surplus=(TextView) mBaseView.findViewById(R.id.textView2);
		text=(TextView) mBaseView.findViewById(R.id.textView1);
		image=(ImageView) mBaseView.findViewById(R.id.imageView1);
		String ss= getResources().getString(R.string.content);
		surplus.setText(getResources().getString(R.string.surplus)+", "+ss);
	}

	private void init() {

	}
	
	
}
