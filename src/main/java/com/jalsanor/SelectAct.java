package com.jalsanor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.data.IsBoolean;

/**
 * Choice list for the registration profile. Extra "num" 0 lists symptoms, 1 lists the medical
 * record entries. The picked text is left in RegisterActInfo.resSymptom, which RegisterActInfo
 * copies into the field that opened this screen; leaving without a pick leaves it null.
 */
public class SelectAct extends BaseAct {

	private ListView list;
	private String[] mItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_act);
		RegisterActInfo.resSymptom = null;
		int num = getIntent().getExtras().getInt("num");
		if (num == 0) {
			mItems = new String[] { getResources().getString(R.string.strenuousactivity1),
					getResources().getString(R.string.headache1),
					getResources().getString(R.string.havepain1),
					getResources().getString(R.string.nervous1) };
		} else {
			mItems = getResources().getStringArray(R.array.tmrecord);
		}
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mItems));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (IsBoolean.isFastDoubleClick("R.id.list")) {
					RegisterActInfo.resSymptom = mItems[position];
					finish();
				}
			}
		});
	}
}
