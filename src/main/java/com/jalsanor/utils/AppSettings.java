package com.jalsanor.utils;

import com.google.gson.Gson;
import com.jalsanor.bean.Account;
import com.jalsanor.db.entity.AccountInfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the newer screens kept on the device (shared preferences): whether the first-run
 * guide was shown, the last measured soft-keyboard height, the waveform filter of the record
 * viewer, small per-key values (a message's answered state), the logged-in account (JSON) and
 * whether a log-in is required before it is used again. The application class hands it its
 * context at start.
 */
public class AppSettings {

    private static final String PREFS = "app_settings";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";
    private static final String KEY_FILTER_ENABLED = "filter_enabled";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_LOGIN_REQUIRED = "login_required";

    private static AppSettings instance;

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new AppSettings(context.getApplicationContext());
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean shouldShowGuide() {
        return !prefs.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public void setGuideShown() {
        prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }

    public int getKeyboardHeight() {
        return prefs.getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    public void setKeyboardHeight(int height) {
        prefs.edit().putInt(KEY_KEYBOARD_HEIGHT, height).apply();
    }

    public boolean isFilterEnabled() {
        return prefs.getBoolean(KEY_FILTER_ENABLED, true);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public String getAccount() {
        return prefs.getString(KEY_ACCOUNT, null);
    }

    /** The saved account's user, the one a device measures; null when none is saved. */
    public AccountInfo getUserInfo() {
        Account account = new Gson().fromJson(getAccount(), Account.class);
        return account == null ? null : account.getUser();
    }

    public void setAccount(String json) {
        prefs.edit().putString(KEY_ACCOUNT, json).apply();
    }

    public boolean isLoginRequired() {
        return prefs.getBoolean(KEY_LOGIN_REQUIRED, false);
    }

    public void setLoginRequired(boolean required) {
        prefs.edit().putBoolean(KEY_LOGIN_REQUIRED, required).apply();
    }
}
