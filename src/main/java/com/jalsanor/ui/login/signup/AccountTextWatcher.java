package com.jalsanor.ui.login.signup;

import android.text.Editable;
import android.text.TextWatcher;

/** Pushes every change of the typed account into the sign-up screen's account check. */
class AccountTextWatcher implements TextWatcher {

    private final RegisterActivity activity;

    AccountTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.accountInputSubject.onNext(s.toString());
    }
}
