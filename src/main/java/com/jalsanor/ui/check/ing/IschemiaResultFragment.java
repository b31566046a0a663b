package com.jalsanor.ui.check.ing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalsanor.R;

/**
 * Shown between the ischemia check's stages: which segment was measured; its button goes on.
 */
public class IschemiaResultFragment extends Fragment {
    private static final String STAGE = "STAGE";
    private OnCloseListener onCloseListener;

    public interface OnCloseListener {
        void onClose();
    }

    /** stage is the stage the check has reached: segment stage - 1 was measured. */
    public static IschemiaResultFragment newInstance(int stage) {
        IschemiaResultFragment fragment = new IschemiaResultFragment();
        Bundle args = new Bundle();
        args.putInt(STAGE, stage);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView result = new TextView(getContext());
        result.setId(R.id.ischemiaResult);
        result.setText(getString(R.string.checking_ischemia_stage_result, getArguments().getInt(STAGE) - 1,
                CheckingIschemiaViewModel.STAGES));
        Button next = new Button(getContext());
        next.setId(R.id.ischemiaNext);
        next.setText(R.string.checking_ischemia_next);
        next.setOnClickListener(v -> {
            if (onCloseListener != null) onCloseListener.onClose();
        });
        layout.addView(result);
        layout.addView(next);
        return layout;
    }
}
