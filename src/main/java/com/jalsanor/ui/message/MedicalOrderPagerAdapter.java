package com.jalsanor.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalsanor.R;
import com.jalsanor.bean.MedicalOrder;
import com.jalsanor.utils.FormatUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * MedicalOrderDetailActivity's pages: one doctor's order each, with the doctor, time and text.
 */
public class MedicalOrderPagerAdapter extends FragmentStatePagerAdapter {

    private final List<MedicalOrder> orders;

    public MedicalOrderPagerAdapter(FragmentManager fm, List<MedicalOrder> orders) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.orders = orders;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        MedicalOrderFragment fragment = new MedicalOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("order", orders.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    public static class MedicalOrderFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_medical_order_detail, container, false);
            MedicalOrder order = requireArguments().getParcelable("order");
            MedicalOrder.Doctor doctor = order.getDoctor();
            ((TextView) view.findViewById(R.id.from)).setText(doctor == null ? ""
                    : FormatUtils.formatName(inflater.getContext(), doctor.getFirst_name(), doctor.getSecond_name()));
            ((TextView) view.findViewById(R.id.time)).setText(DateFormat.getDateTimeInstance()
                    .format(new Date(order.getCreated() * 1000L)));
            ((TextView) view.findViewById(R.id.content)).setText(order.getContent());
            return view;
        }
    }
}
