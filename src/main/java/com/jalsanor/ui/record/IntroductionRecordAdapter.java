/*
 * Adapter for the expandable guide-report list, where parent rows are ExpandableRecordItem groups
 * and child rows are RecordDetailItem features. Each row type has its own data-binding layout.
 * convert binds each row according to its view type. Tapping a parent toggles it through the base
 * adapter's expand and collapse, and a child's subtitle color and its line or indent marker come
 * from the feature's data.
 */
package com.jalsanor.ui.record;

import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;

import com.jalsanor.databinding.ReportDetailRvItemBinding;
import com.jalsanor.databinding.ReportDetailTvItemSubBinding;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.adapter.databinding.BaseMultiItemDataBindingQuickAdapter;

import java.util.List;

public class IntroductionRecordAdapter extends BaseMultiItemDataBindingQuickAdapter<MultiItemEntity, BaseDataBindingViewHolder> {
    /**
     * View type codes; the constructor maps each one to a layout and convert switches on it.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    /**
     * Scroll container passed in by the owning screen; setScrollView replaces it.
     */
    private ScrollView scrollView;

    public IntroductionRecordAdapter(List<MultiItemEntity> data, ScrollView scrollView) {
        super(data);

        this.scrollView = scrollView;

        addItemType(TYPE_PARENT, R.layout.report_detail_rv_item);
        addItemType(TYPE_CHILD, R.layout.report_detail_tv_item_sub);
    }


    @RequiresApi(api = 23)
    @Override
    protected void convert(BaseDataBindingViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_PARENT:
                ExpandableRecordItem detailItem = (ExpandableRecordItem) item;
                ((ReportDetailRvItemBinding) helper.getBinding()).setItem(detailItem);

                helper.itemView.setOnClickListener(v -> {
                    // The position is read when the row is tapped, not when it is bound, because
                    // expanding or collapsing groups above it shifts this row.
                    int pos = helper.getAdapterPosition();

                    if (detailItem.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });

                break;
            case TYPE_CHILD:
                // The feature's content color string goes through Color.parseColor, which throws
                // IllegalArgumentException for strings it cannot parse.
                RecordDetailItem firstFeature = (RecordDetailItem) item;

                ((ReportDetailTvItemSubBinding) helper.getBinding()).setItem(firstFeature.getFeature());
                ((ReportDetailTvItemSubBinding) helper.getBinding()).subtitle.setTextColor(Color.parseColor(firstFeature.getFeature().getContent().getColor()));

                // An mtype of 1 shows the line and hides the indent, 2 does the reverse, and any
                // other value hides both.
                int mtype = firstFeature.getFeature().getMtype();
                if (mtype == 1) {
                    ((ReportDetailTvItemSubBinding) helper.getBinding()).line.setVisibility(View.VISIBLE);
                    ((ReportDetailTvItemSubBinding) helper.getBinding()).indent.setVisibility(View.GONE);
                } else if (mtype == 2) {
                    ((ReportDetailTvItemSubBinding) helper.getBinding()).line.setVisibility(View.GONE);
                    ((ReportDetailTvItemSubBinding) helper.getBinding()).indent.setVisibility(View.VISIBLE);
                } else {
                    ((ReportDetailTvItemSubBinding) helper.getBinding()).line.setVisibility(View.GONE);
                    ((ReportDetailTvItemSubBinding) helper.getBinding()).indent.setVisibility(View.GONE);
                }

                break;
        }
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
