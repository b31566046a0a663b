package com.jalsanor.ui.home.record;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsanor.db.entity.LocalRecord;

import java.util.ArrayList;
import java.util.List;

/** A group row of the local record list: one record, with its local and (once added) remote report rows under it. */
public class LocalRecordGroup implements MultiItemEntity, IExpandable<LocalRecordChild> {

    private final LocalRecord record;
    private final List<LocalRecordChild> children = new ArrayList<>();
    private boolean expanded;

    public LocalRecordGroup(LocalRecord record) {
        this.record = record;
        children.add(new LocalRecordChild(1, record));
        if (record.getRecordId() != 0) {
            children.add(new LocalRecordChild(2, record));
        }
    }

    public LocalRecord getRecord() {
        return record;
    }

    @Override
    public int getItemType() {
        return LocalRecordAdapter.TYPE_GROUP;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<LocalRecordChild> getSubItems() {
        return children;
    }
}
