package com.jalsanor.ui.me.servicepackage;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.PackagesResult;
import com.jalsanor.manager.ConfigManager;

import io.reactivex.Observable;

/**
 * The pages (of ten) of the service packages on sale.
 */
public class ServicePackageViewModel extends ViewModel {

    public Observable<HttpResult<PackagesResult>> getPackages(int page) {
        return ConfigManager.getApi().getPackages(page, 10);
    }
}
