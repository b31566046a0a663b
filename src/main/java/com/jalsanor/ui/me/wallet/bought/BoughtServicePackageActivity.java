/*
 * Lists the user's bought service packages as paged orders with pull-to-refresh, load-more and a
 * tappable empty view. Tapping an order opens the detail screen with that order. A refresh (swipe,
 * empty-view tap or first load) requests page 1 and replaces the data, while reaching the end
 * requests the next page and appends it. loadPackages uses viewModel and adapter from
 * onRenderFinish, so that must run before onLoadComplete starts the first load. A page shorter
 * than pageSize marks the list as fully loaded.
 */
package com.jalsanor.ui.me.wallet.bought;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.ActivityBoughtServicePackageBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.MyPackagesResult;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.utils.EmptyViewUtils;
import com.jalsanor.widget.SpacingItemDecoration;

import java.util.List;

public class BoughtServicePackageActivity extends BaseActivity<ActivityBoughtServicePackageBinding> {

    /**
     * Orders per request; it is also the divisor used to work out the next page number.
     */
    private final int pageSize = 10;
    private BoughtServicePackageViewModel viewModel;
    private BoughtServicePackageAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, BoughtServicePackageActivity.class);
        context.startActivity(intent);
    }

    private void refresh() {
        loadPackages(false);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bought_service_package);

        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_my_wallet_bought_servcice_package);
    }

    @Override
    protected void onLoadComplete() {
        // The spinner is turned on by hand because the first load is not started by a swipe.
        binding.swipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(BoughtServicePackageViewModel.class);

        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        binding.swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // Despite its name this view is used only as the adapter's empty view; tapping it runs the
        // same refresh as a swipe.
        ViewDataBinding headerView = EmptyViewUtils.createEmptyView(this,
                binding.recyclerView,
                R.drawable.ic_package_empty,
                R.string.me_bought_service_package_empty,
                R.string.click_or_swipe_empty_tips,
                v -> {
                    binding.swipeRefreshLayout.setRefreshing(true);
                    refresh();
                });

        adapter = new BoughtServicePackageAdapter(null);
        adapter.setEmptyView(headerView.getRoot());
        // Passes the tapped order itself to the detail screen, so the detail screen shows that
        // order's data without loading it again.
        adapter.setOnItemClickListener((listAdapter, view, position) ->
                BoughtServicePackageDetailActivity.start(this, (MyPackagesResult.OrdersBean) listAdapter.getItem(position)));

        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(this, 8)));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> loadPackages(true), binding.recyclerView);
    }

    @SuppressWarnings("unchecked")
    private void loadPackages(boolean loadMore) {
        // Next page number is derived from the number of items already shown
        int pageNum = !loadMore ? 1 : adapter.getItemCount() / pageSize + 1;
        // Example: with 30 orders shown, 30 / 10 + 1 = 4, so page 4 is requested; a refresh always
        // asks for page 1.
        addDisposable(
                viewModel.getOrders(pageNum, pageSize)
                        .compose(RxSchedulers.applySchedulers())
                        .doOnError(t -> binding.swipeRefreshLayout.setRefreshing(false))
                        .doOnComplete(() -> binding.swipeRefreshLayout.setRefreshing(false))
                        .subscribe(result -> {
                            // Relies on the entity and its orders list being non-null.
                            List<MyPackagesResult.OrdersBean> packages =
                                    ((HttpResult<MyPackagesResult>) result).getEntity().getOrders();
                            // Example: 4 orders on a page of 10 ends paging. Exactly 10 keeps
                            // load-more on until a later, shorter page arrives.
                            boolean last = packages.isEmpty() || packages.size() < pageSize;
                            if (loadMore) {
                                adapter.addData(packages);
                                adapter.loadMoreComplete();
                            } else {
                                // Replaces everything, dropping pages loaded earlier.
                                adapter.setNewData(packages);
                            }
                            if (last) {
                                adapter.loadMoreEnd();
                            }
                        }, t -> {
                            onNetWorkError(t);
                            binding.swipeRefreshLayout.setRefreshing(false);
                            if (loadMore) {
                                // Only a load-more failure sets the footer to the failed state; a
                                // failed refresh keeps the current list.
                                adapter.loadMoreFail();
                            }
                        })
        );
    }
}
