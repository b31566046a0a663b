/*
 * Shows ReportDetailBean.BodyBean entries as rows with a title, a description and an icon picked
 * from the entry's id.
 */
package com.jalsanor.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsanor.R;
import com.jalsanor.bean.ReportDetailBean;

import java.util.List;

public class SimpleMultiTextListAdapter extends BaseQuickAdapter<ReportDetailBean.BodyBean, BaseViewHolder> {

    public SimpleMultiTextListAdapter(@Nullable List<ReportDetailBean.BodyBean> data) {
        super(R.layout.simple_list_item_multi_with_icon_and_arrow, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReportDetailBean.BodyBean item) {
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.desc, item.getDesc());
        // Ids 3 and 4 get the knowledge and suggest icons. Ids 1 and 2, and any other id such as 0
        // or 7, get ic_introduction_other.
        switch (item.getId()) {
            case 1:
            case 2:
                helper.setImageResource(R.id.icon, R.drawable.ic_introduction_other);
                break;
            case 3:
                helper.setImageResource(R.id.icon, R.drawable.ic_introduction_knowledge);
                break;
            case 4:
                helper.setImageResource(R.id.icon, R.drawable.ic_introduction_suggest);
                break;
            default:
                helper.setImageResource(R.id.icon, R.drawable.ic_introduction_other);
                break;
        }
    }
}
