/*
 * Shows and edits one doctor contact record (name, email, phone) kept locally through
 * CardioProvider. findView queries the doctor table newest-first and fills the three fields from
 * the first row if one exists. Saving re-queries the table and inserts a row when it is empty,
 * otherwise updates with no selection, then switches to fragment 13. Back switches to fragment 14
 * without saving.
 */
package com.quarevex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.data.IsBoolean;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

/**
 * 
 * @ClassName FragmentMyDoc
 * @Description 医生信息页面
 */
public class FragmentMyDoc extends FragmentMy {
	private Context mContext = null;
	private View mBaseView = null;
	private Button bt = null, back = null;
	private EditText docEmail, docname, docphone;
	/**
	 * Provider and cursor of the initial load; the save handler uses its own local provider and
	 * cursor instead.
	 */
	CardioProvider cp;
	Cursor c;
	String email = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		mBaseView = inflater.inflate(R.layout.docter_info, null);
		try {
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseView;
	}

	private void findView() {
		bt = (Button) mBaseView.findViewById(R.id.save);
		back = (Button) mBaseView.findViewById(R.id.back);
		// The field mapping follows the layout ids: email comes from the password view, name from
		// user_name and phone from password1.
		docEmail = (EditText) mBaseView.findViewById(R.id.password);
		docname = (EditText) mBaseView.findViewById(R.id.user_name);
		docphone = (EditText) mBaseView.findViewById(R.id.password1);
		cp = new CardioProvider();
		c = cp.query(
				CardioProvider.DOCTER_URI,
				new String[] { JalsaNorSQLiteOpenHelper.DocterInfo.ID,
						JalsaNorSQLiteOpenHelper.DocterInfo.FIRSTNAME,
						JalsaNorSQLiteOpenHelper.DocterInfo.EMAIL,
						JalsaNorSQLiteOpenHelper.DocterInfo.PHONE }, null,
				null, JalsaNorSQLiteOpenHelper.Histories.ID + " DESC");
		// With no stored row the fields keep the layout's defaults; otherwise the first row in
		// descending-id order is shown.
		if (c.getCount() > 0) {
			c.moveToFirst();
			docEmail.setText(c.getString(c
					.getColumnIndex(JalsaNorSQLiteOpenHelper.DocterInfo.EMAIL)));
			docname.setText(c
					.getString(c
							.getColumnIndex(JalsaNorSQLiteOpenHelper.DocterInfo.FIRSTNAME)));
			docphone.setText(c
					.getString(c
							.getColumnIndex(JalsaNorSQLiteOpenHelper.DocterInfo.PHONE)));
		}
	}

	private void init() {

		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Values are trimmed, and an empty field is saved as an empty string rather than
				// rejected.
				email = docEmail.getText().toString().trim();
				CardioProvider cp = new CardioProvider();
				Cursor c1 = cp.query(
						CardioProvider.DOCTER_URI,
						new String[] { JalsaNorSQLiteOpenHelper.DocterInfo.ID },
						null, null, JalsaNorSQLiteOpenHelper.Histories.ID
								+ " DESC");
				ContentValues values = new ContentValues();
				// Only the row count matters here, so the query asks for the id column alone.
				if (c1.getCount() == 0) {
					IsBoolean.ontry("insert  start");
					values.put(JalsaNorSQLiteOpenHelper.DocterInfo.EMAIL, email);
					values.put(JalsaNorSQLiteOpenHelper.DocterInfo.FIRSTNAME,
							docname.getText().toString().trim());
					values.put(JalsaNorSQLiteOpenHelper.DocterInfo.PHONE,
							docphone.getText().toString().trim());

					// The insert call runs inside this log statement, so removing the log line
					// would also remove the insert.
					Log.i("", " insert "
							+ cp.insert("docterinfo", null,
									values) + "  Update sendfile4 "
							+ values.getAsString("user"));
					IsBoolean.ontry("insert  end");
				} else {
					IsBoolean.ontry("insert  start");
					values.put(JalsaNorSQLiteOpenHelper.DocterInfo.EMAIL, email);
					values.put(JalsaNorSQLiteOpenHelper.DocterInfo.FIRSTNAME,
							docname.getText().toString().trim());
					values.put(JalsaNorSQLiteOpenHelper.DocterInfo.PHONE,
							docphone.getText().toString().trim());
					// No where clause or arguments are passed, so updataSM alone decides which
					// rows change.
					cp.updataSM("docterinfo", values,
							null, null);
					IsBoolean.ontry("insert  end");
				}

				// Navigates after either path without checking the insert or update result.
				InitFragment(13, 0);
			}

		});
	
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InitFragment(14, 0);
			}
		});
	}


}
