package com.jalsanor.bus;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.data.JalsaNorData;
import com.jalsanor.base.App;
import com.jalsanor.db.RecordDao;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.network.HttpStatus;
import com.jalsanor.network.RxSchedulers;
import com.torvovik.jalsanor.webserviceproxy.models.RecordAddResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The local records and their way onto the server: a record whose file is uploaded is added
 * there (record_add through the web-service proxy), saved with the server's answer (its id and
 * report), and the listeners hear whether the add succeeded. The application class hands it the
 * store at start; the store is opened on the first use of the records.
 */
public class RecordEventBus {

    public interface LocalRecordListener {
        void onAddSuccess(@NonNull LocalRecord record);

        void onAddFailure(@NonNull LocalRecord record);
    }

    private static final RecordEventBus INSTANCE = new RecordEventBus();

    private final List<LocalRecordListener> listeners = new ArrayList<>();
    private App app;
    private RecordDao recordDao;

    public static RecordEventBus get() {
        return INSTANCE;
    }

    public static RecordEventBus getInstance() {
        return INSTANCE;
    }

    public static void init(App app) {
        INSTANCE.app = app;
    }

    public synchronized RecordDao getRecordDao() {
        if (recordDao == null) {
            recordDao = new RecordDao(app.getBoxStore());
        }
        return recordDao;
    }

    public List<LocalRecord> getRecords() {
        return getRecordDao().getAll();
    }

    public void register(LocalRecordListener listener) {
        listeners.add(listener);
    }

    public void unregister(LocalRecordListener listener) {
        listeners.remove(listener);
    }

    public void addListener(LocalRecordListener listener) {
        register(listener);
    }

    public void removeListener(LocalRecordListener listener) {
        unregister(listener);
    }

    public void onRecordUploaded(LocalRecord record) {
        addRecord(record);
    }

    /** Adds the record of the uploaded file (getFileNo) on the server; test time in s. */
    public void addRecord(LocalRecord record) {
        Observable.fromCallable(() -> {
            String patient = record.getPatientJson();
            ResultModel<RecordAddResult> result;
            synchronized (JalsaNorData.gPatientServiceProxy) {
                result = JalsaNorData.gPatientServiceProxy.recordAdd(record.getFileNo(),
                        record.getType(), (int) (record.getCreatedTime() / 1000L), record.getCondition(),
                        TextUtils.isEmpty(patient) ? null : new JSONObject(patient));
            }
            if (result.getCode() != 0) {
                throw new HttpStatus(result.getMsg());
            }
            RecordAddResult added = result.getData();
            record.setRecordId(added.getId());
            record.setFileReport(added.getFile_report());
            record.setFileUrl(added.getFile_url());
            record.setExt(added.getExt());
            record.setAddTime(System.currentTimeMillis());
            getRecordDao().update(record);
            return record;
        }).compose(RxSchedulers.ioToMain()).subscribe(added -> {
            for (LocalRecordListener l : new ArrayList<>(listeners)) l.onAddSuccess(added);
        }, e -> {
            e.printStackTrace();
            for (LocalRecordListener l : new ArrayList<>(listeners)) l.onAddFailure(record);
        });
    }
}
