package com.jalsanor.widget.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.alipay.PayActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalsanor.R;
import com.jalsanor.databinding.DialogPayBinding;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.EmptyViewUtils;
import com.jalsanor.utils.EncryptUtils;
import com.jalsanor.widget.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvovik.jalsanor.webserviceproxy.RxServiceProxy;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays an Order through the channel the user picks and tells the caller's PayCallback. The wallet
 * (not offered for a top-up, which fills it) is the server's: the payment password hashed with a
 * fresh wallet token proves the payment, and the server takes the price from the balance while it
 * buys the package or applies for the consultation. Alipay and WeChat take no payment here
 * (billing is not rebuilt): Alipay's pay screen answers, unpaid unless a test says otherwise;
 * WeChat's request goes to its app.
 */
public class PayDialog extends BottomSheetDialogFragment {

    public interface PayCallback {
        void onPayCancel();

        void onPayFailure();

        void onPaySuccess();
    }

    private static final String EXTRA_ORDER = "ORDER";
    private static final int REQUEST_ALIPAY = 1;
    private final String tag = "pay";

    private Order order;
    private PayCallback callback;
    private DialogPayBinding binding;
    private PayDialogAdapter adapter;
    private Disposable payment;

    public static PayDialog newInstance(Order order) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ORDER, order);
        PayDialog dialog = new PayDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public PayDialog setPayCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        order = getArguments().getParcelable(EXTRA_ORDER);
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_pay, container, false);
        List<PayItem> items = new ArrayList<>();
        if (order.getType() != Order.TYPE_TOP_UP) {
            items.add(new PayItem(PayItem.WALLET, R.string.pay_wallet));
        }
        items.add(new PayItem(PayItem.ALIPAY, R.string.pay_alipay));
        items.add(new PayItem(PayItem.WECHAT, R.string.pay_wechat));
        items.get(0).setChecked(true);
        adapter = new PayDialogAdapter(items);
        binding.recyclerView.setAdapter(adapter);
        binding.amountText.setText(EmptyViewUtils.formatMoney(order.getAmount()));
        binding.payButton.setOnClickListener(v -> pay(adapter.getCheckedItem().getChannel()));
        return binding.getRoot();
    }

    private void pay(int channel) {
        if (channel == PayItem.WALLET) {
            String password = binding.passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showError(getContext(), R.string.pay_password_empty);
                return;
            }
            RxServiceProxy api = ConfigManager.getApi();
            payment = api.verifyWallet()
                    .flatMap(result -> {
                        String secret = EncryptUtils.hash(EncryptUtils.hash(password) + result.getEntity().getToken());
                        return order.getType() == Order.TYPE_CONSULTATION
                                ? api.applyConsultation((int) order.getOrganizationId(), (int) order.getId(), secret, order.getSubject())
                                : api.buyPackage((int) order.getId(), secret);
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(result -> answer(true), throwable -> {
                        ToastUtils.showError(getContext(), String.valueOf(throwable.getMessage()));
                        answer(false);
                    });
        } else if (channel == PayItem.ALIPAY) {
            Intent intent = new Intent(getContext(), PayActivity.class);
            intent.putExtra("pee", String.valueOf(order.getAmount()));
            startActivityForResult(intent, REQUEST_ALIPAY);
        } else {
            // The answer would come to WeChat's pay entry screen, which the app does not have.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            if (!api.sendReq(request)) {
                answer(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALIPAY) {
            dismiss();
            if (resultCode == Activity.RESULT_OK) {
                callback.onPaySuccess();
            } else {
                callback.onPayCancel();
            }
        }
    }

    private void answer(boolean paid) {
        dismiss();
        if (paid) {
            callback.onPaySuccess();
        } else {
            callback.onPayFailure();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        callback.onPayCancel();
    }

    @Override
    public void onDestroyView() {
        if (payment != null) {
            payment.dispose();
        }
        super.onDestroyView();
    }
}
