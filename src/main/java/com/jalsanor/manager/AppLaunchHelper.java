package com.jalsanor.manager;

import android.content.Context;
import android.content.Intent;

import com.jalsanor.LoginActivity;
import com.jalsanor.R;
import com.jalsanor.bean.Config;
import com.jalsanor.ui.me.setup.SetupEntity;
import com.jalsanor.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app starts with: the server's configuration, whether the saved account may log in by
 * itself (not after a log-out), the log-out, and the rows of the settings screen.
 */
public class AppLaunchHelper {

    /** The rows of the settings screen, in their order there. */
    public enum SetupItem {
        ITEM_BIND_DOCTOR(R.string.me_setup_bind_doctor),
        ITEM_UNBIND_DOCTOR(R.string.me_setup_unbind_doctor),
        ITEM_LANGUAGE(R.string.me_setup_language),
        ITEM_RECORD_SETUP(R.string.me_setup_record),
        ITEM_FEEDBACK(R.string.me_setup_help_feedback),
        ITEM_ABOUT_US(R.string.me_setup_about_us),
        ITEM_PASSWORD_SETUP(R.string.me_modify_password),
        ITEM_BROWSER_SETUP(R.string.me_setup_browser);

        private final int title;

        SetupItem(int title) {
            this.title = title;
        }
    }

    public static Config getConfig() {
        return ConfigManager.getInstance().getConfig();
    }

    /** True after a log-out until the next log-in. */
    public static boolean isLoginRequired() {
        return AppSettings.getInstance().isLoginRequired();
    }

    /** Forgets the logged-in account and opens the login screen in place of every screen. */
    public static void logout(Context context) {
        AccountHolder.getInstance().logout();
        context.startActivity(new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static List<SetupEntity> getSetupItems(Context context) {
        List<SetupEntity> items = new ArrayList<>();
        for (SetupItem item : SetupItem.values()) {
            items.add(new SetupEntity(item, context.getString(item.title)));
        }
        return items;
    }
}
