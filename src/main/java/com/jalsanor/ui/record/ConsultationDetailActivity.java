/*
 * Shows a consultation report PDF whose path arrives in the launch intent, and downloads it first
 * when FileUtils says it is not on the device. onRenderFinish reads the path and then either hands
 * the local file to a PdfFragment or calls downloadPdf. The download subscriber drives the
 * progress bar and then swaps in the fragment. pdfPath and pdfFile are the shared state: both menu
 * actions need a non-empty pdfPath, and sharing also needs an existing pdfFile.
 */
package com.jalsanor.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalsanor.databinding.ConsultationRecordDetailBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.network.download.DownLoadSubscriber;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.utils.ShareUtils;
import com.jalsanor.utils.FileUtils;
import com.jalsanor.widget.toast.ToastUtils;
import com.jalsanor.widget.pdf.PdfFragment;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class ConsultationDetailActivity extends BaseActivity<ConsultationRecordDetailBinding> {
    /**
     * Intent key that start writes the path under and onRenderFinish reads it back from.
     */
    private static final String EXTRA_PDF_PATH = "CONSULTATION_PDFPATH";
    private String pdfPath;
    /**
     * Set only once a file is known to be on disk, either from FileUtils.getFile or from the path
     * a download reports. It stays null while a download is pending or after one fails.
     */
    private File pdfFile;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.consultation_record_detail_menu, menu);
        return true;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_consultation_record_detail);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.record_consultation_report);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 无分享、下载的地址
        if (TextUtils.isEmpty(pdfPath)) {
            ToastUtils.showError(this, R.string.record_pdf_cannot_found);
            return true;
        }
        // Both handled items break out of the switch and still reach super.onOptionsItemSelected,
        // so the base class sees every item and its return value becomes the result.
        switch (item.getItemId()) {
            case R.id.download:
                // Downloading again asks for confirmation first; only the positive button starts
                // downloadPdf.
                new MaterialDialog.Builder(this)
                        .title(R.string.prompt)
                        .content(R.string.record_detail_redownload_confirm)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive((dialog, which) -> downloadPdf())
                        .show();
                break;
            case R.id.share:
                // A non-empty path is not enough to share: the file must already have been
                // resolved or downloaded, and it must still exist on disk.
                if (pdfFile == null || !pdfFile.exists()) {
                    ToastUtils.showError(this, R.string.record_pdf_cannot_found);
                    return true;
                }

                // The file is turned into a URI through AndPermission before it goes into the
                // share intent, and the chooser lets the user pick the target app.
                Intent targetIntent = ShareUtils.createShareIntent(AndPermission.getFileUri(this, pdfFile),
                        getText(R.string.record_pdf_share_subject),
                        getText(R.string.record_pdf_share_content));

                startActivity(Intent.createChooser(targetIntent, getText(R.string.share)));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        // Without the extra, pdfPath stays null and the empty view is shown below.
        if (getIntent() != null) {
            pdfPath = getIntent().getStringExtra(EXTRA_PDF_PATH);
        }

        // pdf路径为空
        if (TextUtils.isEmpty(pdfPath)) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            // pdf不存在, 下载并显示进度
            if (!FileUtils.exists(this, pdfPath)) {
                downloadPdf();
            } else { // pdf已经存在, 直接打开

                pdfFile = FileUtils.getFile(this, pdfPath);

                // The fragment gets the resolved file's path, not pdfPath itself.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.pdfView, PdfFragment.newInstance(pdfFile.getPath()))
                        .commit();
            }

        }
    }

    private void downloadPdf() {
        // Guard repeated here because the download menu action also calls this method; with no
        // path there is nothing to fetch.
        if (TextUtils.isEmpty(pdfPath)) {
            return;
        }

        // The progress bar becomes visible on subscribe and is hidden again on both error and
        // completion, so it does not stay up after the stream ends.
        FileUtils.download(this, pdfPath)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(subscription -> binding.progressBar.setVisibility(View.VISIBLE))
                .subscribe(new DownLoadSubscriber(getLifecycle()) {
                    @Override
                    public void onError(Throwable e) {
                        onNetWorkError(e);
                        binding.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        binding.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onIntValue(int value) {
                        binding.progressBar.setProgress(value);
                    }

                    @Override
                    protected void onStringValue(String path) {
                        pdfFile = new File(path);

                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.pdfView, PdfFragment.newInstance(path))
                                .commitAllowingStateLoss();
                    }
                });
    }

    /**
     * pdfPath may be null or empty, in which case the screen shows its empty view instead of a
     * report.
     */
    public static void start(Context context, String pdfPath) {
        Intent intent = new Intent(context, ConsultationDetailActivity.class);
        intent.putExtra(EXTRA_PDF_PATH, pdfPath);
        context.startActivity(intent);
    }
}
