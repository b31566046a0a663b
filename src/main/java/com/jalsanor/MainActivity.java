package com.jalsanor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.data.IsBoolean;
import com.data.Update;
import com.quarevex.FragmentDia;
import com.quarevex.FragmentMain;
import com.quarevex.FragmentMy;
import com.quarevex.FragmentMyView;
import com.quarevex.chart.FragmentChart;
import com.quarevex.history.FragmentHistory;

/**
 * Home after login. Three tabs (records, messages, me) show their page in fl_content, starting
 * with the records page. The pages talk to this activity through FragmentMain.gFragmentMainHandler.
 */
public class MainActivity extends FragmentActivity {

	public static Handler gMainActivityHandler;
	private Button history, chart, my;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		gMainActivityHandler = mHandler;
		FragmentMain.gFragmentMainHandler = mHandler;
		findView();
		// The background uploader of new records (com.data.Update), one for the process.
		if (!Update.gboolborsam) {
			Update update = new Update();
			update.setgUpdatehand(mHandler, getApplicationContext());
			update.startThreadUp(true);
		}
		if (savedInstanceState == null) {
			ShowTab(0);
		}
	}

	private void findView() {
		history = (Button) findViewById(R.id.tab_history);
		chart = (Button) findViewById(R.id.tab_chart);
		my = (Button) findViewById(R.id.tab_my);
		history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("R.id.tab_history"))
					ShowTab(0);
			}
		});
		chart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("R.id.tab_chart"))
					ShowTab(1);
			}
		});
		my.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("R.id.tab_my"))
					ShowTab(2);
			}
		});
	}

	/**
	 * 0 records (FragmentHistory), 1 messages (FragmentChart), 2 me (FragmentMyView).
	 */
	private void ShowTab(int tab) {
		FragmentMain fr;
		if (tab == 1) {
			fr = new FragmentChart();
		} else if (tab == 2) {
			fr = new FragmentMyView();
		} else {
			fr = new FragmentHistory();
		}
		fr.setHandler(mHandler);
		ShowFragment(fr);
	}

	private void ShowFragment(Fragment fr) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, fr, "MainActivity");
		ft.commit();
	}

	/**
	 * 0 no BLE on this phone, 2 open the record "id", 3 log out (LoginActivity is already
	 * started), 5 toast "message", 13 open the PDF "cid"/"fileUrl", 15 toast "msg", 16 accounts
	 * page. Other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), R.string.nosupportble, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				intent.putExtras(msg.getData());
				intent.setClass(MainActivity.this, ECGShowHistoryAct.class);
				startActivity(intent);
				break;
			case 3:
				finish();
				break;
			case 5:
				Toast.makeText(getApplicationContext(), msg.getData().getString("message"), Toast.LENGTH_SHORT).show();
				break;
			case 13:
				intent.putExtras(msg.getData());
				intent.setClass(MainActivity.this, PDFViewACT.class);
				startActivity(intent);
				break;
			case 15:
				Toast.makeText(getApplicationContext(), msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
				break;
			case 16:
				ShowFragment(new FragmentDia());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Back on a "me" sub-page returns to the me page, back on any other page returns to the
	 * records page, and back on the records page closes the app.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fl_content);
			if (fr == null || fr.getClass() == FragmentHistory.class) {
				finish();
			} else if (fr instanceof FragmentMy && fr.getClass() != FragmentMyView.class) {
				ShowTab(2);
			} else {
				ShowTab(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
