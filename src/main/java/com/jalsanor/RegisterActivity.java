package com.jalsanor;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.quarevex.FragmentRegister;
import com.widget.DialogBase;

/**
 * Registration screen. It hosts FragmentRegister in fl_register. The account and password given
 * by AddNumAct ("user", "ps") are kept in RegisterAccount and RegisterPassWord for the profile
 * step.
 */
public class RegisterActivity extends FragmentActivity {

	public static String RegisterAccount;
	public static String RegisterPassWord;
	/** Wait dialog of the registration; DialogBase clears it when it closes. */
	public static DialogBase dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		RegisterAccount = getIntent().getStringExtra("user");
		RegisterPassWord = getIntent().getStringExtra("ps");
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fl_register, new FragmentRegister());
			ft.commit();
		}
	}

	// LoginActivity finished itself when it opened this screen, so back opens it again.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
