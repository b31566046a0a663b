package com.jalsanor.ui.record;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalsanor.bean.ReportDetailBean;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.network.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The introduction report of one record (report_details): its measures as the expandable items,
 * its sections as the report items. Whether the load succeeded is posted on the bus key
 * "introduction_load_complete".
 */
public class RecordViewModel extends AndroidViewModel {

    private final MutableLiveData<List<RecordDetailItem>> recordItems = new MutableLiveData<>();
    private final MutableLiveData<List<ReportDetailBean.BodyBean>> reportItems = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ReportDetailBean reportDetail;

    public RecordViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadRecord(String recordId) {
        disposables.add(ConfigManager.getApi().getReportDetails(recordId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(result -> {
                    reportDetail = result.getEntity();
                    List<RecordDetailItem> items = new ArrayList<>();
                    List<ReportDetailBean.HeaderBean.DataBean> measures = reportDetail.getHeader().getData();
                    for (int i = 0; i < measures.size(); i++) {
                        items.add(RecordDetailItem.fromMeasure(measures.get(i), i == 0 ? 1 : 2));
                    }
                    recordItems.setValue(items);
                    reportItems.setValue(reportDetail.getBody());
                    LiveEventBus.get().with("introduction_load_complete", Boolean.class).setValue(true);
                }, throwable -> {
                    throwable.printStackTrace();
                    LiveEventBus.get().with("introduction_load_complete", Boolean.class).setValue(false);
                }));
    }

    public MutableLiveData<List<RecordDetailItem>> getRecordItems() {
        return recordItems;
    }

    public MutableLiveData<List<ReportDetailBean.BodyBean>> getReportItems() {
        return reportItems;
    }

    public ReportDetailBean getReportDetail() {
        return reportDetail;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new RecordViewModel(application);
        }
    }
}
