package com.jalsanor.widget.daterange;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalsanor.R;

import java.util.Calendar;

/**
 * Picks a range of days between a first and a last allowed time: confirm reports the start of the
 * first day and the end of the last (ms), in either order the days were picked; the clear button
 * (its text given) hands its click to the clear listener. Both close the dialog.
 */
public class DateRangePickerDialog extends DialogFragment {

    public interface OnRangeSelectedListener {
        void onRangeSelected(long begin, long end);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private static final String KEY_MIN = "min";
    private static final String KEY_MAX = "max";
    private static final String KEY_CLEAR_TEXT = "clear_text";

    private OnRangeSelectedListener rangeListener;
    private OnDismissListener dismissListener;
    private View.OnClickListener clearListener;

    public static DateRangePickerDialog newInstance(long min, long max, int clearTextRes) {
        Bundle args = new Bundle();
        args.putLong(KEY_MIN, min);
        args.putLong(KEY_MAX, max);
        args.putInt(KEY_CLEAR_TEXT, clearTextRes);
        DateRangePickerDialog dialog = new DateRangePickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_date_range_picker, container, false);
        DatePicker begin = view.findViewById(R.id.beginPicker);
        DatePicker end = view.findViewById(R.id.endPicker);
        for (DatePicker picker : new DatePicker[] { begin, end }) {
            picker.setMinDate(requireArguments().getLong(KEY_MIN));
            picker.setMaxDate(requireArguments().getLong(KEY_MAX));
        }
        Button clear = view.findViewById(R.id.clearButton);
        clear.setText(requireArguments().getInt(KEY_CLEAR_TEXT));
        clear.setOnClickListener(v -> {
            if (clearListener != null) {
                clearListener.onClick(v);
            }
            dismiss();
        });
        view.findViewById(R.id.confirmButton).setOnClickListener(v -> {
            long first = day(begin, 0), last = day(end, 0);
            if (rangeListener != null) {
                rangeListener.onRangeSelected(Math.min(first, last), day(first > last ? begin : end, 1) - 1);
            }
            dismiss();
        });
        return view;
    }

    /** The start of the picked day, or of the day after it (after = 1). */
    private static long day(DatePicker picker, int after) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth() + after);
        return c.getTimeInMillis();
    }

    public void show(FragmentManager manager) {
        show(manager, "DateRangePickerDialog");
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        this.rangeListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnClearListener(View.OnClickListener listener) {
        this.clearListener = listener;
    }
}
