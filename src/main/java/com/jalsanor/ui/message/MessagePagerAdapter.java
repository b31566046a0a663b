package com.jalsanor.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsanor.R;
import com.jalsanor.bean.MedicalOrder;
import com.jalsanor.bean.Message;
import com.jalsanor.databinding.EmptyViewBinding;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.widget.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The message screen's two tabs: the doctors' orders, then the notifications, which carry the
 * unread badge. Each tab lists its items newest first from the server, loads older ones at the
 * end of the list and opens the tapped one in its detail pager.
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = { R.string.message_medical_order, R.string.message_notification };

    private final Context context;

    public MessagePagerAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new MedicalOrderFragment() : new NotificationFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getText(TITLES[position]);
    }

    /** The tab's title with its badge (R.id.badge), hidden until a count is set. */
    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_tab_item, null);
        ((TextView) view.findViewById(R.id.title)).setText(TITLES[position]);
        return view;
    }

    /** One tab's list; lastId 0 asks for the newest page. */
    public abstract static class ListFragment<T extends Parcelable> extends Fragment {

        private final int pageSize;
        private final int emptyText;
        private final CompositeDisposable disposables = new CompositeDisposable();
        MessageViewModel viewModel;
        private BaseQuickAdapter<T, ?> adapter;

        ListFragment(int pageSize, int emptyText) {
            this.pageSize = pageSize;
            this.emptyText = emptyText;
        }

        abstract BaseQuickAdapter<T, ?> createAdapter();

        abstract Observable<List<T>> fetch(int lastId, int size);

        abstract int idOf(T item);

        abstract void open(ArrayList<T> items, int index);

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            viewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
            RecyclerView recyclerView = new RecyclerView(inflater.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            adapter = createAdapter();
            EmptyViewBinding emptyViewBinding = (EmptyViewBinding) DataBindingUtil.inflate(inflater, R.layout.empty_view,
                    recyclerView, false);
            emptyViewBinding.emptyText.setText(emptyText);
            emptyViewBinding.emptyTips.setText(R.string.click_or_swipe_empty_tips);
            emptyViewBinding.getRoot().setOnClickListener(v -> load(false));
            adapter.setEmptyView(emptyViewBinding.getRoot());
            adapter.setOnItemClickListener((a, v, position) -> open(new ArrayList<>(adapter.getData()), position));
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(() -> load(true), recyclerView);
            load(false);
            return recyclerView;
        }

        private void load(boolean loadMore) {
            List<T> shown = adapter.getData();
            int lastId = loadMore && !shown.isEmpty() ? idOf(shown.get(shown.size() - 1)) : 0;
            disposables.add(fetch(lastId, pageSize)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(items -> {
                        if (loadMore) {
                            adapter.addData(items);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.setNewData(items);
                        }
                        // A page shorter than pageSize is the last one.
                        if (items.size() < pageSize) {
                            adapter.loadMoreEnd();
                        }
                    }, t -> {
                        ToastUtils.showError(requireContext(), String.valueOf(t.getMessage()));
                        if (loadMore) {
                            adapter.loadMoreFail();
                        }
                    }));
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            disposables.clear();
        }
    }

    public static class MedicalOrderFragment extends ListFragment<MedicalOrder> {

        public MedicalOrderFragment() {
            super(10, R.string.message_medical_order_empty);
        }

        @Override
        BaseQuickAdapter<MedicalOrder, ?> createAdapter() {
            return new MedicalOrderAdapter(null);
        }

        @Override
        Observable<List<MedicalOrder>> fetch(int lastId, int size) {
            return viewModel.getMedicalOrders(lastId, size).map(result -> result.getEntity().getOpinion());
        }

        @Override
        int idOf(MedicalOrder item) {
            return item.getId();
        }

        @Override
        void open(ArrayList<MedicalOrder> items, int index) {
            MedicalOrderDetailActivity.start(requireContext(), items, index);
        }
    }

    public static class NotificationFragment extends ListFragment<Message> {

        public NotificationFragment() {
            super(20, R.string.message_notification_empty);
        }

        @Override
        BaseQuickAdapter<Message, ?> createAdapter() {
            return new NotificationAdapter(null);
        }

        @Override
        Observable<List<Message>> fetch(int lastId, int size) {
            return viewModel.getMessages(lastId, size).map(result -> result.getEntity().getMessages());
        }

        @Override
        int idOf(Message item) {
            return item.getId();
        }

        @Override
        void open(ArrayList<Message> items, int index) {
            NotificationDetailActivity.start(requireContext(), items, index);
        }
    }
}
