package com.jalsanor.ui.check.ing;

import com.jalsanor.R;
import com.torvovik.device.listener.LeadListener;
import com.torvovik.widget.ECGView;

/**
 * The leads a multi-lead device decoded, each on its passage of the screen's ECG view.
 */
class NLeadDataListener implements LeadListener {
    private final CheckingActivityNLead activity;

    NLeadDataListener(CheckingActivityNLead activity) {
        this.activity = activity;
    }

    @Override
    public void onLeads(int[][] leads) {
        ECGView ecgView = activity.findViewById(R.id.ecgView);
        for (int i = 0; i < leads.length; i++) {
            ecgView.addData(i + 1, leads[i]);
        }
    }
}
