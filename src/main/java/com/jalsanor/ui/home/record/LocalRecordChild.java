package com.jalsanor.ui.home.record;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsanor.db.entity.LocalRecord;

/** A row under a local record: source 1 its local report, source 2 its report on the server. */
public class LocalRecordChild implements MultiItemEntity {

    private final int source;
    private final LocalRecord record;

    public LocalRecordChild(int source, LocalRecord record) {
        this.source = source;
        this.record = record;
    }

    public int getSource() {
        return source;
    }

    public LocalRecord getRecord() {
        return record;
    }

    @Override
    public int getItemType() {
        return LocalRecordAdapter.TYPE_CHILD;
    }
}
