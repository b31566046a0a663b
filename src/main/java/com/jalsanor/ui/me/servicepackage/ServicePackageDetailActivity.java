/*
 * Shows one service package, passed in as a parcelable extra by launch. It binds the package,
 * lists its types with thin dividers, fetches the package's organization to display, and lets the
 * service section expand and collapse. Tapping buy opens a payment dialog for the package. The
 * outcome comes back through the PayCallback methods: cancel and failure show a toast, and success
 * shows a toast and closes the screen.
 */
package com.jalsanor.ui.me.servicepackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.jalsanor.databinding.ActivityServicePackageDetailBinding;
import com.jalsanor.manager.AccountHolder;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.PackageBean;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.widget.DividerItemDecoration;
import com.jalsanor.widget.toast.ToastUtils;
import com.jalsanor.widget.pay.PayDialog;
import com.jalsanor.widget.pay.Order;

public class ServicePackageDetailActivity extends BaseActivity<ActivityServicePackageDetailBinding>
        implements PayDialog.PayCallback {

    /**
     * The extra key written by launch and read in onRenderFinish.
     */
    private static final String EXTRA_PACKAGE = "PACKAGE";

    public static void launch(Context context, PackageBean item) {
        Intent intent = new Intent(context, ServicePackageDetailActivity.class);
        intent.putExtra(EXTRA_PACKAGE, item);
        context.startActivity(intent);
    }

    private ServicePackageDetailViewModel viewModel;
    private PackageBean packageBean;

    private void initListeners() {
        addDisposable(setOnClick(binding.serviceHeader)
                .subscribe(v -> {
                    // The variable holds the visibility constant, not a size. collapsed is true
                    // while the section is visible, which means this tap will hide it.
                    final int serviceSize = binding.serviceContent.getVisibility();
                    final boolean collapsed = serviceSize == View.VISIBLE;
                    // Only expanding uses the slide transition. beginDelayedTransition must run
                    // before the visibility change so that the change is animated.
                    if (!collapsed) {
                        final Slide transition = new Slide(Gravity.END);
                        TransitionManager.beginDelayedTransition(binding.rootLayout, transition);
                    }
                    binding.arrowImage.setImageResource(
                            collapsed ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
                    binding.serviceContent.setVisibility(collapsed ? View.GONE : View.VISIBLE);
                })
        );

        // The header listener is registered above this return, so expand and collapse work even
        // when there is no organization to fetch.
        if (packageBean == null || packageBean.getOrganization() == null) {
            return;
        }

        addDisposable(viewModel.getOrganization(packageBean.getOrganization().getId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(httpResult -> binding.setOrganization(httpResult.getEntity()), Throwable::printStackTrace)
        );
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_package_detail);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_service_package_detail);
    }

    private ServicePackageDetailAdapter adapter;

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            packageBean = getIntent().getParcelableExtra(EXTRA_PACKAGE);
        }
        binding.setPackageBean(packageBean);
        viewModel = ViewModelProviders.of(this).get(ServicePackageDetailViewModel.class);
        // The types list shown comes from packageBean.getTypes().
        adapter = new ServicePackageDetailAdapter(packageBean.getTypes());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(this, 0.5f)));
        binding.recyclerView.setAdapter(adapter);
        initListeners();
        addDisposable(setOnClick(binding.buyButton)
                .subscribe(v -> {
                    // The dialog and its order are built on the first tap and reused on later
                    // taps, so the title and price are fixed at that first tap.
                    if (payDialog == null) {
                        String title = AccountHolder.getInstance().getDisplayName(this) + " " + packageBean.getTitle();
                        // getPrice() must be a numeric string; Double.parseDouble throws
                        // NumberFormatException otherwise.
                        final Order order = new Order(Double.parseDouble(packageBean.getPrice()),
                                2, title, packageBean.getId(), 0L);
                        payDialog = PayDialog.newInstance(order);
                        payDialog.setPayCallback(this);
                    }
                    payDialog.show(getSupportFragmentManager());
                })
        );
    }

    /**
     * Stays null until the buy button is first tapped.
     */
    private PayDialog payDialog;

    @Override
    public void onPayCancel() {
        ToastUtils.showInfo(this, R.string.pay_cancel);
    }

    @Override
    public void onPayFailure() {
        ToastUtils.showError(this, R.string.pay_failure);
    }

    @Override
    public void onPaySuccess() {
        ToastUtils.showSuccess(this, R.string.pay_success);
        // Only success closes the screen; after a cancel or failure the user stays here and can
        // tap buy again to reopen the same dialog.
        finish();
    }
}
