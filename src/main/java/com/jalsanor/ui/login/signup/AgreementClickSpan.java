package com.jalsanor.ui.login.signup;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalsanor.R;

/** The user agreement in the sign-up text: a tap shows it. */
class AgreementClickSpan extends ClickableSpan {

    private final Context context;

    AgreementClickSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.user_agreement)
                .setMessage(R.string.user_agreement_content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Keeps the colour span's colour, without the link underline. */
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
