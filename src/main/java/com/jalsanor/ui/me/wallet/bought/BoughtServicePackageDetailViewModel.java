package com.jalsanor.ui.me.wallet.bought;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.Organization;
import com.jalsanor.manager.ConfigManager;

import io.reactivex.Observable;

/**
 * The organisation of the bought package shown.
 */
public class BoughtServicePackageDetailViewModel extends ViewModel {

    public Observable<HttpResult<Organization>> getOrganization(int id) {
        return ConfigManager.getApi().getOrganization(id);
    }
}
