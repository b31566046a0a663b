/*
 * Shows the user's service packages as a list loaded in pages of 10. onLoadComplete,
 * swipe-to-refresh and a tap on the empty view all show the spinner and reload page 1. Reaching
 * the end of the list loads the next page. loadPackages works out the page number from the current
 * item count, fetches it through the view model, and either replaces or appends the list. It tells
 * the adapter to stop loading more when a page has fewer than 10 items. Tapping a package opens
 * its detail screen.
 */
package com.jalsanor.ui.me.servicepackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.ActivityServicePackageBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.PackageBean;
import com.jalsanor.bean.PackagesResult;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.utils.EmptyViewUtils;
import com.jalsanor.widget.SpacingItemDecoration;

import java.util.List;

public class ServicePackageActivity extends BaseActivity<ActivityServicePackageBinding> {

    private ServicePackageViewModel viewModel;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ServicePackageActivity.class));
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_package);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_service_package);
    }

    @Override
    protected void onLoadComplete() {
        binding.refreshLayout.setRefreshing(true);
        refreshData();
    }

    private ServicePackageAdapter adapter;

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(ServicePackageViewModel.class);
        // The adapter starts with no data; the first refresh in onLoadComplete fills it.
        adapter = new ServicePackageAdapter(null);
        adapter.openLoadAnimation(2);
        adapter.setOnItemClickListener((a, v, p) ->
                ServicePackageDetailActivity.launch(this, (PackageBean) a.getItem(p)));
        final ViewDataBinding emptyBinding =
                EmptyViewUtils.createEmptyView(this, binding.recyclerView, R.drawable.ic_package_empty,
                        R.string.me_service_package_empty, R.string.click_or_swipe_empty_tips, v -> {
                            binding.refreshLayout.setRefreshing(true);
                            refreshData();
                        });
        // The empty view is shown while the list has no items, for example when the first page
        // comes back empty.
        adapter.setEmptyView(emptyBinding.getRoot());
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(this, 8.0f)));
        binding.recyclerView.setAdapter(adapter);
        // Reaching the end of the list calls loadPackages(true) to fetch the next page.
        adapter.setOnLoadMoreListener(() -> loadPackages(true), binding.recyclerView);
        binding.refreshLayout.setColorSchemeResources(R.color.colorAccent);
        binding.refreshLayout.setOnRefreshListener(this::refreshData);
    }

    private void refreshData() {
        loadPackages(false);
    }

    private void loadPackages(final boolean loadMore) {
        clearDisposable();
        int page = 1;
        if (loadMore) {
            // Integer division by the page size of 10. With 20 items loaded, page = 1 + 20 / 10 =
            // 3, so the third page is fetched next.
            page += adapter.getItemCount() / 10;
        }
        addDisposable(
                viewModel.getPackages(page)
                        .compose(RxSchedulers.applySchedulers())
                        .doOnError(throwable -> binding.refreshLayout.setRefreshing(false))
                        .doOnComplete(() -> binding.refreshLayout.setRefreshing(false))
                        .subscribe(result -> {
                            PackagesResult entity = result.getEntity();
                            List<PackageBean> packages = entity.getPackages();
                            // A page with fewer than 10 items means nothing follows it. For
                            // example, a page of 7 items ends loading.
                            boolean hasNoMoreItem = packages.isEmpty() || packages.size() < 10;
                            if (loadMore) {
                                // A load-more result is appended and the footer is marked done. A
                                // refresh result replaces the whole list instead.
                                adapter.addData(packages);
                                adapter.loadMoreComplete();
                            } else {
                                adapter.setNewData(packages);
                            }
                            // This runs after either branch, so a short first page also stops any
                            // further load-more.
                            if (hasNoMoreItem) {
                                adapter.loadMoreEnd();
                            }
                        }, e -> {
                            // Only a failed load-more marks the footer as failed; a failed refresh
                            // keeps the rows already shown and just stops the spinner.
                            onNetWorkError(e);
                            binding.refreshLayout.setRefreshing(false);
                            if (loadMore) {
                                adapter.loadMoreFail();
                            }
                        }));
    }
}
