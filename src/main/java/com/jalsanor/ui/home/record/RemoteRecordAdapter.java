/*
 * Binds a two-level expandable list of remote entries, where group rows show a header and toggle
 * their children on tap. A child's type picks the route: type 1 holds a record, which goes to the
 * click listener for three record types and otherwise opens the remote detail screen, and type 2
 * holds a consultation, which opens the consultation detail screen. Other child types do nothing
 * on tap. The click listener is read only when a child is tapped.
 */
package com.jalsanor.ui.home.record;

import com.jalsanor.model.RecordType;
import com.jalsanor.databinding.RemoteRecordChildBinding;
import com.jalsanor.databinding.RemoteRecordGroupBinding;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.adapter.databinding.BaseMultiItemDataBindingQuickAdapter;
import com.jalsanor.bean.RemoteRecord;
import com.jalsanor.ui.record.ConsultationDetailActivity;
import com.jalsanor.ui.record.RemoteRecordDetailActivity;

import java.util.List;

/**
 * Group and child rows share one data list, and the view type maps each item to its layout and its
 * branch in convert.
 */
public class RemoteRecordAdapter extends BaseMultiItemDataBindingQuickAdapter<MultiItemEntity, BaseDataBindingViewHolder> {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CHILD = 1;

    private OnRemoteRecordClickListener clickListener;

    public RemoteRecordAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_GROUP, R.layout.fragment_remote_record_rv_item);
        addItemType(TYPE_CHILD, R.layout.fragment_remote_record_rv_item_sub);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, MultiItemEntity item) {
        // The casts assume an item reporting a group or child view type is of the matching class.
        switch (helper.getItemViewType()) {
            case TYPE_GROUP: {
                RemoteRecordGroup group = (RemoteRecordGroup) item;
                ((RemoteRecordGroupBinding) helper.getBinding()).setHeader(group.getHeader());
                helper.itemView.setOnClickListener(v -> {
                    // The position is read at tap time because expanding or collapsing a group
                    // shifts the rows after it.
                    int pos = helper.getAdapterPosition();
                    if (group.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            }
            case TYPE_CHILD: {
                RemoteRecordChild child = (RemoteRecordChild) item;
                ((RemoteRecordChildBinding) helper.getBinding()).setItem(child);
                helper.itemView.setOnClickListener(v -> {
                    // A type-1 child's record is read here and a type-2 child's consultation
                    // below, so each type must carry its own data.
                    if (child.getType() == 1) {
                        // these record types are handed to the click listener when one is set
                        if (clickListener != null && (child.getRecord().getType() == RecordType.Arrhythmia_UN.getValue() ||
                                child.getRecord().getType() == RecordType.Myocardial_Ischemia_Evaluation.getValue() ||
                                child.getRecord().getType() == RecordType.HRV_Evaluation.getValue())) {
                            clickListener.onRemoteRecordClick(child.getRecord());
                        } else {
                            // This route is taken when no listener is set or the record type is
                            // not one of the three above.
                            RemoteRecordDetailActivity.startWithRemoteRecord(helper.itemView.getContext(), child.getRecord());
                        }
                    } else if (child.getType() == 2) {
                        ConsultationDetailActivity.start(helper.itemView.getContext(), child.getConsultation());
                    }
                });
                break;
            }
        }
    }

    public interface OnRemoteRecordClickListener {
        void onRemoteRecordClick(RemoteRecord record);
    }

    /**
     * The listener can be set or replaced at any time, since each tap reads the field afresh.
     */
    public void setOnRemoteRecordClickListener(OnRemoteRecordClickListener listener) {
        this.clickListener = listener;
    }
}
