/*
 * Activity that only shows the login_activity layout.
 */
package com.jalsanor;

import android.os.Bundle;

public class DoctorInfoActivity extends BaseAct{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
	}

}
