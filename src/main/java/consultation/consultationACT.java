/*
 * Shows organization names from cservices as animated keyword tiles in a KeywordsFlow view, and
 * refreshes the tiles every five seconds through a Handler message that re-posts itself.
 * onCreateView fills the static keyword list, and initView shows the first batch and starts the
 * refresh loop. Clicking a tile copies its text into the title bar's edit field and calls
 * InitFragment(10, ...) for the matching organization. Pause, stop and destroy cancel pending
 * refreshes and set STATE to 0, which tells onResume to restart the loop.
 */
package consultation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.OrganizationsModel;
import com.quarevex.history.FragmentHistoryViewBase;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class consultationACT extends FragmentHistoryViewBase implements
		View.OnClickListener {
	private ImageView back_arrow;
	private static final int FEEDKEY_START = 0x1;
	/**
	 * Static, so every instance of this class shares one list; onCreateView clears and refills it.
	 */
	private static List<String> keywords = new ArrayList<String>();
	private KeywordsFlow keywordsFlow;
	private DeletableEditText searchEdit;

	private Animation shakeAnim;
	/**
	 * Starts at FEEDKEY_START, so the first onResume after creation does not start a second loop
	 * beside the one initView starts; 0 marks a cancelled loop.
	 */
	private int STATE = FEEDKEY_START;

	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,
			List<String> keywords) {
		Random random = new Random();
		// Caps a batch at ten in list order: with 15 names the first 10 are fed, with 4 names all
		// 4, and with none nothing.
		int N = keywords.size() < 10 ? keywords.size() : 10;
		for (int i = 0; i < N; i++) {
			random.nextInt(keywords.size());
			keywordsFlow.feedKeyword(keywords.get(i));
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == FEEDKEY_START) {
				keywordsFlow.rubKeywords(); // 清除现有的keyword
				consultationACT.feedKeywordsFlow(keywordsFlow, keywords);
				keywordsFlow.go2Show(2);
				// Re-posting from inside the handler keeps the refresh repeating every 5000 ms
				// until a lifecycle method removes the message.
				sendEmptyMessageDelayed(FEEDKEY_START, 5000);
			}
			
		};
	};

	private Context mContext = null;
	private View mBaseView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.activity_search, null);
		try {
			// Clearing first keeps names from an earlier view of this fragment from appearing
			// twice.
			keywords.clear();
			shakeAnim = AnimationUtils.loadAnimation(mContext,
					R.anim.shake_y);
			if (cservices != null
					&& cservices.getData().getOrganizations().size() > 0) {
				for (int i = 0; i < cservices.getData().getOrganizations()
						.size(); i++) {
					keywords.add(((OrganizationsModel) cservices.getData()
							.getOrganizations().get(i)).getName());
				}
			}

		} catch (Exception e) {
			// A failure while reading organizations is only logged, and initView still runs with
			// whatever names were added.
			e.printStackTrace();
		}
		initView();
		return mBaseView;
	}

	private void initView() {
		keywordsFlow = (KeywordsFlow) mBaseView
				.findViewById(R.id.keywordsflow);
		keywordsFlow.setDuration(1000);
		keywordsFlow.setOnItemClickListener(this);

		back_arrow = (ImageView) mBaseView.findViewById(R.id.back_arrow);
		back_arrow.setAnimation(shakeAnim);

		searchEdit = mHisTitleBarView.getEditText();

		feedKeywordsFlow(keywordsFlow, keywords);
		keywordsFlow.go2Show(1);
		handler.sendEmptyMessageDelayed(FEEDKEY_START, 5000);

		mHisTitleBarView.SetVisible();
		mHisTitleBarView.SetBtV(1);
		mHisTitleBarView.SetStringRBt(getResources()
				.getString(R.string.filtrate));
		mHisTitleBarView.getLBt().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mHisTitleBarView.SetVisible1();
						mHisTitleBarView.SetBtV(0);
						InitFragment(9, 0);
					}
				});
	};

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			System.out.println("onClick");
			final String keyword = ((TextView) v).getText().toString().trim();
			searchEdit.setText(keyword);
			searchEdit.setSelection(keyword.length());
			// Only the first organization whose name equals the trimmed tile text is opened, and
			// its index is passed one-based, so the third organization gives 3.
			if (cservices != null
					&& cservices.getData().getOrganizations().size() > 0) {
				for (int i = 0; i < cservices.getData().getOrganizations()
						.size(); i++) {
					if (((OrganizationsModel) cservices.getData()
							.getOrganizations().get(i)).getName()
							.equals(keyword)) {
						mHisTitleBarView.SetVisible1();
						InitFragment(10, i + 1);
						break;
					}
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		back_arrow.clearAnimation();
		handler.removeMessages(FEEDKEY_START);
		STATE = 0;
	}

	@Override
	public void onStop() {
		super.onStop();
		handler.removeMessages(FEEDKEY_START);
		STATE = 0;
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeMessages(FEEDKEY_START);
		STATE = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (STATE == 0) {
			keywordsFlow.rubKeywords(); // 清除现有的keyword
			// Tiles stay cleared until the loop restarts after 3000 ms, which is sooner than the
			// regular 5000 ms interval.
			handler.sendEmptyMessageDelayed(FEEDKEY_START, 3000);
		}
	}
}
