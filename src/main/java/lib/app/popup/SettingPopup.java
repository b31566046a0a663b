package lib.app.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsanor.R;
import com.jalsanor.ui.check.ing.NLeadCheckingViewModel;

/**
 * The multi-lead recorder's settings: its mode (check or guardianship), the progress of the
 * setting being applied and whether guardianship is on. Choosing a mode tells the listener.
 */
public class SettingPopup extends PopupWindow {
    private final Activity activity;
    private final RadioGroup modes;
    private final ProgressBar progress;
    private final TextView state;
    private OnSettingChangeListener listener;
    private boolean refreshing;

    public interface OnSettingChangeListener {
        void onSettingChange(Integer setting);
    }

    private SettingPopup(Activity activity) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(android.R.color.white);
        modes = new RadioGroup(activity);
        int[] names = {R.string.checking_setting_mode_check, R.string.checking_setting_mode_guardianship};
        for (int i = 0; i < names.length; i++) {
            RadioButton mode = new RadioButton(activity);
            mode.setId(i + 1);
            mode.setText(names[i]);
            modes.addView(mode);
        }
        modes.setOnCheckedChangeListener((group, id) -> {
            if (!refreshing && listener != null) listener.onSettingChange(id - 1);
        });
        progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        state = new TextView(activity);
        layout.addView(modes);
        layout.addView(progress);
        layout.addView(state);
    }

    /** progress from 0 to 1. */
    public void setProgress(Float value) {
        progress.setProgress(Math.round(value * 100));
    }

    public void onProgressComplete() {
        progress.setProgress(100);
        state.setText(R.string.checking_setting_complete);
    }

    public void setGuardianshipComplete(boolean complete) {
        state.setText(complete ? R.string.checking_setting_guardianship_on : R.string.checking_setting_guardianship_off);
    }

    /** Shows the given mode without telling the listener. */
    public void refresh(Integer settings, boolean animate) {
        refreshing = true;
        modes.check(settings + 1);
        refreshing = false;
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static class Builder {
        private final Activity activity;
        private NLeadCheckingViewModel viewModel;
        private OnSettingChangeListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setViewModel(NLeadCheckingViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public Builder setOnSettingChangeListener(OnSettingChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public SettingPopup build() {
            SettingPopup popup = new SettingPopup(activity);
            popup.refresh(viewModel.getSettings(), false);
            popup.listener = listener;
            return popup;
        }
    }
}
