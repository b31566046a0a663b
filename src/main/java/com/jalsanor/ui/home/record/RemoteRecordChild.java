package com.jalsanor.ui.home.record;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsanor.bean.RemoteRecord;

/** A row of the remote record list: type 1 a record, type 2 a consultation report (its PDF path). */
public class RemoteRecordChild implements MultiItemEntity {

    private final int type;
    private final RemoteRecord record;
    private final String consultation;

    public RemoteRecordChild(int type, RemoteRecord record, String consultation) {
        this.type = type;
        this.record = record;
        this.consultation = consultation;
    }

    public int getType() {
        return type;
    }

    public RemoteRecord getRecord() {
        return record;
    }

    public String getConsultation() {
        return consultation;
    }

    @Override
    public int getItemType() {
        return RemoteRecordAdapter.TYPE_CHILD;
    }
}
