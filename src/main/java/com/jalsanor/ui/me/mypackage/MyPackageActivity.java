/*
 * Shows the user's service packages in pages, with swipe-to-refresh and load-more. A refresh
 * requests page 1 and replaces the list. Load-more works out the next page number from the current
 * item count and appends the result. A page shorter than pageSize ends load-more. The swipe
 * gesture, the empty-view tap and the first load all share refreshServices.
 */
package com.jalsanor.ui.me.mypackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.MyPackageBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.ServiceListResult;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.utils.EmptyViewUtils;
import com.jalsanor.widget.SpacingItemDecoration;

import java.util.List;

public class MyPackageActivity extends BaseActivity<MyPackageBinding> {

    private MyPackageViewModel viewModel;
    private MyPackageAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyPackageActivity.class);
        context.startActivity(starter);
    }

    /**
     * Used both as the request size and as the threshold that marks the last page.
     */
    private final int pageSize = 10;

    private void refreshServices() {
        loadServices(false);
    }


    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_package);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_my_package);
    }

    @Override
    protected void onLoadComplete() {
        // Turns the spinner on before the first request; completion or error turns it off again.
        binding.refreshLayout.setRefreshing(true);
        refreshServices();
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(MyPackageViewModel.class);
        adapter = new MyPackageAdapter(null);

        int padding = DensityUtils.dp2px(this, 8);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(padding));
        binding.recyclerView.setAdapter(adapter);

        // The empty view doubles as a retry control: tapping it shows the spinner and reloads page
        // 1.
        ViewDataBinding viewDataBinding = EmptyViewUtils.createEmptyView(this, binding.recyclerView,
                R.drawable.ic_package_empty, R.string.me_my_package_empty, R.string.click_or_swipe_empty_tips,
                (v) -> {
                    binding.refreshLayout.setRefreshing(true);
                    refreshServices();
                });
        adapter.setEmptyView(viewDataBinding.getRoot());

        binding.recyclerView.setAdapter(adapter);
        // Fires when the list scrolls to its end and requests the next page.
        adapter.setOnLoadMoreListener(() -> loadServices(true), binding.recyclerView);

        binding.refreshLayout.setColorSchemeResources(R.color.colorAccent);
        binding.refreshLayout.setOnRefreshListener(this::refreshServices);
    }


    private void loadServices(boolean isLoadMore) {
        // Integer division counts full pages already shown. Example: 20 rows gives 20 / 10 + 1 =
        // 3. A refresh always requests page 1.
        int page = isLoadMore ? adapter.getItemCount() / pageSize + 1 : 1;
        // The spinner is cleared on both completion and error, so it cannot stay visible after a
        // request ends.
        addDisposable(viewModel.getServices(page, pageSize).compose(RxSchedulers.applySchedulers())
                .doOnError((throwable) -> binding.refreshLayout.setRefreshing(false))
                .doOnComplete(() -> binding.refreshLayout.setRefreshing(false))
                .subscribe((HttpResult<ServiceListResult> result) -> {
                    List<ServiceListResult.ServiceBean> list = result.getEntity().getPatientService();
                    boolean isLoadComplete;
                    // Example: 7 items is fewer than 10, so this is the last page. A full page of
                    // exactly 10 leaves load-more open, and a later empty page closes it.
                    if (list.isEmpty() || list.size() < pageSize) {
                        isLoadComplete = true;
                    } else {
                        isLoadComplete = false;
                    }
                    // Load-more appends to the rows already shown and re-arms the listener. A
                    // refresh replaces the whole list, and the empty view appears if it is empty.
                    if (isLoadMore) {
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.setNewData(list);
                    }
                    if (isLoadComplete) {
                        adapter.loadMoreEnd();
                    }
                }, throwable -> {
                    // On failure the spinner stops. A failed load-more is marked failed so the
                    // adapter can let the user try that page again.
                    onNetWorkError(throwable);
                    binding.refreshLayout.setRefreshing(false);
                    if (isLoadMore) {
                        adapter.loadMoreFail();
                    }
                }));

    }
}
