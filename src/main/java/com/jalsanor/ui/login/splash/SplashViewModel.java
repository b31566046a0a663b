package com.jalsanor.ui.login.splash;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.Gson;
import com.jalsanor.MainActivity;
import com.jalsanor.bean.Account;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.utils.AppSettings;

import io.reactivex.Observable;

/**
 * The account saved at the last log-in: the splash screen logs in with it again, or uses it as it is
 * while there is no network.
 */
public class SplashViewModel extends AndroidViewModel {

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    public boolean hasAccount() {
        return saved() != null;
    }

    /** Without a network no request can be made, so the saved account is used as it is. */
    public boolean canUseCachedAccount() {
        NetworkInfo network = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }

    /** A fresh log-in with the saved name and password. */
    public Observable<HttpResult<Account>> fetchAccount() {
        Account account = saved();
        return ConfigManager.getApi().login(account.getUser().getAccountName(), account.getUser().getPassword());
    }

    /** The fetched account keeps the saved name and password, as a log-in does, and opens the main screen. */
    public void onAccountFetched(Context context, Account fetched) {
        Account account = saved();
        fetched.getUser().setAccountName(account.getUser().getAccountName());
        fetched.getUser().setPassword(account.getUser().getPassword());
        AccountHolder.getInstance().saveAccount(fetched);
        context.startActivity(new Intent(context, MainActivity.class));
    }

    private Account saved() {
        return new Gson().fromJson(AppSettings.getInstance().getAccount(), Account.class);
    }
}
