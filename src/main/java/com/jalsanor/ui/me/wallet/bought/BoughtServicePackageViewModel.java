package com.jalsanor.ui.me.wallet.bought;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.MyPackagesResult;
import com.jalsanor.manager.ConfigManager;

import io.reactivex.Observable;

/**
 * The pages of the packages the user has bought.
 */
public class BoughtServicePackageViewModel extends ViewModel {

    public Observable<HttpResult<MyPackagesResult>> getOrders(int page, int pageSize) {
        return ConfigManager.getApi().getOrders(page, pageSize);
    }
}
