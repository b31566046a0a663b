/*
 * Shows the wallet screen: a header with the current balance above a list of rows, where tapping a
 * row opens another wallet screen. onRenderFinish gets the view model, builds the list and header,
 * and listens for refresh requests. onLoadComplete then starts observing stored balances and
 * fetches a fresh one, so it needs viewModel and headerBinding to be set already. A fetched
 * balance is handed to the view model through saveBalance, and the header text is updated only
 * from the observed getBalances data, never from the fetch result itself.
 */
package com.jalsanor.ui.me.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.ActivityMyWalletBinding;
import com.jalsanor.databinding.ActivityMyWalletRvItemHeadBinding;
import com.jalsanor.bus.LiveEventBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsanor.R;
import com.jalsanor.adapter.SimpleListAdapter;
import com.jalsanor.adapter.SimpleListEntity;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.db.entity.Balance;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.ui.me.wallet.bill.BillActivity;
import com.jalsanor.ui.me.wallet.bought.BoughtServicePackageActivity;
import com.jalsanor.ui.me.wallet.paymentpassword.ModifyPaymentPasswordActivity;
import com.jalsanor.ui.me.wallet.topup.TopUpActivity;
import com.jalsanor.utils.DrawableUtil;
import com.jalsanor.utils.EmptyViewUtils;
import com.jalsanor.utils.StatusBarUtils;

public class MyWalletActivity extends BaseActivity<ActivityMyWalletBinding> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Set in onRenderFinish; loadBalance and onLoadComplete both depend on it.
     */
    private WalletViewModel viewModel;
    private SimpleListAdapter adapter;
    /**
     * Binding of the list header holding the balance text and back button; created in
     * initRecyclerView and written by the balance observer.
     */
    private ActivityMyWalletRvItemHeadBinding headerBinding;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fetches the balance on the schedulers from applySchedulers and passes the entity to
     * saveBalance; the cast is needed because the result arrives untyped. Failures go to
     * onNetWorkError and nothing is saved.
     */
    @SuppressWarnings("unchecked")
    private void loadBalance() {
        addDisposable(
                viewModel.fetchBalance()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(r -> viewModel.saveBalance(((HttpResult<Balance>) r).getEntity()),
                                this::onNetWorkError));
    }

    private void initRecyclerView() {
        // Rows pair the icon and text arrays by index, so both arrays need the same length and
        // order.
        adapter = SimpleListAdapter.createWithLayoutDefaults(
                R.layout.activity_my_wallet_rv_item,
                DrawableUtil.loadArray(this, R.array.me_my_wallet_icons),
                DrawableUtil.loadArray(this, R.array.me_my_wallet_texts)
        );
        adapter.setOnItemClickListener(this);

        // Inflated without attaching to the list, because addHeaderView adds the root to the
        // adapter itself.
        headerBinding = (ActivityMyWalletRvItemHeadBinding) DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_my_wallet_rv_item_head, binding.recyclerView, false);
        adapter.addHeaderView(headerBinding.getRoot());

        binding.recyclerView.addItemDecoration(new MyWalletItemDecoration(this));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SimpleListEntity entity = (SimpleListEntity) adapter.getItem(position);
        // A position with no item, such as the header, is ignored.
        if (entity == null) {
            return;
        }
        // Rows are identified by their icon resource, not their position, so reordering the arrays
        // keeps each row opening the same screen; an icon with no case does nothing.
        switch (entity.getIconRes()) {
            case R.drawable.ic_me_my_wallet_bill:
                BillActivity.start(this);
                break;

            case R.drawable.ic_me_my_wallet_top_up:
                TopUpActivity.start(this);
                break;

            case R.drawable.ic_me_my_wallet_bought_service_package:
                BoughtServicePackageActivity.start(this);
                break;

            case R.drawable.ic_me_my_wallet_password:
                ModifyPaymentPasswordActivity.start(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onLoadComplete() {
        viewModel.getBalances().observe(this, balances -> {
            // With no stored balance the header shows formatMoney(0); otherwise only the first
            // element of the list is used.
            double balance = 0;
            if (balances != null && balances.size() > 0) {
                balance = balances.get(0).getBalance();
            }
            headerBinding.balanceText.setText(EmptyViewUtils.formatMoney(balance));
        });

        // The observer is registered before the fetch starts, so the stored value can be shown
        // while the network call is still running.
        loadBalance();
    }

    @Override
    protected void onRenderFinish(@androidx.annotation.Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(WalletViewModel.class);

        initRecyclerView();

        headerBinding.backButton.setOnClickListener(v -> onBackPressed());

        // Reload the balance when another screen asks for it
        LiveEventBus.get()
                .with("refresh_balance", Boolean.class)
                .observe(this,
                        b -> {
                            // Only a true event reloads; null or false is ignored.
                            if (b != null && b) {
                                loadBalance();
                            }
                        });
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkMode(this);
    }
}
