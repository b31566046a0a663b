/*
 * Sign-up screen that checks the account, password and agreement checkbox, registers through the
 * view model, then logs in with the same credentials, saves the returned account and opens the
 * main screen. onRenderFinish creates the view model before anything that uses it, then wires the
 * register click, the account check and the agreement text. Typed account text goes through a
 * subject that is debounced and checked by the view model, and a tip is shown when that check
 * emits. Each subscription is passed to addDisposable.
 */
package com.jalsanor.ui.login.signup;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.RegisterBinding;
import com.jalsanor.manager.AccountHolder;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.Account;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.MainActivity;
import com.jalsanor.widget.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity<RegisterBinding> {

    /**
     * Created in setupAccountCheck, so it is null until onRenderFinish has run; the debounced
     * chain subscribed there is its only consumer in this class.
     */
    PublishSubject<String> accountInputSubject;
    private RegisterViewModel registerViewModel;

    /**
     * Checks run in order and stop at the first failure: empty account, then empty password (each
     * with a warning toast), then an unchecked agreement, which only shakes the agreement row. The
     * register result is not read; success simply chains into registerAndLogin with the same local
     * strings.
     */
    private void attemptRegister() {
        String userName = binding.accountInput.getText().toString();
        String password = binding.passwordInput.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showWarning(this, R.string.login_account_cannot_null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showWarning(this, R.string.login_password_cannot_null);
            return;
        }
        if (!binding.agreementCheckBox.isChecked()) {
            // The row dips to 0.8 scale at a quarter of the run, swells to 1.1 through the middle,
            // and wobbles by 0.15 degrees, all over 300 ms.
            shakeView(binding.agreementLayout, 0.8f, 1.1f, 0.15f, 300);
            return;
        }
        addDisposable(registerViewModel.register(userName, password)
                .compose(RxSchedulers.ioToMain())
                .compose(binding.registerButton.progressTransformer())
                .subscribe(result -> registerAndLogin(userName, password), this::onNetWorkError));
    }

    private void setupAccountCheck() {
        accountInputSubject = PublishSubject.create();
        // Check the typed account once input pauses for 200 ms
        addDisposable(accountInputSubject.debounce(200L, TimeUnit.MILLISECONDS)
                .filter(account -> {
                    // An empty account, such as a cleared field, is dropped here and the tip is
                    // hidden. debounce emits on RxJava's computation scheduler, so the view change
                    // is posted to the UI thread.
                    boolean canAttempt = account.length() > 0;
                    if (!canAttempt) {
                        binding.accountTip.post(() -> binding.accountTip.setVisibility(View.GONE));
                    }
                    return canAttempt;
                })
                .switchMap(account -> registerViewModel.checkAccount(account))
                .compose(RxSchedulers.ioToMain())
                // On error, hide the tip and resubscribe
                .retryWhen(errors -> errors.flatMap(e -> {
                    // Returning a value for every error makes retryWhen resubscribe each time, so
                    // the subscriber's own error handler is reached only if this handler itself
                    // throws. Text sent to the subject during the resubscription gap is lost.
                    e.printStackTrace();
                    binding.accountTip.setVisibility(View.GONE);
                    return Observable.just(0);
                }))
                .subscribe(result -> {
                    // Any emitted result shows the tip; its content is not inspected.
                    binding.accountTip.setVisibility(View.VISIBLE);
                }, Throwable::printStackTrace)
        );

        binding.accountInput.addTextChangedListener(new AccountTextWatcher(this));
    }

    /**
     * The prefix stays plain and the agreement part gets both the accent colour and the click span
     * across its full length. LinkMovementMethod is what routes taps on the text to clickable
     * spans.
     */
    private void setupAgreement() {
        SpannableStringBuilder parsedAgreement = new SpannableStringBuilder(getText(R.string.user_agreement_prefix));
        SpannableString parsedAgreementContent = new SpannableString(getText(R.string.user_agreement));
        parsedAgreementContent.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.colorAccent)),
                0, parsedAgreementContent.length(), 0);
        parsedAgreementContent.setSpan(new AgreementClickSpan(this),
                0, parsedAgreementContent.length(), 0);
        parsedAgreement.append(parsedAgreementContent);
        binding.agreementText.setText(parsedAgreement);
        binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        // The toolbar is read from binding right after setContentView, so the binding must exist
        // by then.
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.login_sign_up_title);
    }

    @Override
    protected void onDestroy() {
        binding.passwordInput.setText(null);
        super.onDestroy();
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        // ViewModelProviders returns the same view model across configuration changes. It must be
        // assigned before the click subscription and setupAccountCheck, because both call into it.
        registerViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        binding.setViewModel(registerViewModel);
        binding.setLifecycleOwner(this);
        addDisposable(setOnClick(binding.registerButton)
                .subscribe(view -> attemptRegister()));
        setupAccountCheck();
        setupAgreement();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * Scale goes 1 → waveScale at 25% → normalScale at 50% and 75% → 1. Rotation alternates sign
     * every 10% and ends at 0 so the view comes back to rest. With a 300 ms duration, each swing
     * lasts 30 ms.
     */
    private void shakeView(View targetView, float waveScale, float normalScale, float rotateAngle, long duration) {
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, waveScale),
                Keyframe.ofFloat(.5f, normalScale),
                Keyframe.ofFloat(.75f, normalScale),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, waveScale),
                Keyframe.ofFloat(.5f, normalScale),
                Keyframe.ofFloat(.75f, normalScale),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -rotateAngle),
                Keyframe.ofFloat(.2f, rotateAngle),
                Keyframe.ofFloat(.3f, -rotateAngle),
                Keyframe.ofFloat(.4f, rotateAngle),
                Keyframe.ofFloat(.5f, -rotateAngle),
                Keyframe.ofFloat(.6f, rotateAngle),
                Keyframe.ofFloat(.7f, -rotateAngle),
                Keyframe.ofFloat(.8f, rotateAngle),
                Keyframe.ofFloat(.9f, -rotateAngle),
                Keyframe.ofFloat(1f, 0)
        );
        ObjectAnimator.ofPropertyValuesHolder(targetView, pvhScaleX, pvhScaleY, pvhRotate)
                .setDuration(duration)
                .start();
    }

    /**
     * The Account entity from the login result gets the typed password and user name written onto
     * its user before it is saved. startActivity only schedules the launch, so the save finishes
     * in this same main-thread callback before the new screen is created.
     */
    private void registerAndLogin(String userName, String password) {
        addDisposable(registerViewModel.login(userName, password)
                .compose(RxSchedulers.ioToMain())
                .subscribe(result -> {
                    startActivity(new Intent(this, MainActivity.class));
                    Account entity = (Account) result.getEntity();
                    entity.getUser().setPassword(password);
                    entity.getUser().setAccountName(userName);
                    AccountHolder.getInstance().saveAccount((Account) result.getEntity());
                }, this::onNetWorkError));
    }
}
