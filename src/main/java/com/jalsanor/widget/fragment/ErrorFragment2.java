package com.jalsanor.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalsanor.R;
import com.jalsanor.ui.record.IntroductionRecordActivity;

/** The introduction report's load error; its refresh button loads the record again. */
public class ErrorFragment2 extends Fragment {

    public static ErrorFragment2 newInstance() {
        return new ErrorFragment2();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_error, container, false);
        v.findViewById(R.id.btn_fragment_error_refresh).setOnClickListener(b -> ((IntroductionRecordActivity) getActivity()).loadRecord());
        return v;
    }
}
