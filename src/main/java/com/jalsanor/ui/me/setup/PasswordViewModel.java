package com.jalsanor.ui.me.setup;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.HttpResult;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.ConfigManager;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;

import io.reactivex.Observable;

/**
 * The password change of PasswordSettingActivity: a code sent to the account, then the new password with it.
 */
public class PasswordViewModel extends ViewModel {

    public Observable<HttpResult<TokenModel>> sendVerifyCode(String phone) {
        return ConfigManager.getApi().sendVerifyCode(phone);
    }

    public Observable<HttpResult<TokenModel>> changePassword(String password, String verifyCode) {
        return ConfigManager.getApi().resetPassword(AccountHolder.get().getPhone(), password, verifyCode);
    }
}
