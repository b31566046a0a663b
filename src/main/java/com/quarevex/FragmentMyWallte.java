/*
 * Runs a wallet screen that, on each resume, asks the service proxy for a wallet token on a
 * background thread and picks a layout from the reply. Worker threads never touch views: they post
 * numbered messages to a main-thread Handler, whose switch does the UI work, such as showing the
 * balance, closing the progress dialog or opening a password dialog. Three buttons swap fragments
 * into the fl_wallte container. The collect button starts a password lookup whose result chains
 * into a dialog, a second background call and, for a new wallet, a rebuild of the full view.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.PayActivity;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryListcons;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalsanor.FlorgetWalltePSActivity;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyWallte extends FragmentActivity {

	private Button collectButton = null;
	private Button back = null;
	private Button comranking = null;

	private Button filtrate = null;
	private Button paypackage = null;
	private Button pack = null;

	private TextView balanceView = null;
	private FragmentHistoryListcons.ConListAdapter mAdapter;
	/**
	 * Set to true only in isbuy when the token lookup returns 200024, meaning no wallet yet; case
	 * 9 reads it to decide whether to rebuild the full view after a password is submitted.
	 */
	private boolean mBool_isbuy = false;
	/**
	 * Message codes: 0 binds the full view and loads the balance, 1 binds a reduced view, 3 shows
	 * progress, 4 and 7 close it, 14 closes it and asks for a new password, 8 closes it and opens
	 * the password screen, 6 shows the balance, 9 toasts a text, 10 reloads the balance.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bdl = msg.getData();
			List list = new ArrayList<Object>();
			// Messages built with Message.obtain carry no bundle data, so list can be null here;
			// only case 9 reads it, taking element 0 as the text to toast.
			list = bdl.getParcelableArrayList("value");
			switch (msg.what) {
			case 0:
				findView();
				init();
				init1();
				break;
			case 1:

				// The reduced view wires only back and collect, so the fragment buttons and
				// balance text stay unbound until a full rebuild.
				findView1();

				break;
			case 2:
				IsBoolean
						.NetShowDialog(FragmentMyWallte.this, "Latest Version");
				break;
			case 3:
				IsBoolean.DialogShowMy(FragmentMyWallte.this);
				break;
			case 4:
				IsBoolean.disShowProgress();
				break;
			case 14:
				IsBoolean.disShowProgress();
				// Reached from setWallet when the account does not exist, or from isbuy with an
				// exception message; either way the user is asked to set a password.
				setinput();
				break;
			case 5:
				IsBoolean.NetShowDialog(FragmentMyWallte.this, "error");
				break;
			case 6:
				// Once a wallet is known, the collect button is relabelled for changing the
				// password.
				collectButton.setText(getResources().getString(
						R.string.modifypayps));
				float l = msg.getData().getFloat("ye");
				if (balanceView != null) {
					// A total of 12.5 from getWallet shows as the ye label, then ": 12.5".
					balanceView.setText(getResources()
							.getString(R.string.ye)
							+ ": "
							+ msg.getData().getFloat(
									"ye"));
				}
				break;
			case 7:
				IsBoolean.disShowProgress();
				break;
			case 8:
				IsBoolean.disShowProgress();
				setpsinput();

				break;
			case 9:
				Toast.makeText(FragmentMyWallte.this.getApplicationContext(),
						(String) list.get(0), Toast.LENGTH_SHORT).show();
				// Only a wallet created in this session triggers a rebuild, because the reduced
				// layout left the other controls unwired.
				if (mBool_isbuy) {
					findView();
					init();
					init1();
				}
				break;
			case 10:

				init1();
				break;
			case 11:
				// 1.初始化WXAPI
				IWXAPI api = WXAPIFactory.createWXAPI(FragmentMyWallte.this,
						"YOUR_WECHAT_APP_ID");
				// 2.创建一个PayReq对象
				PayReq request = new PayReq();
				// The request is filled with constant field values and handed to the IWXAPI
				// instance; after sendReq control runs on into default, which only breaks.
				request.appId = "appid";
				request.partnerId = "partnerid";
				request.prepayId = "prepayid";
				request.nonceStr = "noncestr";
				request.timeStamp = "timestamp";
				request.packageValue = "package";
				request.sign = "sign";
				Toast.makeText(FragmentMyWallte.this, "正常调起支付",
						Toast.LENGTH_SHORT).show();
				// 4.调起微信付款
				api.sendReq(request);
			default:
				break;
			}
		}

	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are not bound here; handler message 0 or 1 binds them after isbuy, started from
		// onResume, answers.
		setContentView(R.layout.wallte);
		try {
			IsBoolean.DialogShowMy(FragmentMyWallte.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the full set of controls, makes the hidden ones visible and sets their listeners; it
	 * runs again on each case 0 or qualifying case 9, replacing the earlier listeners rather than
	 * adding to them.
	 */
	private void findView() {
		back = (Button) findViewById(R.id.back);
		collectButton = (Button) findViewById(R.id.collect);
		balanceView = (TextView) findViewById(R.id.textView1);
		balanceView.setVisibility(View.VISIBLE);
		comranking = (Button) findViewById(R.id.comranking);
		comranking.setVisibility(View.VISIBLE);
		filtrate = (Button) findViewById(R.id.filtrate);
		filtrate.setVisibility(View.VISIBLE);
		paypackage = (Button) findViewById(R.id.payservicepackage);
		paypackage.setVisibility(View.VISIBLE);
		pack = (Button) findViewById(R.id.servicepackage);
		pack.setVisibility(View.VISIBLE);
		filtrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InitFragment(1, 0);
				seten(filtrate);
			}
		});
		paypackage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InitFragment(3, 0);
				seten(paypackage);
			}
		});
		pack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InitFragment(2, 0);
				seten(pack);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentMyWallte.this.finish();
			}
		});
		collectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shot 0 starts the token lookup that chooses between the create-password dialog
				// and the change-password screen.
				setWallet(0, "");
			}
		});
		comranking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setpaywallte();
			}
		});

	}

	/**
	 * Works like a tab bar: tapping pack enables filtrate and paypackage and disables pack, so the
	 * shown fragment cannot be selected twice.
	 */
	private void seten(View v) {
		filtrate.setEnabled(true);
		paypackage.setEnabled(true);
		pack.setEnabled(true);
		v.setEnabled(false);
	}

	private void init() {
	}

	private void findView1() {
		back = (Button) findViewById(R.id.back);
		collectButton = (Button) findViewById(R.id.collect);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentMyWallte.this.finish();
			}
		});
		collectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setWallet(0, "");
			}
		});

	}

	/**
	 * Code 0 sends message 0 and code 200024 sends message 1; an exception sends 14 with its
	 * message. Message 4 is sent after every path, closing the progress dialog opened in onCreate
	 * or setWallet.
	 */
	private void isbuy() {
		new Thread() {

			@Override
			public void run() {
				try {
					ResultModel<TokenModel> mResultModel_bank = JalsaNorData.gPatientServiceProxy
							.getWalletToken();

					if (mResultModel_bank != null
							&& mResultModel_bank.getCode() == 0) {
						// 进入主界面
						Util.SetHandMessage(handler, 0, 0);
					} else if (mResultModel_bank.getCode() == 200024) {
						// 未建钱包
						mBool_isbuy = true;
						Util.SetHandMessage(handler, 1, 0);
					}

				} catch (Exception e) {
					Util.SetHandMessage(handler, 14, e.getMessage());
				}
				Util.SetHandMessage(handler, 4, 0);

			}

		}.start();
	}

	/**
	 * shot 1 shows the consumption history, 2 the page fragment and 3 the pay page; any other
	 * value commits nothing.
	 */
	public void InitFragment(int shot, int type) {
		// 用于动态替换fragment中的关键
		FragmentTransaction trasection = this.getSupportFragmentManager()
				.beginTransaction();
		switch (shot) {
		case 1:
			trasection.replace(R.id.fl_wallte,
					new FragmentMyWallte_consumption());
			trasection.commit();
			break;
		case 2:
			FragmentMyWallte_page mFragmentMsg = new FragmentMyWallte_page();
			// Giving the page fragment this handler lets it post message codes to this activity.
			mFragmentMsg.setHand(handler);
			trasection.replace(R.id.fl_wallte, mFragmentMsg);
			trasection.commit();
			break;
		case 3:
			trasection.replace(R.id.fl_wallte, new FragmentMyWallte_paypage());
			trasection.commit();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// 查询是否建立钱包
		isbuy();
	}

	private void init1() {
		new Thread() {

			@Override
			public void run() {
				try {
					// 查找帐户余额
					ResultModel<TokenModel> mRuRecord_bank = JalsaNorData.gPatientServiceProxy
							.getWallet();

					if ((mRuRecord_bank != null)
							& (mRuRecord_bank.getCode() == 0)) {
						// Built by hand rather than through Util.SetHandMessage because the
						// balance travels as a float under "ye", which case 6 reads.
						Message messagex = Message.obtain(handler, 6);
						Bundle bundle = new Bundle();
						bundle.putFloat("ye", mRuRecord_bank.getData().getTotal());
						messagex.setData(bundle);
						messagex.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Util.SetHandMessage(handler, 7, "");
			}

		}.start();
	}

	public void setUpdate() {
		mAdapter.notifyDataSetChanged();
	}

	// 查询支付密码
	public void setWallet(final int shot, final String psd) {
		// Message 3 opens the progress dialog first. Shot 0 looks up the token: code 0 sends 8,
		// code 200024 sends 14, anything else sends 5. Shot 1 submits psd through IsWallet and
		// sends 9 with the server message or the text mapped from its error code. An exception
		// sends 9 with the text for 200027.
		new Thread() {

			@Override
			public void run() {
				try {
					Message.obtain(handler, 3).sendToTarget();
					if (shot == 0) {
						// 查询支付密码
						ResultModel<TokenModel> mResultModel_bank = JalsaNorData.gPatientServiceProxy
								.getWalletToken();
						if (mResultModel_bank != null
								&& mResultModel_bank.getCode() == 0) {
							// 修改支付密码
							Message.obtain(handler, 8).sendToTarget();
						} else {
							if (mResultModel_bank != null
									&& mResultModel_bank.getCode() == 200024) {
								// 帐户不存在
								Message.obtain(handler, 14).sendToTarget();
								// Returning skips the closing message 7; case 14 closes the
								// progress dialog itself.
								return;
							} else {
								// 程序错误
								Message.obtain(handler, 5).sendToTarget();
							}
						}

					} else if (shot == 1) {
						ResultModel<Object> mRuRecord_input = JalsaNorData.gPatientServiceProxy
								.IsWallet(psd);
						if ((mRuRecord_input != null)
								& (mRuRecord_input.getCode() == 0)) {
							Util.SetHandMessage(handler, 9, mRuRecord_input.getMsg());
						} else {

							Util.SetHandMessage(handler, 9,
									Util.getEorroCode(mRuRecord_input.getCode(),
											FragmentMyWallte.this));
						}

					}

				} catch (Exception e) {
					Util.SetHandMessage(handler, 9,
							Util.getEorroCode(200027, FragmentMyWallte.this));
				}
				// Closes the progress dialog opened by message 3 on every path except the early
				// return above.
				Message.obtain(handler, 7).sendToTarget();
			}

		}.start();

	}

	/**
	 * Shared by both dialogs; each dialog replaces it with a fresh field, and its OK button reads
	 * whichever field is current.
	 */
	private EditText shareView = null;

	private void setinput() {
		shareView = null;
		shareView = new EditText(this);
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.inputpass))
				.setIcon(android.R.drawable.ic_dialog_info).setView(shareView)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Trimmed, so "  1234 " is submitted as "1234" and leads to
								// message 9.
								setWallet(1, shareView.getText().toString()
										.trim());
								dialog.dismiss();

							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();

							}
						}).show();
	}

	private void setpsinput() {
		Intent intent = new Intent();
		intent.setClass(this, FlorgetWalltePSActivity.class);
		startActivity(intent);
	}

	private void setpaywallte() {
		shareView = null;
		shareView = new EditText(this);
		// Decimal-number input, since the field takes an amount to pay.
		shareView.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.srczje))
				.setIcon(android.R.drawable.ic_dialog_info).setView(shareView)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// The amount is passed exactly as typed, an empty string included,
								// under the key "pee" for PayActivity.
								bundle.putString("pee", shareView.getText()
										.toString());
								intent.putExtras(bundle);
								intent.setClass(FragmentMyWallte.this,
										PayActivity.class);
								startActivity(intent);
								dialog.dismiss();

							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();

							}
						}).show();
	}

}
