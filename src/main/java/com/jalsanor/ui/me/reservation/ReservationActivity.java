/*
 * Opens a reservation list screen. onCreated sets the toolbar, shows an in-development toast and
 * then finishes the activity. onRenderFinish fills a list with twenty empty rows, adds 8dp spacing
 * between them and opens the doctor screen when any row is tapped.
 */
package com.jalsanor.ui.me.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.ActivityReservationBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.widget.toast.ToastUtils;
import com.jalsanor.widget.SpacingItemDecoration;

import java.util.ArrayList;

public class ReservationActivity extends BaseActivity<ActivityReservationBinding> {

    private ReservationViewModel viewModel;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ReservationActivity.class));
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_reservation);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_reservation_title);
        ToastUtils.showInfo(this, R.string.in_development);
        // The activity closes itself right after it is created, so the toast is what the user sees
        // after launching it.
        finish();
    }

    private ReservationAdapter adapter;

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(ReservationViewModel.class);
        // Placeholder entries
        final ArrayList<String> items = new ArrayList<>();
        // Twenty null strings produce twenty rows; the adapter never reads the values, so null
        // does no harm there.
        for (int i = 0; i < 20; i++) {
            items.add(null);
        }
        adapter = new ReservationAdapter(items);
        // Every row opens DoctorActivity, whatever its position p.
        adapter.setOnItemClickListener((a, v, p) -> DoctorActivity.launch(this));
        // 8dp is converted to pixels for the current screen density before it is used as spacing.
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(this, 8.0f), false, true));
        binding.recyclerView.setAdapter(adapter);
        binding.setViewModel(viewModel);
        // Setting the lifecycle owner lets LiveData values bound in the layout update while the
        // activity is active.
        binding.setLifecycleOwner(this);
    }
}
