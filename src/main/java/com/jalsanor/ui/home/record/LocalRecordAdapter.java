/*
 * Binds a two-level expandable list of local records, where group rows carry a record and child
 * rows carry one entry that opens a detail screen. Tapping a group expands or collapses it in
 * place. A child's source value picks the route: 1 opens the local detail screen, and 2 either
 * goes to the click listener for three record types or opens the remote detail screen with the
 * local record. The long-click listener is checked when a group row is bound, so it only reaches
 * rows bound after it is set.
 */
package com.jalsanor.ui.home.record;

import com.jalsanor.model.RecordType;
import com.jalsanor.databinding.LocalRecordChildBinding;
import com.jalsanor.databinding.LocalRecordGroupBinding;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.adapter.databinding.BaseMultiItemDataBindingQuickAdapter;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.record.LocalRecordDetailActivity;
import com.jalsanor.ui.record.RemoteRecordDetailActivity;

import java.util.List;

/**
 * Group and child rows share one data list; each item's view type picks its layout and its branch
 * in convert.
 */
public class LocalRecordAdapter extends BaseMultiItemDataBindingQuickAdapter<MultiItemEntity, BaseDataBindingViewHolder> {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CHILD = 1;
    private OnLocalRecordLongClickListener longClickListener;
    private OnLocalRecordClickListener clickListener;

    public LocalRecordAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_GROUP, R.layout.fragment_local_record_rv_item);
        addItemType(TYPE_CHILD, R.layout.fragment_local_record_rv_item_sub);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, MultiItemEntity item) {
        // Each branch casts the item to its group or child class, so an item reporting a view type
        // must be of the matching class.
        switch (helper.getItemViewType()) {
            case TYPE_GROUP: {
                LocalRecordGroup group = (LocalRecordGroup) item;
                ((LocalRecordGroupBinding) helper.getBinding()).setRecord(group.getRecord());
                ((LocalRecordGroupBinding) helper.getBinding()).setGroup(group);
                helper.itemView.setOnClickListener(v -> {
                    // The position is read at tap time, not bind time, because expanding or
                    // collapsing shifts every row below it.
                    int pos = helper.getAdapterPosition();
                    if (group.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                // A row bound before a listener is set gets no long-click handler until it is
                // bound again.
                if (longClickListener != null) {
                    helper.itemView.setOnLongClickListener(v -> {
                        longClickListener.onLocalRecordLongClick(helper.getLayoutPosition(), group.getRecord());
                        // Returning true consumes the long press so the expand or collapse click
                        // does not also fire.
                        return true;
                    });
                }
                break;
            }
            case TYPE_CHILD: {
                LocalRecordChild child = (LocalRecordChild) item;
                ((LocalRecordChildBinding) helper.getBinding()).setItem(child);
                helper.itemView.setOnClickListener(v -> {
                    // Sources other than 1 and 2 leave the tap with no effect.
                    if (child.getSource() == 1) {
                        LocalRecordDetailActivity.start(helper.itemView.getContext(), child.getRecord());
                    } else if (child.getSource() == 2) {
                        // these record types are handed to the click listener when one is set
                        if (clickListener != null && (child.getRecord().getType() == RecordType.Arrhythmia_UN.getValue() ||
                                child.getRecord().getType() == RecordType.Myocardial_Ischemia_Evaluation.getValue() ||
                                child.getRecord().getType() == RecordType.HRV_Evaluation.getValue())) {
                            clickListener.onLocalRecordClick(child.getRecord());
                        } else {
                            RemoteRecordDetailActivity.startWithLocalRecord(helper.itemView.getContext(), child.getRecord());
                        }
                    }
                });
                break;
            }
        }
    }

    public interface OnLocalRecordLongClickListener {
        void onLocalRecordLongClick(int position, LocalRecord record);
    }

    /**
     * Only affects group rows bound after this call.
     */
    public void setOnLocalRecordLongClickListener(OnLocalRecordLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface OnLocalRecordClickListener {
        void onLocalRecordClick(LocalRecord record);
    }

    /**
     * The field is read when a child is tapped, so it can be set at any time before that.
     */
    public void setOnLocalRecordClickListener(OnLocalRecordClickListener listener) {
        this.clickListener = listener;
    }
}
