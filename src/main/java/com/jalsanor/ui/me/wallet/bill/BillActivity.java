/*
 * Shows the user's bills as a paged list with pull-to-refresh, load-more and a tappable empty
 * view. A refresh (swipe, empty-view tap or first load) requests page 1 and replaces the data,
 * while reaching the end of the list requests the next page and appends it. loadBills uses
 * viewModel and adapter from onRenderFinish, so that must run before onLoadComplete starts the
 * first load. Every request stops the refresh spinner when it ends, and a page shorter than
 * pageSize marks the list as fully loaded.
 */
package com.jalsanor.ui.me.wallet.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.ActivityBillBinding;
import com.jalsanor.databinding.EmptyViewBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.BillResult;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.widget.DividerItemDecoration;

import java.util.List;

public class BillActivity extends BaseActivity<ActivityBillBinding> {

    /**
     * Bills per request; it is also the divisor used to work out the next page number.
     */
    private final int pageSize = 10;
    private BillViewModel viewModel;
    private BillAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, BillActivity.class);
        context.startActivity(intent);
    }

    private void refresh() {
        loadBills(false);
    }

    @Override
    protected void onCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bill);

        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_my_wallet_bill);
    }

    @Override
    protected void onLoadComplete() {
        // The spinner is turned on by hand because the first load is not started by a swipe.
        binding.swipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    @Override
    protected void onRenderFinish(@androidx.annotation.Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(BillViewModel.class);

        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        binding.swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // Starts with no data, so the empty view shows until a page arrives.
        adapter = new BillAdapter(null);
        EmptyViewBinding emptyViewBinding = (EmptyViewBinding) DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.empty_view, binding.recyclerView, false);
        emptyViewBinding.emptyText.setText(R.string.me_bill_empty);
        emptyViewBinding.emptyTips.setText(R.string.click_or_swipe_empty_tips);
        emptyViewBinding.getRoot().setOnClickListener(v -> {
            binding.swipeRefreshLayout.setRefreshing(true);
            refresh();
        });
        adapter.setEmptyView(emptyViewBinding.getRoot());

        binding.recyclerView.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(this, 0.5f)));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> loadBills(true), binding.recyclerView);
    }

    @SuppressWarnings("unchecked")
    private void loadBills(boolean loadMore) {
        // Next page number is derived from the number of items already shown
        int pageNum = !loadMore ? 1 : adapter.getItemCount() / pageSize + 1;
        // Example: with 20 bills shown, 20 / 10 + 1 = 3, so page 3 is requested; a refresh always
        // asks for page 1.
        addDisposable(
                viewModel.getBills(pageNum, pageSize)
                        .compose(RxSchedulers.applySchedulers())
                        .doOnError(t -> binding.swipeRefreshLayout.setRefreshing(false))
                        .doOnComplete(() -> binding.swipeRefreshLayout.setRefreshing(false))
                        .subscribe(result -> {
                            // Relies on the entity and its list being non-null.
                            List<BillResult.BillBean> bills = ((HttpResult<BillResult>) result).getEntity().getList();
                            // Example: 7 bills on a page of 10 ends paging. Exactly 10 keeps
                            // load-more on, and the next call returns an empty list that then ends
                            // it.
                            boolean last = bills.isEmpty() || bills.size() < pageSize;
                            if (loadMore) {
                                adapter.addData(bills);
                                adapter.loadMoreComplete();
                            } else {
                                // Replaces everything, dropping pages loaded earlier.
                                adapter.setNewData(bills);
                            }
                            if (last) {
                                adapter.loadMoreEnd();
                            }
                        }, t -> {
                            onNetWorkError(t);
                            binding.swipeRefreshLayout.setRefreshing(false);
                            if (loadMore) {
                                // Only a load-more failure sets the footer to the failed state; a
                                // failed refresh leaves the current data as it was.
                                adapter.loadMoreFail();
                            }
                        })
        );
    }
}
