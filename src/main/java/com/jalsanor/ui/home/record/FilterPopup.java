package com.jalsanor.ui.home.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsanor.R;
import com.jalsanor.adapter.TextSelectedAdapter;
import com.jalsanor.adapter.TextSelectedEntity;

import java.util.List;

/**
 * The record list's combined filter: the duration (primary: -1 all, 0 under a minute, 1 up to ten
 * minutes, 2 longer), whether the record is on the server (secondary: -1 all, 0 local only, 1
 * uploaded) and the stop light (-1 all, 0 green, 1 yellow, 2 red). One choice per list; confirm
 * reports the three, reset selects "all" in each.
 */
public class FilterPopup extends android.widget.PopupWindow {

    public interface OnFilterSelectedListener {
        void onFilterSelected(int primary, int secondary, int status);
    }

    private final TextSelectedAdapter durations;
    private final TextSelectedAdapter uploads;
    private final TextSelectedAdapter statuses;
    private OnFilterSelectedListener listener;

    public FilterPopup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_record_filter, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        durations = list(view, R.id.durationList, TextSelectedEntity.createWithFlags(new int[] { R.string.record_filter_all,
                R.string.record_filter_duration_short, R.string.record_filter_duration_medium,
                R.string.record_filter_duration_long }, new int[] { -1, 0, 1, 2 }, true));
        uploads = list(view, R.id.uploadList, TextSelectedEntity.createWithFlags(new int[] { R.string.record_filter_all,
                R.string.record_filter_upload_local, R.string.record_filter_upload_remote }, new int[] { -1, 0, 1 }, true));
        statuses = list(view, R.id.statusList, TextSelectedEntity.createWithFlags(new int[] { R.string.record_filter_all,
                R.string.record_filter_stoplight_green, R.string.record_filter_stoplight_yellow,
                R.string.record_filter_stoplight_red }, new int[] { -1, 0, 1, 2 }, true));
        view.findViewById(R.id.resetButton).setOnClickListener(v -> {
            select(durations, 0);
            select(uploads, 0);
            select(statuses, 0);
        });
        view.findViewById(R.id.confirmButton).setOnClickListener(v -> {
            if (listener != null) {
                listener.onFilterSelected(selected(durations), selected(uploads), selected(statuses));
            }
            dismiss();
        });
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    private static TextSelectedAdapter list(View view, int id, List<TextSelectedEntity> items) {
        TextSelectedAdapter adapter = new TextSelectedAdapter(items);
        adapter.setOnItemClickListener((a, v, position) -> select(adapter, position));
        ((RecyclerView) view.findViewById(id)).setAdapter(adapter);
        return adapter;
    }

    private static void select(TextSelectedAdapter adapter, int position) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            adapter.getData().get(i).setSelected(i == position);
        }
        adapter.notifyDataSetChanged();
    }

    private static int selected(TextSelectedAdapter adapter) {
        for (TextSelectedEntity item : adapter.getData()) {
            if (item.getSelected()) {
                return item.getFlag();
            }
        }
        return -1;
    }
}
