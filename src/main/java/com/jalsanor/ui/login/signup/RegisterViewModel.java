package com.jalsanor.ui.login.signup;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.Account;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.manager.ConfigManager;
import com.torvovik.jalsanor.webserviceproxy.models.RegisterResult;

import io.reactivex.Observable;

/** Sign-up's requests: whether an account can be registered, registering it, and the log-in after. */
public class RegisterViewModel extends ViewModel {

    public Observable<HttpResult<Object>> checkAccount(String account) {
        return ConfigManager.getApi().canRegister(account);
    }

    public Observable<HttpResult<RegisterResult>> register(String userName, String password) {
        return ConfigManager.getApi().register(userName, password);
    }

    public Observable<HttpResult<Account>> login(String userName, String password) {
        return ConfigManager.getApi().login(userName, password);
    }
}
