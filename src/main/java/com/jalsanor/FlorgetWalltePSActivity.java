/*
 * Resets the wallet password. The verification code is requested for the stored account in
 * JalsaNorData.gAccount, trimmed at both ends, rather than for the typed account. Save checks that
 * the two password fields match, then sends MD5 hashes of the code and the confirmation password
 * to getWalletChangePS. Network calls run on background threads and report through numbered
 * messages to mHandler. A 60-second countdown thread keeps the code button disabled after a
 * successful request.
 */
package com.jalsanor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvovik.jalsanor.webserviceproxy.MD5;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;

import java.util.ArrayList;

public class FlorgetWalltePSActivity extends BaseAct {
	private EditText username, codes, password1, password2;
	private Button bt, save;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_forgetwallteps);
		findView();
		init();
	}

	private void findView() {
		username = (EditText) findViewById(R.id.user_name);
		codes = (EditText) findViewById(R.id.codes);
		password1 = (EditText) findViewById(R.id.password1);
		password2 = (EditText) findViewById(R.id.password2);
		bt = (Button) findViewById(R.id.button1);
		save = (Button) findViewById(R.id.save);

		Bundle budle = new Bundle();
		budle = (Bundle) getIntent().getExtras();
		if (budle != null) {
			String id = (String) budle.getString("id");
			if (id != null)
				username.setText(id);
		}
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("R.id.forregister")) {
					bt.setEnabled(false);
					// Drops the first and last characters of gAccount, so "abcde" becomes "bcd". A
					// two-character value gives "", and a value of length 0 or 1 makes substring
					// throw.
					String Tmps = JalsaNorData.gAccount.substring(1,JalsaNorData.gAccount.length()-1);
					setWallet(Tmps);

				}

			}
		});
		// Unlike button1, save has no double-click check, so every tap with matching passwords
		// starts a new request thread.
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (password1.getText().toString().trim()
						.equals(password2.getText().toString().trim())) {
					// Both password arguments are equal at this point. setWallet1 hashes only the
					// code and the third argument.
					setWallet1(codes.getText().toString().trim(), password1
							.getText().toString().trim(), password2.getText()
							.toString().trim());
				} else {
					// On a mismatch, only the psdiff toast is shown and no request is made.
					Util.SetHandMessage(mHandler, 5, getResources()
							.getString(R.string.psdiff));
				}

			}
		});
	}

	private void init() {
	}

	private void setfindView(View vv, int rid, View ll) {

		findViewById(rid);

	}

	/** 消息处理 */
	private Handler mHandler = new Handler() {
		// The message codes mean the same here as in FlorgetPSActivity's handler; cases 2 and 5
		// read the first element of the "value" list.
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			ArrayList mStrings1 = new ArrayList<Object>();
			mStrings1 = b.getParcelableArrayList("value");
			switch (msg.what) {
			case 0:
				if (bt != null) {
					bt.setEnabled(true);
					bt.setText(getResources().getString(R.string.getcodes));
				}
				break;
			case 1:
				if (bt != null) {
					bt.setEnabled(false);
				}
				break;
			case 2:
				if (bt != null) {
					bt.setText(mStrings1.get(0) + "S");
				}
				break;
			case 3:
				String errorMessage = msg.getData().getString("message");
				Toast.makeText(FlorgetWalltePSActivity.this.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				if (mStrings1 != null)
					Toast.makeText(getApplicationContext(),
							(String) mStrings1.get(0), Toast.LENGTH_SHORT)
							.show();
				break;
			case 6:// 正在查询数据
				IsBoolean.DialogShowMy(FlorgetWalltePSActivity.this);
				break;
			case 7:// 关闭正在查询数据
				IsBoolean.disShowProgress();
				break;

			}
		}

	};

	/**
	 * id is the trimmed stored account, not the text typed in user_name. On result code 0, this
	 * returns before messages 7 and 0, so bt stays disabled until setBTtime finishes.
	 */
	public void setWallet(final String id) {
		new Thread() {
			@Override
			public void run() {
				try {
					ResultModel<TokenModel> rm = JalsaNorData.gPatientServiceProxy
							.getForgetPassWord(id);
					if (rm != null && (rm.getCode() == 0)) {
						Util.SetHandMessage(mHandler, 5, getResources()
								.getString(R.string.codesend));
						setBTtime();
						return;
					} else {
						Util.SetHandMessage(mHandler, 5,
								Util.getEorroCode(rm.getCode(), FlorgetWalltePSActivity.this));
					}

				} catch (Exception e) {
					Util.SetHandMessage(mHandler, 5, getResources()
							.getString(R.string.codeerror));

				}
				// These two messages are sent only on failure: they close the progress dialog and
				// re-enable bt.
				Util.SetHandMessage(mHandler, 7, "");
				Util.SetHandMessage(mHandler, 0, "");
			}
		}.start();
	}

	/**
	 * The countdown posts 60 down to 1 at one-second steps, about a minute in total, then sends
	 * message 0.
	 */
	public void setBTtime() {
		new Thread() {
			@Override
			public void run() {
				try {
					int timer = 60;
					while (timer > 0) {
						Util.SetHandMessage(mHandler, 2, timer);
						sleep(1000);
						timer--;
					}
					Util.SetHandMessage(mHandler, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void setWallet1(final String codes, final String nps,
			final String cps) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Hashing happens on the worker thread, so an exception from MD5 falls into
					// the changepsfailure toast.
					String codes1 = MD5.getMD5(codes);
					String cps1 = MD5.getMD5(cps);
					ResultModel<TokenModel> rm = JalsaNorData.gPatientServiceProxy
							.getWalletChangePS(codes1, cps1);
					if (rm != null && (rm.getCode() == 0)) {
						Util.SetHandMessage(mHandler, 5,getResources().getString(R.string.changepssucc));// 密码修改成功
						// On success, the activity finishes from this thread and returns without
						// sending message 7.
						finish();
						return;
					} else {
						Util.SetHandMessage(mHandler, 5, Util.getEorroCode(rm.getCode(), FlorgetWalltePSActivity.this));
					}
				} catch (Exception e) {
					Util.SetHandMessage(mHandler, 5, getResources().getString(R.string.changepsfailure));// 密码修改失败
				}
				Util.SetHandMessage(mHandler, 7, "");
			}
		}.start();

	}

}
