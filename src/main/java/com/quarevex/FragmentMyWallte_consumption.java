/*
 * Shows a pull-to-refresh, load-more list of wallet history records, fetched from getAliPayHistory
 * ten at a time on background threads. A refresh bumps a generation counter, clears the list and
 * starts again from id 0; load-more continues from mId. Each worker keeps only records whose
 * success is 1 and posts them to the main thread, which drops results from an older generation. A
 * Handler message then tells the list view whether to end the refresh or the load-more animation.
 */
package com.quarevex;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.AliModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.data.WalletHistoryModel;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CustomListView;

public class FragmentMyWallte_consumption extends Fragment {
	protected static final String TAG = "FragmentMain";
	public static final int WEEKDAYS = 7;
	private Context mContext = null;
	private CustomListView mListView;
	private View mBaseView = null;

	/**
	 * The adapter holds this same list object, so rows added here appear after
	 * notifyDataSetChanged; it is only changed on the main thread.
	 */
	public List<WalletHistoryModel> mListMessage = new ArrayList<>();// 完整的列表数据
	private ConListAdapter mAdapter;
	private Handler mHandler1 = null;

	private int mId = 0;
	/**
	 * Incremented by each refresh; every worker captures it so replies from before the latest
	 * refresh can be recognised and dropped.
	 */
	private int mGeneration = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// 用于加载所有界面控件
		mBaseView = inflater.inflate(R.layout.wallte_con, null);
		try {
			// Created on the main thread, so the runnables posted to it run there.
			mHandler1 = new Handler();
			findView();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");
		}
		return mBaseView;
	}

	private void findView() {
		mListView = (CustomListView) mBaseView.findViewById(R.id.listviewcons);
		mAdapter = new ConListAdapter(mContext, mListMessage);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新头部列表
				onRefresh1();
			}
		});

		// 加载更多
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 底部自动加载
				onLoadMore1();
			}
		});

	}

	private void init() {
		onRefresh1();
	}

	/**
	 * Clears the rows at once, then resets mId to 0 and fetches the first page through a posted
	 * runnable.
	 */
	public void onRefresh1() {
		// 通过清空列表重置为最新数据
		mGeneration++;
		mListMessage.clear();
		mAdapter.notifyDataSetChanged();
		mHandler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				mId = 0;
				startResetThreadId(mId, 0);

			}
		}, 0);
	}

	public void onLoadMore1() {
		mHandler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Load more continues from mId, the id of the last fetched record.
				startResetThreadId(mId, 1);

			}
		}, 0);

	}

	private void startResetThreadId(final int uid, final int mShot) {
		// If a refresh starts with generation 3 and a second refresh raises it to 4, the first
		// page arrives with 3 and is dropped instead of being mixed into the new list.
		final int generation = mGeneration;
		// 启动线程
		new Thread() {

			@Override
			public void run() {
				try {
					ResultModel<AliModel> mResultModel_bank = JalsaNorData.gPatientServiceProxy
							.getAliPayHistory(uid, 10);
					// On a non-zero code nothing is added, but message 0 below still ends the
					// spinner.
					if (mResultModel_bank.getCode() == 0) {
						final List<WalletHistoryModel> page = new ArrayList<>();
						for (int i = 0; i < mResultModel_bank.getData()
								.getList().size(); i++) {

							if (mResultModel_bank.getData().getList().get(i)
									.getSuccess() == 1) {
								page.add(mResultModel_bank.getData()
										.getList().get(i));
							}

						}
						// 记录最后一条的ID，用于加载下一页
						final int size = mResultModel_bank.getData().getList().size();
						// Taken from the unfiltered list, so paging moves on even when the last
						// record has success 0: if it has id 57, the next load-more starts from
						// 57.
						final WalletHistoryModel last = size > 0 ? mResultModel_bank
								.getData().getList().get(size - 1) : null;
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (generation != mGeneration) {
									return;
								}
								mListMessage.addAll(page);
								// An empty page leaves mId unchanged, so the next load-more asks
								// for the same id again.
								if (last != null) {
									mId = last.getId();
								}
								mAdapter.notifyDataSetChanged();
							}
						});

					}
				} catch (Exception e) {
					IsBoolean.ontry("history1 id " + e.getMessage());
				}
				// Sent on every path, the exception path included; mShot tells the handler which
				// animation to end.
				Util.SetHandMessage(handler, 0, mShot);

			}

		}.start();

	}

	public class ConListAdapter extends BaseAdapter {
		public List<WalletHistoryModel> mList;
		private LayoutInflater mInflater;

		/**
		 * A null list is replaced by an empty one; otherwise the caller's list is used directly,
		 * not copied.
		 */
		public ConListAdapter(Context context, List<WalletHistoryModel> list) {
			this.mInflater = LayoutInflater.from(context);
			if (list != null) {
				this.mList = list;
			} else {
				this.mList = new ArrayList<WalletHistoryModel>();
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			System.out.println("getItemId = " + position);
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			try {
				if (this.getCount() == 0) {
					return null;
				}

				// Recycled rows reuse the holder in their tag, avoiding repeated findViewById
				// calls.
				if (convertView != null) {
					viewHolder = (ViewHolder) convertView.getTag();
				} else {
					viewHolder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.history_item, null);

					viewHolder.mImage = (ImageView) convertView
							.findViewById(R.id.imageView111);
					viewHolder.result = (TextView) convertView
							.findViewById(R.id.result);
					viewHolder.time = (TextView) convertView
							.findViewById(R.id.datetime);
					viewHolder.type = (TextView) convertView
							.findViewById(R.id.textView3);
					viewHolder.jielun = (TextView) convertView
							.findViewById(R.id.textView2);
					viewHolder.remark = (TextView) convertView
							.findViewById(R.id.textView4);
					viewHolder.amountView = (TextView) convertView
							.findViewById(R.id.textView1);

					convertView.setTag(viewHolder);
				}

				WalletHistoryModel bModel = mList.get(position);

				viewHolder.type.setText(bModel.getVerdict());
				viewHolder.time.setText(Util.getDateToString1(bModel
						.getCreated()));
				// The status text and colour are set, but the view stays hidden.
				viewHolder.result.setVisibility(View.INVISIBLE);
				viewHolder.result.setText(getState(bModel.getSuccess(),
						viewHolder.result));

				// Types 0 and 1 show a green amount; other types show red with a minus, so money
				// 20 with type 2 reads as the je label then ":¥ -20".
				if (bModel.getType() == 0 || bModel.getType() == 1) {
					viewHolder.amountView.setTextColor(getResources().getColor(
							R.color.green2));
					viewHolder.amountView.setText(getResources().getString(
							R.string.je)
							+ ":¥"
							+ bModel.getMoney());
				} else {
					viewHolder.amountView.setTextColor(getResources().getColor(
							R.color.red));

					viewHolder.amountView.setText(getResources().getString(
							R.string.je)
							+ ":¥ -" + bModel.getMoney());
				}

			} catch (Exception e) {
			}

			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 查询历史记录
		onRefresh1();
	}

	/**
	 * Maps ids 0, 1 and 2 to message strings; any other id gives an empty string.
	 */
	private String getVerdict(int id) {
		String type = "";
		switch (id) {
		case 0:
			type = getResources().getString(R.string.paypagemess);
			break;
		case 1:
			type = getResources().getString(R.string.paysimplemess);
			break;
		case 2:
			type = getResources().getString(R.string.payinmess);
			break;

		default:
			break;
		}
		return type;

	}

	/**
	 * Both branches return the same text; only the colour differs, red for success 0 and green for
	 * any other value.
	 */
	private String getState(int success, TextView jielun) {
		String type = "";
		if (success == 0) {
			type = getResources().getString(R.string.czsucc);
			jielun.setTextColor(getResources().getColor(R.color.red));
		} else {
			type = getResources().getString(R.string.czsucc);
			jielun.setTextColor(getResources().getColor(R.color.green));
		}
		return type;

	}

	private static class ViewHolder {
		private ImageView mImage;

		private TextView result;
		private TextView time;
		private TextView type;
		private TextView jielun;
		private TextView remark;
		private TextView amountView;
	}

	/**
	 * Case 0 takes mShot from element 0 of the value list: 0 ends the pull-to-refresh, any other
	 * value ends load-more.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data;

			data = msg.getData();
			List list = new ArrayList<Object>();
			list = data.getParcelableArrayList("value");
			switch (msg.what) {
			case 0:
				int mShot = (Integer) list.get(0);
				mAdapter.notifyDataSetChanged();
				if (mShot == 0) {
					// 通知结束刷新
					mListView.onRefreshComplete();
				} else {
					// 通知结束加载
					mListView.onLoadMoreComplete();
				}

				break;
			case 4:
				IsBoolean.disShowProgress();
				break;
			default:
				break;
			}

		}
	};
}
