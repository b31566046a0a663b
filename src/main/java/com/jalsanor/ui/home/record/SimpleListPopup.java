package com.jalsanor.ui.home.record;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsanor.adapter.SimpleListAdapter;
import com.jalsanor.adapter.SimpleListEntity;

import java.util.List;

/** A drop-down list of icon and text rows; a click reports the row and closes the popup. */
public class SimpleListPopup extends android.widget.PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(int position, SimpleListEntity item);
    }

    private final RecyclerView list;
    private SimpleListAdapter adapter;
    private OnItemClickListener listener;

    public SimpleListPopup(Context context) {
        super(context);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItems(List<SimpleListEntity> items) {
        setAdapter(new SimpleListAdapter(items));
    }

    public void setItemResources(int[] icons, int[] texts, int... flags) {
        setAdapter(SimpleListAdapter.createWithFlags(icons, texts, flags));
    }

    public void setTextColor(@ColorInt int color) {
        adapter.setAllTextColors(color);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void setAdapter(SimpleListAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnItemClickListener((a, view, position) -> {
            if (listener != null) {
                listener.onItemClick(position, adapter.getItem(position));
            }
            dismiss();
        });
        list.setAdapter(adapter);
    }
}
