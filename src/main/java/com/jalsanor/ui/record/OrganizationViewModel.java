package com.jalsanor.ui.record;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.HttpResult;
import com.jalsanor.bean.OrganizationListResult;
import com.jalsanor.bean.VerifyWalletResult;
import com.jalsanor.manager.ConfigManager;

import io.reactivex.Observable;

/**
 * The organisations of a device type, and applying to one for a consultation on a record, proved
 * with the wallet's payment password.
 */
public class OrganizationViewModel extends ViewModel {

    public Observable<HttpResult<OrganizationListResult>> getOrganizations(int type, int page, int pageSize) {
        return ConfigManager.getApi().getOrganizations(type, page, pageSize);
    }

    public Observable<HttpResult<VerifyWalletResult>> verifyWallet() {
        return ConfigManager.getApi().verifyWallet();
    }

    public Observable<HttpResult> applyConsultation(int organizationId, int recordId, String secret, String subject) {
        return ConfigManager.getApi().applyConsultation(organizationId, recordId, secret, subject).cast(HttpResult.class);
    }
}
