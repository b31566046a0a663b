package com.jalsanor.ui.me.wallet.paymentpassword;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.HttpResult;
import com.jalsanor.manager.ConfigManager;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;

import io.reactivex.Observable;

/**
 * The payment password change of ModifyPaymentPasswordActivity: a code sent to the account, then the new
 * payment password with it.
 */
public class ModifyPaymentPasswordViewModel extends ViewModel {

    public Observable<HttpResult<TokenModel>> sendVerifyCode(String phone) {
        return ConfigManager.getApi().sendVerifyCode(phone);
    }

    public Observable<HttpResult<TokenModel>> modifyPaymentPassword(String password, String verifyCode) {
        return ConfigManager.getApi().modifyPaymentPassword(password, verifyCode);
    }
}
