/*
 * Shows a locally stored ECG or Holter record: it reads the record's raw sample file from disk,
 * decodes it into per-lead waveforms and draws them, filtered or not. It can also turn the same
 * bytes into a PDF report. onCreated reads the record and the remote flag from the intent,
 * onLoadComplete binds the record and prepares the toolbar spinner, and onRenderFinish loads the
 * bytes into pdfData, which both drawing and export read. The toolbar follows generatingPdf
 * through invalidateOptionsMenu. With the remote flag set, the screen also listens to record and
 * upload events for the same record id, mirrors them in its subtitle, and hands off to a remote
 * report screen once the record is added.
 */
package com.jalsanor.ui.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.jalsanor.model.RecordType;
import com.jalsanor.databinding.ActivityLocalRecordNativeDetailBinding;
import com.jalsanor.bus.UploadEventBus;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.bus.RecordEventBus;

import com.torvovik.device.TorvovikDevice;
import com.torvovik.pdf.EcgPdfGenerator;
import com.torvovik.pdf.HolterPdfGenerator;
import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.db.entity.UploadTask;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.network.upload.UploadListenerHost;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.DeviceUtil;
import com.jalsanor.utils.AppSettings;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.utils.FormatUtils;
import com.jalsanor.utils.RecordUtils;
import com.jalsanor.utils.EmptyViewUtils;
import com.jalsanor.widget.toast.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class LocalRecordNativeDetailActivity extends BaseActivity<ActivityLocalRecordNativeDetailBinding>
    implements RecordEventBus.LocalRecordListener, UploadListenerHost.UploadListener {

  private static final String EXTRA_LOCAL_RECORD = "LOCAL_RECORD";
  /**
   * Intent key for the flag that decides both whether the PDF menu is offered and whether record
   * and upload listeners are registered.
   */
  private static final String EXTRA_GO_REMOTE_RECORD = "GO_REMOTE_RECORD";

  private LocalRecord localRecord;
  private boolean goRemoteRecord;
  /**
   * True while a PDF export runs; onPrepareOptionsMenu swaps the PDF item's icon for progressView
   * while it is set.
   */
  private boolean generatingPdf;
  /**
   * Raw sample bytes read from the record's data file; null until the read in onRenderFinish
   * completes, and drawWaveform does nothing while it is null.
   */
  private byte[] pdfData;
  private View progressView;
  /**
   * Reassigned from the record's device name on every drawWaveform call and read by its mapping
   * steps for the channel count and filtering.
   */
  TorvovikDevice device = null;

  /**
   * Opens the screen without the remote flag, so the PDF menu is shown and no upload listeners are
   * registered.
   */
  public static void start(Context context, LocalRecord localRecord){
    startWithRemoteFlag(context,localRecord,false);
  }

  /**
   * Both Holter types always use the Holter export; other types export only if the device supports
   * PDF, and otherwise the method returns with no feedback. The observable sets generatingPdf on
   * subscribe and clears it on a result or an error, refreshing the menu each time.
   */
  private void generatePdf() {
    //1.生成pdf
    TorvovikDevice d = TorvovikDevice.fromName(localRecord.getDeviceName());
    // The target path is fixed before generation but written to the record only after a true
    // result.
    final String path = RecordUtils.createPdfPath(this);
    Observable<Boolean> exportObservable;
    if (localRecord.getType() == RecordType.Holter_1CH.getValue()  || localRecord.getType() == RecordType
        .Holter_MONITOR_OFFLINE.getValue()) {
      exportObservable = exportHolterPdf(d, path);
    } else {
      if (d.supportPdf()) {
        exportObservable = exportEcgPdf(d, path);
      } else {
        return;
      }
    }
    addDisposable(
        exportObservable.doOnSubscribe(disposable -> {
          generatingPdf = true;
          invalidateOptionsMenu();
        }).doOnNext(result -> {
          generatingPdf = false;
          invalidateOptionsMenu();
          // On success the path is persisted and posted on refresh_localrecord for observers, then
          // this screen is replaced by LocalRecordDetailActivity.
          if (result) {
            //更新pdf路径
            localRecord.setPdfPath(path);
            RecordEventBus.getInstance().getRecordDao().update(localRecord);
            LiveEventBus.getInstance().with("refresh_localrecord",LocalRecord.class).postValue(localRecord);
            LocalRecordDetailActivity.start(this,localRecord);
            finish();
          } else {
            ToastUtils.showError(LocalRecordNativeDetailActivity.this, R.string.error);
          }
        }).doOnError(throwable -> {
          generatingPdf = false;
          invalidateOptionsMenu();
          onNetWorkError(throwable);
        }).subscribe(result -> { }, throwable -> { })
    );
  }

  /**
   * Each upload callback reacts only when the task's record id matches the shown record, so the
   * subtitle shows the latest state of this record's upload.
   */
  @Override
  public void onUploadFailure(@NonNull UploadTask uploadTask) {
    if (localRecord != null && localRecord.getId() == uploadTask.getRecordId()) {
      setSubtitle(R.string.record_upload_failure);
    }
  }

  @Override
  public void onUploadCancel(@NonNull UploadTask uploadTask) {
    if (localRecord != null && localRecord.getId() == uploadTask.getRecordId()) {
      setSubtitle(R.string.record_upload_cancel);
    }
  }

  @Override
  public void onUploadStart(@NonNull UploadTask uploadTask) {
    if (localRecord != null && localRecord.getId() == uploadTask.getRecordId()) {
      setSubtitle(R.string.record_upload_start);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The PDF menu is offered only for a loaded record opened without the remote flag; otherwise
    // default menu handling applies.
    if (localRecord != null && !goRemoteRecord) {
      getMenuInflater().inflate(R.menu.local_record_native_detail_menu, menu);
      return true;
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onCreated(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_local_record_native_detail);
    setUpToolbar(binding.toolbarLayout.toolbar, R.string.record_local_report);
    if (getIntent() != null) {
      // localRecord stays null if the extra is missing; later steps check for null instead of
      // failing here.
      localRecord = getIntent().getParcelableExtra(EXTRA_LOCAL_RECORD);
      goRemoteRecord = getIntent().getBooleanExtra(EXTRA_GO_REMOTE_RECORD,false);
    }
  }

  @Override
  protected void onDestroy() {
    // Unregisters under the same flag that onRenderFinish used to register, keeping registration
    // and removal paired.
    if(goRemoteRecord){
      RecordEventBus.getInstance().removeListener(this);
      UploadEventBus.getInstance().unregister(this);
    }
    super.onDestroy();
  }

  @SuppressLint("InflateParams")
  @Override
  protected void onLoadComplete() {
    // Inflated once without a parent and reused as the PDF item's action view while generatingPdf
    // is set; 16dp start and end padding spaces it inside the toolbar.
    progressView = LayoutInflater.from(this).inflate(R.layout.progressbar, null);
    int padding = DensityUtils.dp2px(this, 16.0F);
    progressView.setPaddingRelative(padding, 0, padding, 0);
    if (localRecord != null) {
      binding.setRecord(localRecord);
    }
    // Toggling redraws from the bytes already loaded, filtered when checked; before the bytes
    // arrive it has no effect.
    binding.filterSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> drawWaveform(isChecked));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.pdf) {
      generatePdf();
      return  true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem pdf = menu.findItem(R.id.pdf);
    if (pdf != null) {
      // Setting the action view to null restores the normal icon once generation ends.
      pdf.setActionView(generatingPdf ? progressView : null);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
    if(goRemoteRecord){//远程检查报告打开的地方需要远程上传的回调
      RecordEventBus.getInstance().addListener(this);
      UploadEventBus.getInstance().register(this);
    }

    // Reads the sample file from the record's stored path, then draws using the saved filter
    // preference; a record without a data path only gets an error toast and shows no waveform.
    if(localRecord!=null&&!TextUtils.isEmpty(localRecord.getPdfDataPath())) {
      addDisposable(Observable.just(localRecord.getPdfDataPath())
          .map(path -> DeviceUtil.readBytes(path))
          .compose(RxSchedulers.applySchedulers())
          .subscribe(bytes -> {
            pdfData = bytes;
            drawWaveform(AppSettings.getInstance().isFilterEnabled());
          }, throwable -> onNetWorkError(throwable)));
    }else{
      ToastUtils.showError(LocalRecordNativeDetailActivity.this, R.string.error);
    }

  }

  /**
   * Shared by both entry points; onCreated reads both extras back.
   */
  public static void startWithRemoteFlag(Context context, LocalRecord aLrecord, boolean aRemoteFlag){
    Intent intent = new Intent(context, LocalRecordNativeDetailActivity.class);
    intent.putExtra(EXTRA_LOCAL_RECORD, aLrecord);
    intent.putExtra(EXTRA_GO_REMOTE_RECORD, aRemoteFlag);
    context.startActivity(intent);
  }

  private int[][] computeAugmentedLeads(int[] rawLeads) {
    int[][] v = new int[6][rawLeads.length/2];
    for(int i = 0 ; i < v[0].length ;i++) {
      v[0][i] = rawLeads[2*i];  // lead1
      v[1][i] = rawLeads[2*i+1]; // lead2
      if(v[0][i]>100&&v[1][i]>100) {
        v[2][i] = v[1][i] - v[0][i]; // III = II - I
        // The int cast truncates toward zero, so I = 201, II = 300 gives -0.5 * 501 = -250.5,
        // stored as -250.
        v[3][i] = (int)(-0.5 * (v[1][i] + v[0][i]));//avR
        v[4][i] = v[0][i] - (int)(0.5*v[1][i]);//avL
        v[5][i] = v[1][i] - (int)(0.5*v[0][i]);//avF
      }else{
        v[2][i] = 0; // III
        v[3][i] = 0;//avR
        v[4][i] = 0;//avL
        v[5][i] = 0;//avF
      }
    }
    return v;
  }

  /**
   * Builds the Holter PDF report.
   */
  private Observable<Boolean> exportHolterPdf(TorvovikDevice d, String path) {
    // The generator is configured at once with the raw bytes, device parameters and patient
    // fields, but generate() runs only when the returned observable is subscribed, under the
    // schedulers from applySchedulers. Unlike the ECG export, it also passes the record's end
    // time.
    HolterPdfGenerator r = new HolterPdfGenerator(this, path);
    r.setData(pdfData, d.getSampling(), d.getAdUnit(), d.getPassageNumbers(),
        d.getBaseline())
        .setReportName(CheckItem.fromType(localRecord.getCheckType()).getReportName())
        .setPatientInfo(FormatUtils.formatName(this, localRecord.getFirstName(), localRecord.getSecondName()),
            EmptyViewUtils.formatBirthday(localRecord.getBirthDay()),
            EmptyViewUtils.formatSex(this, localRecord.getSex()),
            localRecord.getIdCard(), localRecord.getAddress(), localRecord.getContactInfo(),
            localRecord.getDeviceName(),
            null,localRecord.getCreatedTime(),
            localRecord.getEndTime());
    return Observable.just(r)
        .flatMap(r2 -> Observable.just(r2.generate()))
        .compose(RxSchedulers.applySchedulers());
  }

  /**
   * Decodes pdfData by the device's channel count into a SparseArray keyed by lead number from 1,
   * filters every lead with device.filter when drawEnvelope is true, then hands each lead to the
   * ECG view as a list of Integer. pdfData itself is never changed, so toggling can redraw either
   * way.
   */
  private void drawWaveform(boolean drawEnvelope) {
    if (pdfData == null) {
      return;
    }
     device = TorvovikDevice.fromName(localRecord.getDeviceName());
    addDisposable(Observable.just(pdfData)
        .map(pdfData -> {
          binding.ecgView.setECGParams(device);
          int passageNum = device.getPassageNumbers();
          SparseArray<int[]> raw = new SparseArray<>();
          // One channel: each sample is two bytes decoded by toInt, so 1000 bytes give 500 samples
          // under key 1.
          if (passageNum == 1) {
            int[] lead = new int[pdfData.length / 2];
            for (int i = 0, j = 0; i < pdfData.length; i += 2, j++) {
              lead[j] = EcgSampleDecoder.toInt(pdfData[i], pdfData[i + 1]);
            }
            raw.append(1, lead);
          } else if (passageNum == 3) {
            // Three channels: each frame is nine bytes, three per lead in lead order, decoded by
            // toInt24; 18 bytes give two samples for each of keys 1 to 3.
            int[] lead1 = new int[pdfData.length / 9];
            int[] lead2 = new int[pdfData.length / 9];
            int[] lead3 = new int[pdfData.length / 9];
            for (int i = 0, j = 0; i < pdfData.length; i += 9, j++) {
              lead1[j] = EcgSampleDecoder.toInt24(pdfData[i], pdfData[i + 1], pdfData[i + 2]);
              lead2[j] = EcgSampleDecoder.toInt24(pdfData[i + 3], pdfData[i + 4], pdfData[i + 5]);
              lead3[j] = EcgSampleDecoder.toInt24(pdfData[i + 6], pdfData[i + 7], pdfData[i + 8]);
            }
            raw.append(1, lead1);
            raw.append(2, lead2);
            raw.append(3, lead3);
          } else if (passageNum == 6) {
            int[] lead1 = new int[pdfData.length / 2];
            for (int i = 0, j = 0; i < pdfData.length; i += 2, j++) {
              lead1[j] = EcgSampleDecoder.toInt(pdfData[i], pdfData[i + 1]);
            }

            int[][] lead2 = computeAugmentedLeads(lead1);
            for (int i = 0; i < lead2.length; i++) {
              raw.append(i + 1, lead2[i]);
            }

          }
          return raw;
        })
        .map(raw -> {
          if (drawEnvelope) {
            for (int i = 0; i < raw.size(); i++) {
              int[] data = raw.valueAt(i);
              // put on an existing key replaces the value without changing size or order, so the
              // index-based loop stays valid.
              raw.put(raw.keyAt(i), device.filter(data));
            }
          }
          return raw;
        })
        .compose(RxSchedulers.applySchedulers())
        .subscribe(raw -> {
          // setPoints is called once per lead, with the lead's key as its index.
          for (int i = 0; i < raw.size(); i++) {
            int[] data = raw.valueAt(i);
            List<Integer> datas = new ArrayList<>(data.length);
            for (int tmp : data) {
              datas.add(tmp);
            }
            binding.ecgView.setPoints(datas, raw.keyAt(i));
          }
        }, throwable -> onNetWorkError(throwable)));
  }
  @Override
  public void onAddFailure(@NonNull LocalRecord aLocalRecord) {
    if(localRecord!=null&&localRecord.getId() == aLocalRecord.getId()) {
      setSubtitle(R.string.record_add_failure);
    }
  }

  /**
   * Besides the subtitle, a successful upload notifies the record bus and posts this record's id
   * on priority_recordId.
   */
  @Override
  public void onUploadSuccess(@NonNull UploadTask uploadTask) {
    if(localRecord!=null&&localRecord.getId() == uploadTask.getRecordId()) {
      setSubtitle(R.string.record_upload_success);
      RecordEventBus.getInstance().onRecordUploaded(localRecord);
      LiveEventBus.getInstance().with("priority_recordId",Long.class).postValue(localRecord.getId());
    }
  }

  /**
   * Builds the ECG PDF report.
   */
  private Observable<Boolean> exportEcgPdf(TorvovikDevice d, String path) {
    // Same flow as the Holter export, but no end time is passed to setPatientInfo.
    EcgPdfGenerator r = new EcgPdfGenerator(this, path);
    r
        .setData(pdfData, d.getSampling(), d.getAdUnit(), d.getPassageNumbers(),
            d.getBaseline())
        .setReportName(CheckItem.fromType(localRecord.getCheckType()).getReportName())
        .setPatientInfo(FormatUtils.formatName(this, localRecord.getFirstName(), localRecord.getSecondName()),
            EmptyViewUtils.formatBirthday(localRecord.getBirthDay()),
            EmptyViewUtils.formatSex(this, localRecord.getSex()),
            localRecord.getIdCard(), localRecord.getAddress(), localRecord.getContactInfo(),
            localRecord.getDeviceName(),
            null,localRecord.getCreatedTime());
    return Observable.just(r)
        .flatMap(r2 -> Observable.just(r2.generate()))
        .compose(RxSchedulers.applySchedulers());
  }


  @Override
  public void onAddSuccess(@NonNull LocalRecord aLocalRecord) {
    // Reacts only when the added record is this one and already carries a report file; any other
    // add event is ignored.
    if(localRecord!=null&&localRecord.getId() == aLocalRecord.getId()&&!TextUtils.isEmpty(aLocalRecord.getFileReport())) {
      setSubtitle(R.string.record_add_success);
      ToastUtils.showSuccess(this, R.string.check_finish_see_remote_report);
      // Check types 1, 3 and 4 from an introduction device open the introduction screen; every
      // other case opens the remote detail screen, and both paths finish this one.
      if ((aLocalRecord.getCheckType() == 1 || aLocalRecord.getCheckType() == 4 || aLocalRecord
          .getCheckType() == 3) && RecordUtils.isIntroductionDevice(aLocalRecord.getDeviceName())) {
        IntroductionRecordActivity.startFromLocal(this, aLocalRecord);
        finish();
      } else {
        RemoteRecordDetailActivity.start(this, aLocalRecord);
        finish();
      }
    }
  }

  @Override
  public void onUploadProgress(@NonNull UploadTask uploadTask, int progress) {
    if(localRecord!=null&&localRecord.getId() == uploadTask.getRecordId()) {
      // The progress value is formatted into the subtitle resource on every update.
      setSubtitle(getString(R.string.record_uploading_progress_format, progress));
    }
  }

  @Override
  public void onUploadError(@NonNull UploadTask uploadTask) {
    if(localRecord!=null&&localRecord.getId() == uploadTask.getRecordId()) {
      setSubtitle(R.string.record_error);
    }
  }
}
