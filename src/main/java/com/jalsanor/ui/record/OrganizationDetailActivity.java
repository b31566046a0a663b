/*
 * Shows one organization and lets the user apply for a consultation with it. The organization
 * comes from the intent or, for VIP users opened by type and id, from the first entry of a server
 * page; without one, the screen shows an error toast and closes. The apply button branches on the
 * service count. A positive count goes through a password dialog and two chained wallet requests;
 * otherwise a pay dialog charges the service price. The password path and a paid order both end in
 * onPaySuccess, which posts a remote-record refresh and finishes.
 */
package com.jalsanor.ui.record;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.ApplyConsultationDialogBinding;
import com.jalsanor.databinding.ActivityOrganizationDetailBinding;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.bus.LiveEventBus;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.Account;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.Organization;
import com.jalsanor.bean.OrganizationListResult;
import com.jalsanor.bean.VerifyWalletResult;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.EncryptUtils;
import com.jalsanor.widget.MyKeyboardView;
import com.jalsanor.widget.toast.ToastUtils;
import com.jalsanor.widget.pay.PayDialog;
import com.jalsanor.widget.pay.Order;

import io.reactivex.Observable;

import java.util.List;

public class OrganizationDetailActivity extends BaseActivity<ActivityOrganizationDetailBinding>
        implements PayDialog.PayCallback {
    private static final String EXTRA_ORGANIZATION = "ORGANIZATION";
    private static final String EXTRA_ID = "ID";
    private static final String EXTRA_TYPE = "TYPE";

    private Organization organization;
    /**
     * Sent with the organization's own id in both the order and the consultation request; 0 when
     * the extra is absent.
     */
    private int id;
    /**
     * Set only through startByTypeAndId; 0 means no type, which makes loadOrganization fail at
     * once.
     */
    private int type;
    private OrganizationViewModel viewModel;
    /**
     * Created on first use and then reused, so later taps show the order built the first time.
     */
    private PayDialog payDialog;

    public static void start(Context context, Organization organization, int id) {
        Intent intent = new Intent(context, OrganizationDetailActivity.class);
        intent.putExtra(EXTRA_ORGANIZATION, organization);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    /**
     * The pay dialog's order uses the service price parsed as a double, and its subject is the
     * consultation text followed directly by the organization name.
     */
    private void startConsultation() {
        if (organization.getService().getCount() > 0) {
            showApplyDialog();
        } else {
            if (payDialog == null) {
                String subject = getString(R.string.record_consultation_doctor) + organization.getName();
                payDialog = PayDialog.newInstance(new Order(Double.parseDouble(organization.getService().getPrice()), 3, subject, id, organization.getId()));
                payDialog.setPayCallback(this);
            }
            payDialog.show(getSupportFragmentManager());
        }
    }

    private void loadOrganization() {
        if (type == 0) {
            showLoadErrorAndExit();
        } else {
            // Requests page 1 with page size 10 and keeps only the first organization; an empty
            // page is treated like a load failure.
            addDisposable(viewModel.getOrganizations(type, 1, 10)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(result -> {
                        List<Organization> organizationList = ((OrganizationListResult) result.getEntity()).getOrganizations();
                        if (!organizationList.isEmpty()) {
                            organization = organizationList.get(0);
                            binding.setOrganization(organization);
                        } else {
                            showLoadErrorAndExit();
                        }
                    }, throwable -> onNetWorkError(throwable)));
        }
    }

    private void showLoadErrorAndExit() {
        ToastUtils.showError(this, R.string.error);
        finish();
    }

    private void showApplyDialog() {
        ApplyConsultationDialog dialog = ApplyConsultationDialog.newInstance();
        // The listener must be set before showing, because the dialog passes it to its keyboard in
        // onCreateView.
        dialog.setKeyboardListener(aContent -> payWithPassword(aContent));
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onPayFailure() {
        ToastUtils.showError(this, R.string.pay_failure);
    }

    @Override
    public void onPaySuccess() {
        ToastUtils.showSuccess(this, R.string.record_consultation_success);
        // Posts true on refresh_remote_record so remote-record observers can reload, then closes.
        LiveEventBus.getInstance().with("refresh_remote_record", Boolean.class).postValue(true);
        finish();
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_organization_detail);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.record_organization_detail);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(OrganizationViewModel.class);
        if (getIntent() != null) {
            organization = getIntent().getParcelableExtra(EXTRA_ORGANIZATION);
            type = getIntent().getIntExtra(EXTRA_TYPE, 0);
            id = getIntent().getIntExtra(EXTRA_ID, 0);
        }
        // Without an organization from the intent, only a VIP account may fetch one by type; any
        // other account gets the error and the screen closes.
        if (organization == null) {
            Account account = AccountHolder.getInstance().getAccount().getValue();
            if (account.getUser().isVip()) {
                loadOrganization();
            } else {
                showLoadErrorAndExit();
            }
        } else {
            binding.setOrganization(organization);
        }
        // Taps are ignored until an organization exists, which covers the time the VIP load is
        // still running.
        binding.applyButton.setOnClickListener(v -> {
            if (organization != null) {
                startConsultation();
            }
        });
    }

    public static void startByTypeAndId(Context context, int type, int aId) {
        Intent intent = new Intent(context, OrganizationDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, aId);
        context.startActivity(intent);
    }

    @Override
    public void onPayCancel() {
        ToastUtils.showWarning(this, R.string.pay_cancel);
    }

    /**
     * Verifies the wallet to get a token, then applies for the consultation with a secret built by
     * hashing the password, appending the token and hashing again; the request carries only this
     * secret. The progress dialog shows on subscribe and is dismissed both on error and in
     * doFinally. Success reuses onPaySuccess.
     */
    private void payWithPassword(String password) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getText(R.string.loading));
        // Not cancelable, so the user cannot dismiss it while the requests run.
        progressDialog.setCancelable(false);
        Observable<HttpResult> consultationResult = viewModel.verifyWallet()
                .flatMap(walletResult -> {
                    String secret = EncryptUtils.hash(EncryptUtils.hash(password)
                            + ((VerifyWalletResult) walletResult.getEntity()).getToken());
                    String subject = getString(R.string.record_consultation_doctor) + " " + organization.getName();
                    return viewModel.applyConsultation(organization.getId(), id, secret, subject);
                })
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> progressDialog.show())
                .doOnError(throwable -> progressDialog.dismiss());
        addDisposable(consultationResult
                .doFinally(progressDialog::dismiss)
                .subscribe(result -> OrganizationDetailActivity.this.onPaySuccess(),
                        throwable -> onNetWorkError(throwable)));
    }

    /**
     * Bottom sheet with a close button and a custom keyboard bound to the password field; the
     * password is handed back only through the keyboard's done listener.
     */
    public static class ApplyConsultationDialog extends BottomSheetDialogFragment {
        private ApplyConsultationDialogBinding binding;
        private MyKeyboardView.OnDoneListener keyboardListener;
        /**
         * Fixed fragment tag used by showDialog.
         */
        private final String tag = "applyConsultation";

        public static ApplyConsultationDialog newInstance() {
            Bundle args = new Bundle();
            ApplyConsultationDialog fragment = new ApplyConsultationDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            binding = DataBindingUtil.inflate(inflater, R.layout.activity_apply_consultation_dialog, container, false);
            binding.closeButton.setOnClickListener(v -> dismiss());
            binding.keyboard.bindEditText(binding.passwordView);
            binding.keyboard.setOnKeyBoardDoneListener(keyboardListener);
            return binding.getRoot();
        }

        public void showDialog(FragmentManager manager) {
            super.show(manager, tag);
        }

        public void setKeyboardListener(MyKeyboardView.OnDoneListener keyboardListener) {
            this.keyboardListener = keyboardListener;
        }
    }
}
