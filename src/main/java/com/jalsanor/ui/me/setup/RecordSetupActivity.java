/*
 * Shows the recording settings screen, whose content comes entirely from its layout binding. Every
 * binding expression is re-evaluated each time the screen resumes after loading, so values changed
 * elsewhere appear on return.
 */
package com.jalsanor.ui.me.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.RecordSetupBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;

public class RecordSetupActivity extends BaseActivity<RecordSetupBinding> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecordSetupActivity.class));
    }


    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_setup_record);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_setup_record);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until isLoadComplete reports true. invalidateAll then forces the binding to
        // re-read all its values.
        if (isLoadComplete()) {
            binding.invalidateAll();
        }
    }
}
