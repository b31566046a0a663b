/*
 * Collects free-text feedback plus an optional contact number and submits it when the submit
 * button is tapped. It also shows a tips line whose hotline part is coloured and carries a
 * HotlineSpan. Both are set up from onRenderFinish through submitFeedback.
 */
package com.jalsanor.ui.me.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalsanor.databinding.FeedbackBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.FeedbackUtils;
import com.jalsanor.widget.toast.ToastUtils;

import io.reactivex.Observable;

public class FeedBackActivity extends BaseActivity<FeedbackBinding> {

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * The text is read when the button is tapped, not when the listener is set. An empty text
     * triggers a warning, and the filter drops it, so the stream completes with no value and
     * neither the success toast nor the error path runs.
     */
    private void submitFeedback() {
        setupTips();
        binding.submitButton.setOnClickListener((v) ->
                addDisposable(Observable.just(binding.contentLayout.getEditText().getText().toString())
                        .filter(content -> {
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.showWarning(this, R.string.me_setup_feedback_null);
                                return false;
                            }
                            return true;
                        })
                        .flatMap(feedback -> {
                            CharSequence phone = binding.contactInput.getText();
                            // A null contact text is sent as an empty string, so
                            // FeedbackUtils.submit never gets null for the phone.
                            return Observable.just(FeedbackUtils.submit(this, feedback, phone == null ? "" : phone.toString()));
                        })
                        .compose(RxSchedulers.applySchedulers())
                        .compose(binding.submitButton.progressTransformer())
                        .subscribe(result -> {
                            ToastUtils.showSuccess(this, R.string.me_setup_feedback_commit_success);
                            finish();
                        }, throwable -> {
                            binding.submitButton.hideLoading();
                            onNetWorkError(throwable);
                        }))
        );
    }

    /**
     * The tips text and the hotline text are joined. The colour and the HotlineSpan cover only the
     * hotline part, from index 0 to its length.
     */
    private void setupTips() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(getText(R.string.me_setup_feedback_tips));
        SpannableString ss = new SpannableString(getText(R.string.me_setup_feedback_tips_hotline));
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), 0, ss.length(), 0);
        ss.setSpan(new HotlineSpan(this, ss), 0, ss.length(), 0);
        ssb.append(ss);

        binding.tipsText.setText(ssb);
        // LinkMovementMethod lets the TextView pass taps to clickable spans in its text. Without
        // it, spans in the text would not react to touches.
        binding.tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_setup_help_feedback);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        submitFeedback();
    }


}
