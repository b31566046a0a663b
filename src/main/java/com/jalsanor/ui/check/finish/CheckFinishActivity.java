package com.jalsanor.ui.check.finish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.databinding.CheckFinishBinding;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.ui.record.LocalRecordDetailActivity;
import com.jalsanor.utils.FormatUtils;
import com.torvovik.device.TorvovikDevice;

/**
 * The page every check ends on: which check was made with which device and when; its report opens the
 * record's local report, which goes on to the server's once the record is uploaded.
 */
public class CheckFinishActivity extends BaseActivity<CheckFinishBinding> {

    private static final String DEVICE_EXTRA = "TORVOVIK_DEVICE";
    private static final String CHECK_ITEM_EXTRA = "CHECK_ITEM";
    private static final String LOCAL_RECORD_EXTRA = "LOCAL_RECORD";

    public static void start(Context context, TorvovikDevice device, CheckItem checkItem, LocalRecord localRecord) {
        Intent intent = new Intent(context, CheckFinishActivity.class);
        intent.putExtra(DEVICE_EXTRA, device);
        intent.putExtra(CHECK_ITEM_EXTRA, checkItem);
        intent.putExtra(LOCAL_RECORD_EXTRA, localRecord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        TorvovikDevice device = getIntent().getParcelableExtra(DEVICE_EXTRA);
        CheckItem checkItem = getIntent().getParcelableExtra(CHECK_ITEM_EXTRA);
        LocalRecord localRecord = getIntent().getParcelableExtra(LOCAL_RECORD_EXTRA);
        if (checkItem == null || localRecord == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_check_finish);
        setUpToolbar(binding.toolbarLayout.toolbar, FormatUtils.format(this, R.string.check_finish_title, checkItem.getNameRes()));
        binding.deviceName.setText(device != null ? device.getName() : localRecord.getDeviceName());
        binding.recordTime.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", localRecord.getCreatedTime()));
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        LocalRecord localRecord = getIntent().getParcelableExtra(LOCAL_RECORD_EXTRA);
        addDisposable(setOnClick(binding.reportButton).subscribe(v -> LocalRecordDetailActivity.startWithRemoteFlag(this, localRecord, true)));
        addDisposable(setOnClick(binding.finishButton).subscribe(v -> finish()));
    }
}
