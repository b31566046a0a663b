package com.jalsanor.ui.me.mypackage;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.ServiceListResult;
import com.jalsanor.manager.ConfigManager;

import io.reactivex.Observable;

/**
 * The pages of the consultations the user has bought, which MyPackageActivity shows.
 */
public class MyPackageViewModel extends ViewModel {

    public Observable<HttpResult<ServiceListResult>> getServices(int page, int pageSize) {
        return ConfigManager.getApi().getServices(page, pageSize);
    }
}
