package com.jalsanor.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.RemoteRecord;
import com.jalsanor.databinding.ActivityPdfViewBinding;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.network.download.DownLoadSubscriber;
import com.jalsanor.utils.FileUtils;
import com.jalsanor.widget.fragment.ErrorFragment;
import com.jalsanor.widget.pdf.PdfFragment;

/**
 * The server's report of a record: its report URL comes from report_details, the PDF is downloaded
 * and shown. A failure shows ErrorFragment, whose refresh button calls h() to try again.
 */
public class RemoteRecordDetailActivity extends BaseActivity<ActivityPdfViewBinding> {

    private static final String EXTRA_RECORD_ID = "RECORD_ID";

    public static void start(Context context, LocalRecord record) {
        start(context, record.getRecordId());
    }

    public static void start(Context context, RemoteRecord record) {
        start(context, record.getId());
    }

    public static void startWithLocalRecord(Context context, LocalRecord record) {
        start(context, record);
    }

    public static void startWithRemoteRecord(Context context, RemoteRecord record) {
        start(context, record);
    }

    private static void start(Context context, int recordId) {
        Intent intent = new Intent(context, RemoteRecordDetailActivity.class);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_pdf_view);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.pdf_preview);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        h();
    }

    /** Loads the report again (ErrorFragment's refresh). */
    public void h() {
        binding.progressBar.setVisibility(View.VISIBLE);
        addDisposable(ConfigManager.getApi().getReportDetails(getIntent().getIntExtra(EXTRA_RECORD_ID, 0) + "")
                .compose(RxSchedulers.ioToMain())
                .subscribe(result -> download(result.getEntity().getRecord().getReport_url()), this::showError));
    }

    private void download(String url) {
        FileUtils.download(this, url).compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe(new DownLoadSubscriber(getLifecycle()) {
                    @Override
                    public void onFailure(Throwable t) {
                        showError(t);
                    }

                    @Override
                    public void onFinish() {
                        binding.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onIntValue(int value) {
                        binding.progressBar.setProgress(value);
                    }

                    @Override
                    protected void onStringValue(String path) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.pdfView, PdfFragment.newInstance(path))
                                .commitAllowingStateLoss();
                    }
                });
    }

    private void showError(Throwable t) {
        onNetWorkError(t);
        binding.progressBar.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.pdfView, new ErrorFragment()).commitAllowingStateLoss();
    }
}
