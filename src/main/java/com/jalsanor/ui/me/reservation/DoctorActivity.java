/*
 * Builds a doctor timetable screen. After the layout renders, it gets a view model, binds it to
 * the layout, wires the back button and fills an 8-column grid with 40 cells. Each cell carries
 * only a type number from 1 to 4, and the scheduler adapter turns that number into a layout.
 */
package com.jalsanor.ui.me.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jalsanor.databinding.ActivityDoctorBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class DoctorActivity extends BaseActivity<ActivityDoctorBinding> {

    private DoctorViewModel viewModel;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DoctorActivity.class));
    }

    private void initBackButton() {
        binding.backButton.setOnClickListener(v -> onBackPressed());
    }

    private DoctorSchedulerAdapter adapter;

    private void initScheduler() {
        // Each row of the grid is eight cells wide: one period cell followed by seven other cells.
        final int spanCount = 8;
        final GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        final List<DoctorSchedulerItem> items = new ArrayList<>();
        // 5 * 8 = 40 cells, or five rows: the header row plus four period rows.
        final int count = 5 * spanCount;
        // Top-left corner, week header row, period column, then scheduler cells
        for (int i = 0; i < count; i++) {
            final DoctorSchedulerItem item;
            // Position i sits at row i / 8 and column i % 8. So i = 0 becomes type 1, i = 1..7
            // become type 2, i = 8, 16, 24 and 32 become type 3, and every other cell becomes type
            // 4. The i == 0 test must come first, because 0 % 8 == 0 would otherwise make the
            // corner a period cell.
            if (i == 0) {
                item = new DoctorSchedulerItem(1);
            } else if (i < spanCount) {
                item = new DoctorSchedulerItem(2);
            } else if (i % spanCount == 0) {
                item = new DoctorSchedulerItem(3);
            } else {
                item = new DoctorSchedulerItem(4);
            }
            items.add(item);
        }
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps the list built above, and the grid reads it position by position.
        adapter = new DoctorSchedulerAdapter(items);
        binding.recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        initBackButton();
        initScheduler();
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // Only the layout is set here; the view model and views are wired in onRenderFinish.
        setContentView(R.layout.activity_doctor);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(DoctorViewModel.class);
        // The view model is bound before initViews runs, so the layout has it before any listeners
        // or grid contents exist.
        binding.setViewModel(viewModel);
        initViews();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setLightMode(this);
    }
}
