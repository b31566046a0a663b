/*
 * Changes the account password using an SMS-style verification code. The send button requests a
 * code for the phone of the account in AccountHolder. Only after that request succeeds does a
 * 60-second countdown lock the button. The confirm button checks that both fields are filled,
 * sends the new password with the code through PasswordViewModel, and logs out on success.
 */
package com.jalsanor.ui.me.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.PasswordSettingBinding;
import com.jalsanor.manager.AppLaunchHelper;
import com.jalsanor.manager.AccountHolder;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.widget.toast.ToastUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PasswordSettingActivity extends BaseActivity<PasswordSettingBinding> {

    /**
     * Created in onRenderFinish, so the click handlers that use it are bound only after it exists.
     */
    private PasswordViewModel viewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * The code field is checked first. If both fields are empty, only the code error is shown.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(binding.verifyCodeInput.getText())) {
            ToastUtils.showError(this, R.string.me_modify_password_verifycode_cannot_null);
            return false;
        }
        if (TextUtils.isEmpty(binding.passwordInput.getText())) {
            ToastUtils.showError(this, R.string.me_modify_password_password_cannot_null);
            return false;
        }
        return true;
    }

    /**
     * interval starts at tick 0 and take(61) keeps ticks 0 to 60. Mapping 60 minus the tick shows
     * 60, 59, … 0, with tick 0 giving 60 and tick 60 giving 0. The button is disabled on subscribe
     * and restored with its normal label on completion.
     */
    private void startCountdown() {
        addDisposable(Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61L)
                .map(aLong -> 60L - aLong)
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> binding.sendCodeButton.setEnabled(false))
                .doOnComplete(() -> {
                    binding.sendCodeButton.setEnabled(true);
                    binding.sendCodeButton.setText(R.string.me_modify_password_verifycode);
                })
                .subscribe(o -> binding.sendCodeButton.setText(getString(R.string.me_modify_password_verifycode_wait, o))));
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_setting);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_modify_password);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(PasswordViewModel.class);
        addDisposable(setOnClick(binding.sendCodeButton, 2500L)
                .subscribe(v -> addDisposable(viewModel.sendVerifyCode(AccountHolder.get().getPhone())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(httpResult -> startCountdown(), throwable -> onNetWorkError((Throwable) throwable)))));

        addDisposable(setOnClick(binding.confirmButton)
                .subscribe(v -> {
                    if (!validateInputs()) {
                        return;
                    }

                    // The argument order is password first, then verification code.
                    addDisposable(viewModel.changePassword(binding.passwordInput.getText().toString(),
                            binding.verifyCodeInput.getText().toString())
                            .compose(RxSchedulers.applySchedulers())
                            .compose(binding.confirmButton.progressTransformer())
                            .subscribe(result -> {
                                ToastUtils.showSuccess(this, R.string.me_modify_password_success);
                                // After a successful change the user is logged out instead of
                                // returning to the previous screen.
                                AppLaunchHelper.logout(this);
                            }, throwable -> {
                                onNetWorkError((Throwable) throwable);
                                binding.confirmButton.hideLoading();
                            }));
                }));
    }
}
