package com.jalsanor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The language the user chose in the settings (a language tag kept in the app settings; none means
 * the system's), applied to a context's resources.
 */
public class LocaleUtil {

    private static final String PREFS = "locale";
    private static final String KEY_LANGUAGE = "language";

    /** The chosen language tag, or "" for the system's language. */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
    }

    public static void setLanguage(Context context, String languageTag) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, languageTag).apply();
    }

    /** The context with the chosen language, or the context itself when the system's is used. */
    public static Context wrap(Context base) {
        String language = getLanguage(base);
        if (TextUtils.isEmpty(language)) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return base.createConfigurationContext(configuration);
    }
}
