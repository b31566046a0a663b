/*
 * Profile editing screen. It fills the avatar, sex and birthday from the view model's account,
 * lets the user pick a new avatar, and on save zips the validated info update with an optional
 * avatar upload. Only when both emit does it notify an account change and finish. SelectPhotoUtil
 * is created before the layout, restores and saves its state across recreation, and receives
 * activity results so it can show the chosen image. Validation failures are emitted as HttpStatus
 * errors, so they reach the same handler as network failures.
 */
package com.jalsanor.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.ModifyAccountInfoBinding;
import com.jalsanor.manager.AccountHolder;

import id.zelory.compressor.Compressor;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.Face;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.network.HttpStatus;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.DeviceUtil;
import com.jalsanor.utils.EmailValidator;
import com.jalsanor.utils.EmptyViewUtils;
import com.jalsanor.utils.ImageLoader;
import com.jalsanor.utils.SelectPhotoUtil;

import io.reactivex.Observable;

public class ModifyAccountInfoActivity extends BaseActivity<ModifyAccountInfoBinding> {

    private SelectPhotoUtil photoUtil;
    private ModifyAccountViewModel modifyViewModel;
    /**
     * The fixed name passed to selectPhoto on every avatar tap.
     */
    private final String profileImageName = "account_profile.jpg";

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyAccountInfoActivity.class));
    }

    /**
     * Fields are read when this is called, from the save click. Sex and birthday come from the
     * view model, not from views. On a validation failure it returns an error Observable without
     * making a request. The cached user in AccountHolder is updated only after the request emits.
     */
    private Observable<HttpResult> buildSaveRequest() {

        String name = binding.nameInput.getText().toString();
        String address = binding.addressInput.getText().toString();
        int sex = modifyViewModel.getSex().get();
        long birthday = modifyViewModel.getBirthday().get();
        String mobile = binding.mobileInput.getText().toString();
        String email = binding.emailInput.getText().toString();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
            return Observable.error(new HttpStatus(getString(R.string.patient_name_cannot_null)));
        }

        if (!EmptyViewUtils.isValidSex(sex)) {
            return Observable.error(new HttpStatus(getString(R.string.patient_sex_cannot_null)));
        }

        // 手机号格式检查
        if ((!TextUtils.isEmpty(mobile) && !TextUtils.isDigitsOnly(mobile))
                // 邮箱格式检查
                || !TextUtils.isEmpty(email) && !EmailValidator.isValid(email)) {
            return Observable.error(new HttpStatus(getString(R.string.patient_email_incorrect)));
        }

        return modifyViewModel.updateUserInfo(name, address, sex, birthday, mobile, email)
                .doOnNext(result -> AccountHolder.getInstance().updateUserInfo(name, address, sex, birthday, mobile, email));
    }

    private void saveAccountInfo() {

        // Both sources are built immediately, so validation runs here. zip emits once both have
        // emitted, and an error from either fails the whole save. notifyAccountChanged runs once,
        // after both caches have been updated.
        addDisposable(Observable.zip(buildSaveRequest(), uploadFace(), (result, faceResult) -> {
            AccountHolder.getInstance().notifyAccountChanged();
            return true;
        })
                .compose(RxSchedulers.ioToMain())
                .compose(binding.saveButton.progressTransformer())
                .subscribe(saved -> {
                    finish();
                }, e -> {
                    onNetWorkError(e);
                    binding.saveButton.hideLoading();
                })
        );
    }

    private Observable<HttpResult<Face>> uploadFace() {
        // With no photo picked, an empty HttpResult is emitted at once so that zip still gets a
        // value, and the cached face is left unchanged.
        if (photoUtil.getPhotoFile() == null) {
            return Observable.just(new HttpResult<>());
        }

        return Observable.just(photoUtil.getPhotoFile())
                .flatMap(file -> Observable.just(new Compressor(this)
                        .setCompressFormat(file.getName().endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(DeviceUtil.getCacheDirPath(this))
                        .compressToFile(file)))
                .flatMap(file -> modifyViewModel.uploadFace(file))
                .doOnNext(result -> {
                    AccountHolder.getInstance().updateFace(result.getEntity());
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to photoUtil together with the avatar view that shows
        // the selection.
        photoUtil.onActivityResult(requestCode, resultCode, data, binding.avatarImage);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // Restoring here brings back whatever saveState stored in onSaveInstanceState when the
        // activity is recreated.
        photoUtil = new SelectPhotoUtil(this, getLifecycle());
        photoUtil.restoreState(savedInstanceState);
        setContentView(R.layout.activity_modify_account_info);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_modify_account_info);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        modifyViewModel = ViewModelProviders.of(this).get(ModifyAccountViewModel.class);
        // Each account emission resets the avatar, sex and birthday from the account.
        modifyViewModel.getAccount().observe(this, account -> {
            ImageLoader.with(this)
                    .load(account.getUser().getFace_url())
                    .circleCrop()
                    .placeholder(R.drawable.ic_profile_takephoto)
                    .into(binding.avatarImage);

            modifyViewModel.getSex().set(account.getUser().getSex());
            // The account's birthday is multiplied by 1000, so 631152000 becomes 631152000000
            // before it goes into the view model.
            modifyViewModel.getBirthday().set(account.getUser().getBirthday() * 1000L);
        });
        binding.setViewModel(modifyViewModel);
        binding.setLifecycleOwner(this);
        addDisposable(setOnClick(binding.avatarImage)
                .subscribe(view -> photoUtil.selectPhoto(profileImageName)));
        addDisposable(setOnClick(binding.saveButton)
                .subscribe(view -> saveAccountInfo()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo state is written after the base class has saved its own state.
        photoUtil.saveState(outState);
    }
}
