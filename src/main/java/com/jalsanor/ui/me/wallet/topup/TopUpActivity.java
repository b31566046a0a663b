/*
 * Top-up screen. It reads the amount typed, rejects empty, unparsable or non-positive values,
 * rounds the amount to two decimals and opens a PayDialog for it, with this activity as the
 * payment callback. On success it posts true on the "refresh_balance" event channel so listeners
 * can reload the balance, shows a toast and closes. Cancel and failure only show a toast.
 */
package com.jalsanor.ui.me.wallet.topup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.TopUpBinding;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.bus.LiveEventBus;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.widget.toast.ToastUtils;
import com.jalsanor.widget.pay.PayDialog;
import com.jalsanor.widget.pay.Order;

import java.math.BigDecimal;

public class TopUpActivity extends BaseActivity<TopUpBinding> implements PayDialog.PayCallback {

  public static void start(Context context) {
    context.startActivity(new Intent(context, TopUpActivity.class));
  }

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
    // Posted before finish() so the balance refresh is signalled even though this screen goes
    // away.
    LiveEventBus.getInstance().with("refresh_balance", Boolean.class).postValue(true);
    ToastUtils.showSuccess(this, R.string.pay_success);
    finish();
  }

  @Override
  protected void onCreated(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_topup);
    setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_my_wallet_top_up);
  }

  @Override
  protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
    binding.topUpButton.setOnClickListener(v -> {
      String amount = binding.amountInput.getText().toString();
      if (TextUtils.isEmpty(amount)) {
        ToastUtils.showError(this, R.string.me_topup_amount_canot_empty);
        return;
      }
      // An input that is not a number, such as ".", makes parseDouble throw, and NaN or an
      // infinity ("NaN", "1e999") makes new BigDecimal throw; both are rejected here.
      BigDecimal decimal;
      try {
        double value = Double.parseDouble(amount);
        //保留两位小数
        decimal = new BigDecimal(value);
      } catch (NumberFormatException e) {
        ToastUtils.showWarning(this, R.string.me_topup_amount_zero);
        return;
      }
      // HALF_UP is applied to the exact binary value of the double, so "12.345" (stored as
      // 12.3449999…) gives 12.34, and "0.004" rounds to 0.00 and is then rejected below as not
      // positive, as is "-5".
      double doubleValue = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
      if (doubleValue <= 0) {
        ToastUtils.showWarning(this, R.string.me_topup_amount_zero);
        return;
      }
      String desc = AccountHolder.getInstance().getUserName(this) + " " + getString(R.string.me_topup_amount_format, doubleValue);
      // The description joins the user name and the formatted amount. The order carries the
      // rounded amount, with its other numeric fields set to zero.
      PayDialog.newInstance(new Order(doubleValue, 0, desc, 0L, 0L)).setPayCallback(this).show(getSupportFragmentManager());
    });
  }
}
