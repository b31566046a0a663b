package com.jalsanor.ui.me.setup;

import android.content.Context;
import android.content.SharedPreferences;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsanor.R;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.utils.LocaleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The choices of one setup type, the chosen one checked. A tap keeps the choice (the language also
 * through LocaleUtil) and tells the settings list to rebuild. The record-duration types have no
 * choices here.
 */
public class SetupListAdapter {

    /** The language tags offered, the system's language first. */
    static final String[] LANGUAGES = { "", "en", "zh", "tr", "it", "es" };

    private static final String PREFS = "setup_list";

    private final BaseQuickAdapter<String, BaseViewHolder> adapter;
    private final SharedPreferences prefs;
    private final int setupType;

    public SetupListAdapter(Context context, @SetupListDetailsActivity.SetupType int setupType) {
        this.setupType = setupType;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_single_choice,
                choices(context)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item)
                        .setChecked(android.R.id.text1, helper.getAdapterPosition() == getChoice(context));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            if (setupType == SetupListDetailsActivity.TYPE_LANGUAGE) {
                LocaleUtil.setLanguage(context, LANGUAGES[position]);
            }
            prefs.edit().putInt(key(), position).apply();
            a.notifyDataSetChanged();
            LiveEventBus.get().with("setting_page_update", Boolean.class).postValue(true);
        });
    }

    public BaseQuickAdapter<String, BaseViewHolder> getAdapter() {
        return adapter;
    }

    /** The position of the chosen choice. */
    public int getChoice(Context context) {
        if (setupType == SetupListDetailsActivity.TYPE_LANGUAGE) {
            return Arrays.asList(LANGUAGES).indexOf(LocaleUtil.getLanguage(context));
        }
        return prefs.getInt(key(), 0);
    }

    private String key() {
        return "type_" + setupType;
    }

    private List<String> choices(Context context) {
        List<String> choices = new ArrayList<>();
        if (setupType == SetupListDetailsActivity.TYPE_LANGUAGE) {
            choices.add(context.getString(R.string.me_setup_language_system));
            for (int i = 1; i < LANGUAGES.length; i++) {
                Locale locale = Locale.forLanguageTag(LANGUAGES[i]);
                choices.add(locale.getDisplayName(locale));
            }
        } else if (setupType == SetupListDetailsActivity.TYPE_BROWSER) {
            choices.add(context.getString(R.string.me_setup_browser_inner));
            choices.add(context.getString(R.string.me_setup_browser_system));
        }
        return choices;
    }
}
