package com.jalsanor.ui.home.record;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/** A group row of the remote record list: its header text and the record rows under it. */
public class RemoteRecordGroup implements MultiItemEntity, IExpandable<RemoteRecordChild> {

    private final String header;
    private final List<RemoteRecordChild> children = new ArrayList<>();
    private boolean expanded;

    public RemoteRecordGroup(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    @Override
    public int getItemType() {
        return RemoteRecordAdapter.TYPE_GROUP;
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
    public List<RemoteRecordChild> getSubItems() {
        return children;
    }
}
