/*
 * Shows the user's devices for activation and sends a typed activation code. onCreated only
 * inflates the layout and toolbar; onRenderFinish creates the view model and adapter;
 * onLoadComplete fetches the device list into that adapter, so it depends on running after
 * onRenderFinish has assigned both. Pressing the activate button posts the input to the view
 * model; on success the screen shows a toast and closes.
 */
package com.jalsanor.ui.me.activition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.Activate3gBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.BoundDeviceListResult;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.widget.DividerItemDecoration;
import com.jalsanor.widget.toast.ToastUtils;

import io.reactivex.Observable;

public class Activate3GActivity extends BaseActivity<Activate3gBinding> {

    private Activate3GViewModel viewModel;
    private Activate3GAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, Activate3GActivity.class);
        context.startActivity(starter);
    }

    private void setupRecyclerView() {
        // Starts with no data; the list arrives through setNewData once loadDevices responds.
        adapter = new Activate3GAdapter(null);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(this, 0.5f)));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_activate_3g);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_3g_activation);
    }

    @Override
    protected void onLoadComplete() {
        // The response's entity list replaces all adapter rows. A failed request goes to
        // onNetWorkError and the list keeps its previous contents.
        addDisposable(viewModel.loadDevices()
                .compose(RxSchedulers.applySchedulers())
                .subscribe((HttpResult<BoundDeviceListResult> result) ->
                        adapter.setNewData(result.getEntity().getList()), this::onNetWorkError));
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(Activate3GViewModel.class);
        setupRecyclerView();
        // Each click reads the input text as it is at that moment and builds a one-shot chain. An
        // empty string is filtered out, so no request is sent and the click does nothing visible.
        addDisposable(setOnClick(binding.activate)
                .subscribe((view) ->
                        addDisposable(Observable.just(binding.input.getText().toString())
                                .filter((s) -> !TextUtils.isEmpty(s))
                                .flatMap(viewModel::activate)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(result -> {
                                    ToastUtils.show(Activate3GActivity.this, R.string.me_activation_success);
                                    // Closes the screen only after activate has succeeded, so the
                                    // user sees the success toast over the screen underneath.
                                    Activate3GActivity.this.finish();
                                }, this::onNetWorkError))));
    }

}
