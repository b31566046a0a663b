/*
 * Stand-in for com.alipay.PayActivity, the pay screen of the Alipay demo code the app was built
 * with. Neither that code nor an Alipay SDK with this class is served by any registry here, and
 * billing is not rebuilt: this Activity takes no payment. It answers "not paid" to its caller
 * and closes; only a test that sets testPaid makes it answer "paid".
 */
package com.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by FragmentMyWallte with the amount text under the extra "pee". It finishes at once
 * with RESULT_CANCELED (RESULT_OK when testPaid is set), giving the amount back under "pee".
 * The wallet learns the real balance from the server on its next onResume.
 */
public class PayActivity extends Activity {

	/**
	 * Set only by tests, to have the next pay screens answer "paid".
	 */
	public static boolean testPaid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String fee = getIntent().getStringExtra("pee");
		Intent data = new Intent();
		data.putExtra("pee", fee);
		setResult(testPaid ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
