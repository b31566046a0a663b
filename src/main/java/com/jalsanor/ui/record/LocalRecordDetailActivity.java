/*
 * Shows a local test record's PDF report. When launched with the remote flag, it also follows that
 * record's upload and server-side add through two event buses. onCreated reads the intent and
 * sends records that have PDF data but no PDF file to LocalRecordNativeDetailActivity, then
 * finishes. Otherwise onRenderFinish loads the PDF and, with the flag set, registers for events
 * that onDestroy unregisters under the same flag. Callbacks act only on the shown record's id,
 * updating the subtitle, and a successful add with a report moves on to another report screen.
 */
package com.jalsanor.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsanor.databinding.LocalRecordDetailBinding;
import com.jalsanor.bus.UploadEventBus;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.bus.RecordEventBus;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.db.entity.UploadTask;
import com.jalsanor.network.upload.UploadListenerHost;
import com.jalsanor.utils.RecordUtils;
import com.jalsanor.utils.ShareUtils;
import com.jalsanor.widget.toast.ToastUtils;
import com.jalsanor.widget.pdf.PdfFragment;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * 显示本地检测记录的pdf报告
 */
public class LocalRecordDetailActivity extends BaseActivity<LocalRecordDetailBinding> implements RecordEventBus.LocalRecordListener, UploadListenerHost.UploadListener {
    private static final String EXTRA_LOCAL_RECORD = "LOCAL_RECORD";
    private static final String EXTRA_GO_REMOTE_RECORD = "GO_REMOTE_RECORD";

    private LocalRecord localRecord;
    /**
     * When true, this screen listens to RecordEventBus and UploadEventBus. It defaults to false
     * and stays false if the intent lacks the extra.
     */
    private boolean goRemoteRecord = false;

    /**
     * Plain launch without the remote flag, so this screen does not listen for events.
     */
    public static void start(Context context, LocalRecord localRecord) {
        startWithRemoteFlag(context, localRecord, false);
    }

    @Override
    public void onAddFailure(@NonNull LocalRecord record) {
        // Every callback uses the same id filter: events for other records are ignored, and a null
        // localRecord means all events are ignored.
        if (localRecord != null && localRecord.getId() == record.getId()) {
            setSubtitle(R.string.record_add_failure);
        }
    }

    @Override
    public void onUploadFailure(@NonNull UploadTask task) {
        if (localRecord != null && localRecord.getId() == task.getRecordId()) {
            setSubtitle(R.string.record_upload_failure);
        }
    }

    @Override
    public void onUploadCancel(@NonNull UploadTask task) {
        if (localRecord != null && localRecord.getId() == task.getRecordId()) {
            setSubtitle(R.string.record_upload_cancel);
        }
    }

    @Override
    public void onUploadStart(@NonNull UploadTask task) {
        if (localRecord != null && localRecord.getId() == task.getRecordId()) {
            setSubtitle(R.string.record_upload_start);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.local_record_detail_menu, menu);
        return true;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_local_record_detail);

        setUpToolbar(binding.toolbarLayout.toolbar, R.string.record_local_report);

        if (getIntent() != null) {
            localRecord = getIntent().getParcelableExtra(EXTRA_LOCAL_RECORD);
            goRemoteRecord = getIntent().getBooleanExtra(EXTRA_GO_REMOTE_RECORD, false);
        }

        // 没有pdf文件但有pdf数据时, 改由原生详情页显示
        if (localRecord != null && TextUtils.isEmpty(localRecord.getPdfPath())
                && !TextUtils.isEmpty(localRecord.getPdfDataPath())) {

            // The flag is passed on unchanged. A record with an empty pdfPath and a data path ends
            // here; one with both empty falls through, and onRenderFinish shows an error toast.
            LocalRecordNativeDetailActivity.startWithRemoteFlag(this, localRecord, goRemoteRecord);
            setIntercepetRendFinish(true);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded by the same flag that onRenderFinish checks before registering, so the register
        // and unregister calls stay paired.
        if (goRemoteRecord) {
            RecordEventBus.get().unregister(this);
            UploadEventBus.get().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // Sharing needs a non-empty stored path; the file built from it reaches the chooser as
            // a URI obtained through AndPermission.
            if (localRecord == null || TextUtils.isEmpty(localRecord.getPdfPath())) {
                ToastUtils.showError(this, R.string.record_pdf_cannot_found);
                return true;
            }

            File pdfFile = new File(localRecord.getPdfPath());

            Intent targetIntent = ShareUtils.createShareIntent(AndPermission.getFileUri(this, pdfFile),
                    getText(R.string.record_pdf_share_subject),
                    getText(R.string.record_pdf_share_content));

            startActivity(Intent.createChooser(targetIntent, getText(R.string.share)));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        // Without a record or a PDF path, only an error toast is shown and the PDF area stays
        // empty.
        if (localRecord != null && !TextUtils.isEmpty(localRecord.getPdfPath())) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.pdfView, PdfFragment.newInstance(localRecord.getPdfPath()))
                    .commit();
        } else {
            ToastUtils.showError(this, R.string.error);
        }

        if (goRemoteRecord) {
            RecordEventBus.get().register(this);
            UploadEventBus.get().register(this);
        }
    }

    /**
     * start calls this with false; callers pass true when the screen should follow upload and add
     * events.
     */
    public static void startWithRemoteFlag(Context context, LocalRecord localRecord, boolean goRemoteRecord) {
        Intent intent = new Intent(context, LocalRecordDetailActivity.class);
        intent.putExtra(EXTRA_LOCAL_RECORD, localRecord);
        intent.putExtra(EXTRA_GO_REMOTE_RECORD, goRemoteRecord);
        context.startActivity(intent);
    }


    @Override
    public void onUploadSuccess(@NonNull UploadTask task) {
        if (localRecord != null && localRecord.getId() == task.getRecordId()) {
            // After a successful upload, the record goes to RecordEventBus.addRecord and its id is
            // posted on "priority_recordId". The screen itself stays open until onAddSuccess.
            setSubtitle(R.string.record_upload_success);

            RecordEventBus.get().addRecord(localRecord);

            LiveEventBus.get().with("priority_recordId", Long.class)
                    .postValue(localRecord.getId());
        }
    }

    @Override
    public void onAddSuccess(@NonNull LocalRecord record) {
        if (localRecord != null && localRecord.getId() == record.getId()) {
            // An add without a file report changes nothing here: no subtitle, no toast, no
            // navigation.
            if (!TextUtils.isEmpty(record.getFileReport())) {
                setSubtitle(R.string.record_add_success);
                ToastUtils.showSuccess(this, R.string.check_finish_see_remote_report);

                // 检测类型为1、4、3且设备符合条件时显示导引报告, 否则显示远程报告
                if ((record.getCheckType() == 1
                        || record.getCheckType() == 4
                        || record.getCheckType() == 3)
                        && RecordUtils.isIntroductionDevice(record.getDeviceName())) {

                    // Example: check type 4 on a device that RecordUtils accepts opens the guide
                    // report, while check type 2, or a device it rejects, opens the remote detail.
                    // In both cases this screen finishes.
                    IntroductionRecordActivity.startFromLocal(this, record);
                    finish();
                } else {
                    RemoteRecordDetailActivity.start(this, record);
                    finish();
                }

            }
        }
    }

    @Override
    public void onUploadProgress(@NonNull UploadTask task, int progress) {
        if (localRecord != null && localRecord.getId() == task.getRecordId()) {
            // The progress value fills the format string shown as the subtitle, so 40 gives that
            // format with 40 filled in.
            setSubtitle(getString(R.string.record_uploading_progress_format, progress));
        }
    }

    @Override
    public void onUploadError(@NonNull UploadTask task) {
        if (localRecord != null && localRecord.getId() == task.getRecordId()) {
            setSubtitle(R.string.record_error);
        }
    }

    private void reserved() {
    }

    private void reservedExtra() {
    }
}
