/*
 * Shows one settings sub-list chosen by an int type passed in the start Intent, such as language
 * or browser. The type sets the toolbar title in onCreated and is handed to SetupListAdapter in
 * onRenderFinish, which supplies the actual adapter for the RecyclerView.
 */
package com.jalsanor.ui.me.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.SetupListDetailsBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SetupListDetailsActivity extends BaseActivity<SetupListDetailsBinding> {

    /**
     * Key for the int type extra, written in start and read back in onCreated.
     */
    private static final String EXTRA_SETUP_TYPE = "SETUP_TYPE";

    public static final int TYPE_LANGUAGE = 0;
    public static final int TYPE_ECG = 1;
    public static final int TYPE_CARDIAC_LOAD = 2;
    public static final int TYPE_BROWSER = 3;
    public static final int TYPE_RECORD_PREPARE = 4;
    /**
     * Default when the Intent has no type, which gives the generic settings title.
     */
    public static final int TYPE_NONE = -1;

    /**
     * Source retention means this annotation only marks int parameters in the source and is gone
     * at runtime. It does not restrict their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SetupType {
    }

    private SetupListAdapter adapter;
    /**
     * Read before setUpToolbar in onCreated, so both the title and the adapter see the same type.
     */
    private int setupType = TYPE_NONE;

    public static void start(Context context, @SetupType int type) {
        Intent intent = new Intent(context, SetupListDetailsActivity.class);
        intent.putExtra(EXTRA_SETUP_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Any value without a case, including TYPE_NONE, falls back to the general settings title.
     */
    private CharSequence titleForType(@SetupType int type) {
        switch (type) {
            case TYPE_LANGUAGE:
                return getText(R.string.me_setup_language);
            case TYPE_ECG:
                return getText(R.string.me_setup_record_duration_ecg);
            case TYPE_CARDIAC_LOAD:
                return getText(R.string.me_setup_record_duration_cardiac_load);
            case TYPE_BROWSER:
                return getText(R.string.me_setup_browser);
            case TYPE_RECORD_PREPARE:
                return getText(R.string.me_setup_record_duration_prepare);
            default:
                return getText(R.string.me_setting);
        }
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_setup_list_details);
        if (getIntent() != null) {
            setupType = getIntent().getIntExtra(EXTRA_SETUP_TYPE, TYPE_NONE);
        }

        setUpToolbar(binding.toolbarLayout.toolbar, titleForType(setupType));
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        adapter = new SetupListAdapter(this, setupType);
        binding.recyclerView.addItemDecoration(new DetailsItemDecoration(this));
        // The RecyclerView takes the inner adapter from getAdapter(), not SetupListAdapter itself.
        binding.recyclerView.setAdapter(adapter.getAdapter());
    }
}
