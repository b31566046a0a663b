/*
 * Holds the main settings list and acts on tapped items. Most items open another screen. Binding
 * and unbinding a doctor are handled here. Binding needs the camera permission and a QR scan
 * through CaptureActivity, then a bindDoctor request with the scanned text. Unbinding asks for
 * confirmation, then calls unbindDoctor. After either call succeeds, the cached user's bind_type
 * is updated locally. PermissionHelper callbacks report the camera permission outcome, a logout
 * button sits as the list footer, and a "setting_page_update" event reloads the items.
 */
package com.jalsanor.ui.me.setup;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalsanor.databinding.SetupBinding;
import com.jalsanor.manager.AppLaunchHelper;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.manager.ConfigManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.permission.PermissionHelper;
import com.jalsanor.widget.toast.ToastUtils;
import com.jalsanor.widget.zxing.CaptureActivity;

import java.util.List;

public class SetupActivity extends BaseActivity<SetupBinding> implements PermissionHelper.Callback {

    private SetupAdapter adapter;
    /**
     * Items are matched by their SetupItem. Each case opens a screen or starts the bind or unbind
     * flow. A null item, or a SetupItem with no case, does nothing.
     */
    private final BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        SetupEntity item = (SetupEntity) adapter.getItem(position);
        if (item == null) {
            return;
        }

        switch (item.getSetupItem()) {
            case ITEM_BIND_DOCTOR: {
                bindDoctor();
            } break;
            case ITEM_UNBIND_DOCTOR: {
                unbindDoctor();
            } break;
            case ITEM_LANGUAGE: {
                SetupListDetailsActivity.start(view.getContext(), SetupListDetailsActivity.TYPE_LANGUAGE);
            } break;
            case ITEM_RECORD_SETUP: {
                RecordSetupActivity.start(view.getContext());
            } break;
            case ITEM_FEEDBACK: {
                FeedBackActivity.start(view.getContext());
            } break;
            case ITEM_ABOUT_US: {
                AboutUsActivity.start2(view.getContext());
            } break;
            case ITEM_PASSWORD_SETUP: {
                PasswordSettingActivity.start(view.getContext());
            } break;
            case ITEM_BROWSER_SETUP: {
                SetupListDetailsActivity.start(view.getContext(), SetupListDetailsActivity.TYPE_BROWSER);
            } break;
        }
    };

    /**
     * Returns quietly when no account is loaded. A user for whom isVip() is true gets a warning
     * and cannot bind. Otherwise the scanner opens at once if the camera permission is held, or
     * the permission is requested first, and onPermissionGranted then opens the scanner.
     */
    private void bindDoctor() {
        if (AccountHolder.get().getAccountLiveData().getValue() == null) {
            return;
        }

        if (AccountHolder.get().getAccountLiveData().getValue().getUser().isVip()) {
            ToastUtils.showWarning(this, R.string.me_setup_bind_doctor_cannot);
            return;
        }
        if (PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {
            CaptureActivity.startForResult(this, getString(R.string.me_setup_bind_doctor),
                    getString(R.string.me_setup_bind_doctor_prompt));
        } else {
            PermissionHelper.requestPermission(this, true, new String[]{Manifest.permission.CAMERA});
        }
    }

    /**
     * RecyclerView.LayoutParams are used because the button is placed in the RecyclerView as the
     * adapter's footer. A tap logs out through AppLaunchHelper.
     */
    @NonNull
    private Button createLogoutButton() {
        Button button = new Button(this);
        button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setBackground(getResources().getDrawable(R.drawable.white_background));
        button.setText(R.string.me_setup_logout);
        button.setTextColor(ContextCompat.getColor(this, R.color.textColorBlack));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> AppLaunchHelper.logout(this));
        return button;
    }

    /**
     * The footer is added before the adapter is attached, so the logout button appears below the
     * items from the first layout.
     */
    private void setupRecyclerView() {
        adapter = new SetupAdapter(this);
        adapter.addFooterView(createLogoutButton());
        adapter.setOnItemClickListener(itemClickListener);
        binding.recyclerView.addItemDecoration(new SetupItemDecoration(this));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * This mirrors bindDoctor. Unbinding is allowed only when isVip() is true, and a confirmation
     * dialog comes before the request.
     */
    private void unbindDoctor() {
        if (AccountHolder.get().getAccountLiveData().getValue() == null) {
            return;
        }

        if (!AccountHolder.get().getAccountLiveData().getValue().getUser().isVip()) {
            ToastUtils.showWarning(this, R.string.me_setup_unbind_doctor_cannot);
            return;
        }

        new MaterialDialog.Builder(this)
                .title(R.string.prompt)
                .content(R.string.me_setup_unbind_confirm)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> performUnbind())
                .show();
    }

    /**
     * Cancelling the progress dialog calls clearDisposable to stop the pending request. The dialog
     * is shown on subscribe and dismissed on both completion and error. On success the cached
     * user's bind_type is set to 2.
     */
    private void performUnbind() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> clearDisposable());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getText(R.string.please_wait));
        addDisposable(ConfigManager.getApi().unbindDoctor()
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> progressDialog.show())
                .doOnComplete(progressDialog::dismiss)
                .doOnError(throwable -> progressDialog.dismiss())
                .subscribe(result -> {
                    AccountHolder.get().getAccountLiveData().getValue().getUser().setBind_type(2);
                    ToastUtils.showSuccess(this, R.string.me_setup_unbind_doctor_success);
                }, throwable -> onNetWorkError((Throwable) throwable)));
    }

    /**
     * Shares its message with onPermissionDeniedWithRationale. The denied permissions are listed,
     * comma-joined, in the error.
     */
    @Override
    public void onPermissionDenied(int requestCode, @NonNull List<String> permissionsDenied) {
        ToastUtils.showError(this, Html.fromHtml(getString(R.string.request_permission_failure,
                PermissionHelper.formatPermissions(this, R.string.comma, permissionsDenied))));
    }

    /**
     * With request code 999 and RESULT_OK, the scanned text is read from the "DATA" extra and
     * passed to handleScanResult. Any result with code 9999 requests the camera permission again,
     * this time passing false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == RESULT_OK) {
            handleScanResult(data.getStringExtra("DATA"));
        } else if (requestCode == 9999) {
            PermissionHelper.requestPermission(this, false, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_setup);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_setting);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        setupRecyclerView();

        // Bound to this activity's lifecycle. Only a non-null true value reloads the adapter's
        // items, and false or null is ignored.
        LiveEventBus.get()
                .with("setting_page_update", Boolean.class)
                .observe(this, update -> {
                    if (update != null && update) {
                        adapter.refreshData(this);
                    }
                });
    }

    /**
     * Reached after the camera permission is granted, so the scan continues where bindDoctor left
     * off.
     */
    @Override
    public void onPermissionGranted(int requestCode, @NonNull List<String> permissionsGranted) {
        CaptureActivity.startForResult(this, getString(R.string.me_setup_bind_doctor),
                getString(R.string.me_setup_bind_doctor_prompt));
    }

    @Override
    public void onPermissionDeniedWithRationale(int requestCode, @NonNull List<String> permissionsDenied) {
        ToastUtils.showError(this, Html.fromHtml(getString(R.string.request_permission_failure,
                PermissionHelper.formatPermissions(this, R.string.comma, permissionsDenied))));
    }

    @Override
    public CharSequence getPermissionRationale(int requestCode) {
        return Html.fromHtml(getString(R.string.camera_qrcode_permission_rationale,
                PermissionHelper.formatPermissions(this, R.string.comma, new String[]{Manifest.permission.CAMERA})));
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SetupActivity.class);
        context.startActivity(starter);
    }

    /**
     * An empty scan result shows a generic error and sends no request. Otherwise the flow matches
     * performUnbind, except it calls bindDoctor with the scanned text and sets bind_type to 0 on
     * success.
     */
    private void handleScanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showError(this, R.string.error);
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> clearDisposable());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getText(R.string.please_wait));
        addDisposable(ConfigManager.getApi().bindDoctor(result)
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> progressDialog.show())
                .doOnComplete(progressDialog::dismiss)
                .doOnError(throwable -> progressDialog.dismiss())
                .subscribe(result1 -> {
                    AccountHolder.get().getAccountLiveData().getValue().getUser().setBind_type(0);
                    ToastUtils.showSuccess(this, R.string.me_setup_bind_doctor_success);
                }, throwable -> onNetWorkError((Throwable) throwable)));
    }

}
