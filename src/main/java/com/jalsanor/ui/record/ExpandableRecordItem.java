package com.jalsanor.ui.record;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/** The expandable group of the introduction report that holds its measures (RecordDetailItem). */
public class ExpandableRecordItem implements MultiItemEntity, IExpandable<RecordDetailItem> {

    private final List<RecordDetailItem> items;
    private boolean expanded;

    public ExpandableRecordItem(List<RecordDetailItem> items) {
        this.items = items;
    }

    /** The rows the adapter starts with: one group over the items (none when there are none). */
    public static List<MultiItemEntity> fromList(List<RecordDetailItem> items) {
        List<MultiItemEntity> rows = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            rows.add(new ExpandableRecordItem(new ArrayList<>(items)));
        }
        return rows;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemType() {
        return IntroductionRecordAdapter.TYPE_PARENT;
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
    public List<RecordDetailItem> getSubItems() {
        return items;
    }
}
