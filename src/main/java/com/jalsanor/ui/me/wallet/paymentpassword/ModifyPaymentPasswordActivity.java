/*
 * Lets the signed-in user change the payment password. One button asks the view model to send a
 * verification code to the account's phone and, only after that request succeeds, turns the button
 * into a 60-second countdown. The submit button checks both input fields and sends the new
 * password and code through the view model, closing the screen on success. Every Rx subscription
 * goes through addDisposable. The view model is assigned in onRenderFinish, before either click
 * handler is subscribed.
 */
package com.jalsanor.ui.me.wallet.paymentpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.ModifyPaymentPasswordBinding;
import com.jalsanor.manager.AccountHolder;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.widget.toast.ToastUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ModifyPaymentPasswordActivity extends BaseActivity<ModifyPaymentPasswordBinding> {

  private ModifyPaymentPasswordViewModel viewModel;

  public static void start(Context context) {
    context.startActivity(new Intent(context, ModifyPaymentPasswordActivity.class));
  }

  /**
   * The code field is checked first, so when both fields are empty only the code error is shown. A
   * false result means a toast has already been shown.
   */
  private boolean validateInput() {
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
   * interval emits 0, 1, 2… starting at once; take(61) keeps ticks for 0 to 60 seconds, and map
   * turns them into 60 down to 0. The label therefore reads 60 immediately and 0 after sixty
   * seconds. Then completion re-enables the button and restores its original text. doOnSubscribe
   * disables the button for the whole countdown, so no second code can be requested meanwhile.
   */
  private void startCountdown() {
    addDisposable(
        Observable.
            interval(0, 1, TimeUnit.SECONDS).
            take(61L).
            map( l -> 60 - l).
            compose(RxSchedulers.applySchedulers()).
            doOnSubscribe( c -> binding.sendVerifyCodeButton.setEnabled(false)).
            doOnComplete(() -> {
              binding.sendVerifyCodeButton.setEnabled(true);
              binding.sendVerifyCodeButton.setText(R.string.me_modify_password_verifycode);
            }).
            subscribe(num -> binding.sendVerifyCodeButton.setText(getString(R.string.me_modify_password_verifycode_wait, num)))
    );
  }

  @Override
  protected void onCreated(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_modify_payment_password);
    setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_my_wallet_password);
  }

  @Override
  protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
    viewModel = ViewModelProviders.of(this).get(ModifyPaymentPasswordViewModel.class);

    addDisposable(setOnClick(binding.sendVerifyCodeButton, 2500).subscribe(v -> {
      addDisposable(viewModel
          .sendVerifyCode(AccountHolder.getInstance().getPhone())
          .compose(RxSchedulers.applySchedulers())
          .subscribe(httpResult -> {
            // The countdown starts only on a successful send. On error the button stays enabled
            // and its text is unchanged.
            startCountdown();
          }, (Throwable e) -> onNetWorkError(e))
      );
    }));

    addDisposable(setOnClick(binding.submitButton).subscribe(v -> {
      if (!validateInput()) return;

      // The password is the first argument and the verification code the second.
      addDisposable(viewModel
          .modifyPaymentPassword(binding.passwordInput.getText().toString(), binding.verifyCodeInput.getText().toString())
          .compose(RxSchedulers.applySchedulers())
          .compose(binding.submitButton.progressTransformer())
          .subscribe(httpResult -> {
            ToastUtils.showSuccess(this, R.string.me_modify_payment_password_success);
            finish();
          }, (Throwable e) -> {
            // Only the failure path clears the button's loading state by hand so the user can
            // submit again; on success the activity finishes instead.
            onNetWorkError(e);
            binding.submitButton.hideLoading();
          })
      );
    }));
  }
}
