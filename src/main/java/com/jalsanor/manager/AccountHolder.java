package com.jalsanor.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.data.JalsaNorData;
import com.google.gson.Gson;
import com.jalsanor.bean.Account;
import com.jalsanor.bean.Face;
import com.jalsanor.db.entity.AccountInfo;
import com.jalsanor.utils.AppSettings;
import com.torvovik.jalsanor.webserviceproxy.models.UserModel;

/**
 * The logged-in account of the newer screens. It is kept in AppSettings, so a log-in survives a
 * restart, and its token and user id are handed on to the older screens' web-service proxy, so
 * both generations call the web service as the same user, and the user as the older screens' own
 * log-in (BaseAct) sets it for them.
 */
public class AccountHolder {

    private static final AccountHolder INSTANCE = new AccountHolder();

    private final MutableLiveData<Account> account = new MutableLiveData<>();

    public static AccountHolder getInstance() {
        return INSTANCE;
    }

    public static AccountHolder get() {
        return INSTANCE;
    }

    public LiveData<Account> getAccount() {
        return account;
    }

    public LiveData<Account> getAccountLiveData() {
        return account;
    }

    public void loadSavedAccount(Context context) {
        Account saved = new Gson().fromJson(AppSettings.getInstance().getAccount(), Account.class);
        account.setValue(saved);
        handOn(saved);
    }

    /** A log-in: the account is kept and used from now on, also after a restart. */
    public void saveAccount(Account newAccount) {
        account.setValue(newAccount);
        store(newAccount);
        AppSettings.getInstance().setLoginRequired(false);
        handOn(newAccount);
    }

    /**
     * The profile as patient_modify took it. The name is kept as the first name (the second name
     * stays); the account has no place for the address. The birthday comes in ms and is kept in s.
     */
    public void updateUserInfo(String name, String address, int sex, long birthday, String mobile, String email) {
        AccountInfo user = account.getValue().getUser();
        user.setFirst_name(name);
        user.setSex(sex);
        user.setBirthday((int) (birthday / 1000L));
        user.setMobile(mobile);
        user.setEmail(email);
        store(account.getValue());
    }

    public void updateFace(Face face) {
        AccountInfo user = account.getValue().getUser();
        user.setFace_url(face.getFace_url());
        user.setFace_thumb(face.getFace_thumb());
        store(account.getValue());
    }

    /** Tells the account's observers that it was changed in place (from any thread). */
    public void notifyAccountChanged() {
        account.postValue(account.getValue());
    }

    /** Log-out: the account is no longer used; it stays saved until the next log-in. */
    void logout() {
        account.setValue(null);
        AppSettings.getInstance().setLoginRequired(true);
        handOn(null);
    }

    /** The number or address the user logs in with: the mobile number, else the e-mail. */
    public String getPhone() {
        AccountInfo user = account.getValue().getUser();
        return TextUtils.isEmpty(user.getMobile()) ? user.getEmail() : user.getMobile();
    }

    public int getUid() {
        return account.getValue().getUser().getId();
    }

    /** The account's name as typed at log-in; without an account, the trial account's. */
    public String getUserName(Context context) {
        return user(context).getAccountName();
    }

    /** The user's first and second name, or the account's name while the user has given none. */
    public String getDisplayName(Context context) {
        AccountInfo user = user(context);
        String name = (user.getFirst_name() + " " + user.getSecond_name()).trim();
        return name.isEmpty() ? user.getAccountName() : name;
    }

    private AccountInfo user(Context context) {
        Account current = account.getValue();
        return current == null ? AccountInfo.getTrialAccount(context) : current.getUser();
    }

    private void store(Account saved) {
        AppSettings.getInstance().setAccount(new Gson().toJson(saved));
    }

    private void handOn(Account current) {
        JalsaNorData.gPatientServiceProxy.setToken(current == null ? null : current.getToken());
        JalsaNorData.gPatientServiceProxy.setUserId(current == null ? null : String.valueOf(current.getUser().getId()));
        if (current != null) {
            JalsaNorData.gAccount = "'" + current.getUser().getAccountName() + "'";
            JalsaNorData.userId = new Gson().fromJson(new Gson().toJson(current.getUser()), UserModel.class);
            JalsaNorData.gFirstName = current.getUser().getFirst_name();
            JalsaNorData.gLastName = current.getUser().getSecond_name();
        }
    }
}
