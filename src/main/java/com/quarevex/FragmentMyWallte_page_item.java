/*
 * Inflates a different layout in place of the parent's list screen and keeps its own context and
 * root view fields. It runs none of the parent's list, adapter or listener setup, and every other
 * method is inherited unchanged.
 */
package com.quarevex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsanor.R;

public class FragmentMyWallte_page_item extends FragmentMyWallte_page {

	private Context mContext = null;
	private View mBaseView = null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
	{
           mContext = getActivity();
           mBaseView = inflater.inflate(R.layout.consultation_view_value, null);
           return mBaseView;
	}

}
