package com.jalsanor.ui.home.record;

import com.jalsanor.R;
import com.jalsanor.adapter.SimpleListEntity;

import java.util.ArrayList;
import java.util.List;

/** The record list's category filter: "all" (flag -1), then the check types records are made by. */
public class FilterOptions {

    public static List<SimpleListEntity> getCategoryOptions() {
        int[] texts = { R.string.record_filter_all, R.string.check_item_arrhythmia, R.string.check_item_ischemia,
                R.string.check_item_holter, R.string.check_item_offline, R.string.check_item_holter_multi_lead };
        int[] flags = { -1, 1, 3, 4, 5, 9 };
        List<SimpleListEntity> options = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            SimpleListEntity option = new SimpleListEntity(R.drawable.ic_record_filter_category, texts[i]);
            option.setFlag(flags[i]);
            options.add(option);
        }
        return options;
    }
}
