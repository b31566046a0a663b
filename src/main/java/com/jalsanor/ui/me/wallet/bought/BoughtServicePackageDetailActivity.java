/*
 * Shows one bought service package order that arrives as a parcelable intent extra. It binds the
 * order to the layout and lists its types, then loads the order's organization to fill the rest of
 * the screen. A toggle expands or collapses the detail section.
 */
package com.jalsanor.ui.me.wallet.bought;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.jalsanor.databinding.ActivityBoughtServicePackageDetailBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.MyPackagesResult;
import com.jalsanor.bean.Organization;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.widget.DividerItemDecoration;

public class BoughtServicePackageDetailActivity extends BaseActivity<ActivityBoughtServicePackageDetailBinding> {

    /**
     * Intent key shared by start and onRenderFinish, so the order written by one is read by the
     * other.
     */
    private static final String EXTRA_ORDER = "ORDER";

    private MyPackagesResult.OrdersBean order;
    private BoughtServicePackageDetailViewModel viewModel;
    private BoughtServicePackageDetailAdapter adapter;

    public static void start(Context context, MyPackagesResult.OrdersBean order) {
        Intent intent = new Intent(context, BoughtServicePackageDetailActivity.class);
        intent.putExtra(EXTRA_ORDER, order);

        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private void bindEvents() {
        // Toggle the detail section, sliding it in when it gets expanded
        addDisposable(
                setOnClick(binding.detailToggle)
                        .subscribe(v -> {
                            // A visible section means this tap collapses it; a hidden one means it
                            // expands.
                            boolean collapse = binding.detailLayout.getVisibility() == View.VISIBLE;
                            if (!collapse) {
                                Slide slide = new Slide(Gravity.END);
                                // The transition must begin before the visibility changes so that
                                // the change slides in from the end edge; collapsing has no
                                // animation.
                                TransitionManager.beginDelayedTransition(binding.rootLayout, slide);
                            }
                            binding.arrowImage.setImageResource(collapse ?
                                    R.drawable.ic_arrow_down
                                    : R.drawable.ic_arrow_up);
                            binding.detailLayout.setVisibility(collapse ? View.GONE : View.VISIBLE);
                        })
        );
        // The organization is requested only when the order names one; errors are printed and
        // leave the organization unbound.
        if (order != null && order.getOrganization() != null) {
            addDisposable(
                    viewModel.getOrganization(order.getOrganization().getId())
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(result -> binding.setOrganization(((HttpResult<Organization>) result).getEntity()), Throwable::printStackTrace)
            );
        }
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bought_service_package_detail);

        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_service_package_detail);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Reads the order that start stored under EXTRA_ORDER.
            order = getIntent().getParcelableExtra(EXTRA_ORDER);
        }
        binding.setOrder(order);

        viewModel = ViewModelProviders.of(this).get(BoughtServicePackageDetailViewModel.class);

        // The order's types list becomes the adapter data as given, with no paging.
        adapter = new BoughtServicePackageDetailAdapter(order.getTypes());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(this, 0.5f)));
        binding.recyclerView.setAdapter(adapter);

        // Runs last because bindEvents needs both order and viewModel.
        bindEvents();
    }
}
