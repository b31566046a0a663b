/*
 * Password-change screen: it checks three text fields against each other and against the password
 * stored for the current login, then sends the new password to the patient service on a background
 * thread. The worker posts message 0 to the local handler with the service's text. The handler
 * forwards that text to FragmentMain as message 5 and, when the change succeeded, calls regis to
 * clear the stored login and return to LoginActivity. The bool flag carries that success from the
 * worker thread to the handler.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.AliModel;
import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.LoginActivity;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;

/**
 * 
 * @ClassName FragmentMyAccount
 * @Description 修改密码页面
 */
public class FragmentMyAccount extends FragmentMy {
	private Context mContext = null;
	private View mBaseView = null;
	/**
	 * Set only by startReset on code 0, before its reply is sent, so the handler sees it when
	 * deciding whether to log out; nothing sets it back to false.
	 */
	private boolean bool = false;
	private Button bt = null, back = null;
	TextView oldps, newps, newps1;

	
	/**
	 *  The handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int id = msg.what;
			switch (id) {
			case 0:
				Bundle bundle1 = new Bundle();
				bundle1.putString("message", bundle.getString("message"));
				Message msgmsg1 = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
				msgmsg1.setData(bundle1);
				msgmsg1.sendToTarget();
				if (bool) {// 是否注销

					regis();
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		mBaseView = inflater.inflate(R.layout.account_info, null);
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
		oldps = (TextView) mBaseView.findViewById(R.id.user_name);
		newps = (TextView) mBaseView.findViewById(R.id.password);
		newps1 = (TextView) mBaseView.findViewById(R.id.password1);

	}

	private void init() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InitFragment(14, 0);
			}
		});

		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (IsBoolean.isFastDoubleClick("R.id.registerbt")) {
					oldps.getText().toString().trim();
					// All three fields must be non-empty after trimming and the old password must be
					// the one logged in with; the same prompt is shown for empty fields and for a
					// mismatch.
					if (oldps.getText().toString().trim().equals("")
							|| newps.getText().toString().trim().equals("")
							|| newps1.getText().toString().trim().equals("")) {
						Bundle bundle = new Bundle();
						bundle.putString("message",
								getResources().getString(R.string.pinput));
						Message msgmsg = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
						msgmsg.setData(bundle);
						msgmsg.sendToTarget();
					} else if (newps.getText().toString().trim()
							.equals(newps1.getText().toString().trim())
							&& oldps.getText().toString().trim().equals(loginPassword()))

						startReset(newps.getText().toString().trim());

					else {
						Bundle bundle = new Bundle();
						bundle.putString("message",
								getResources().getString(R.string.pinput));
						Message msgmsg = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
						msgmsg.setData(bundle);
						msgmsg.sendToTarget();
					}

				}
			}
		});
	}

	/** The password of the current log-in, as the login table keeps it. */
	private String loginPassword() {
		// Reads the first row of the login table and returns its second column. With no row the
		// result is null, which never equals the trimmed text, so the change is refused.
		Cursor cursor = new CardioProvider().select();
		String password = cursor.moveToFirst() ? cursor.getString(1) : null;
		cursor.close();
		return password;
	}

	private void startReset(final String pass) {
		new Thread() {
			public void run() {
				// The message is obtained before the call so that every path, including an
				// exception, sends exactly one reply to the handler.
				Message msg = Message.obtain(handler, 0);
				Bundle bundle = new Bundle();
				try {
					ResultModel<AliModel> result = JalsaNorData.gPatientServiceProxy
							.setPassword(pass);

					// Only code 0 arms the logout; in both branches the service's own message is
					// shown.
					if (result.getCode() == 0) {
						bool = true;
						bundle.putString("message", result.getMsg());
					} else {
						bundle.putString("message", result.getMsg());
					}
				} catch (Exception e) {
					// The exception's message may be null, in which case the forwarded bundle
					// carries null.
					bundle.putString("message", e.getMessage());
				}
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}.start();

	}

	private void regis() {
		CardioProvider cp = new CardioProvider();
		// Removes the stored login rows, passing no selection, and prints the count returned.
		System.out.println("delete login  "
				+ cp.delete("login", null, null));
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		startActivity(intent);
		// Message 3 goes to the inherited main handler after LoginActivity is started; the cached
		// face URL and name globals are cleared afterwards.
		Message.obtain(gFragmentMainHandler, 3).sendToTarget();
		JalsaNorData.gFaceurl = null;
		JalsaNorData.gFirstName = "";
		JalsaNorData.gLastName = "";

		System.out.println("JalsaNorData.gFaceData = InputStreamTOByte(isBm)");

	}

}
