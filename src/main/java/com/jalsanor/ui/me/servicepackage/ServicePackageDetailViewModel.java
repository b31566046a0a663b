package com.jalsanor.ui.me.servicepackage;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.Organization;
import com.jalsanor.manager.ConfigManager;

import io.reactivex.Observable;

/**
 * The organisation that gives the package shown.
 */
public class ServicePackageDetailViewModel extends ViewModel {

    public Observable<HttpResult<Organization>> getOrganization(int id) {
        return ConfigManager.getApi().getOrganization(id);
    }
}
