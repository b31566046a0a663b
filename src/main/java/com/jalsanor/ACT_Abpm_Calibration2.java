package com.jalsanor;

import android.os.Bundle;
import android.view.View;

/**
 * 血压计界面 静态压力模式 (FragmentMyView's calibration dialog, item 0 "jtylms"): ACT_Abpm_Calibration
 * (item 1, "ylxzms") without its calibrating controls. The cuff is put into the mode (0x2B,
 * button4) and shows its pressure (0x37 replies); leaving the screen sends the exit frame (0x2E).
 * Nothing is written to the cuff's calibration (no 0x2C / 0x2D frames).
 */
public class ACT_Abpm_Calibration2 extends ACT_Abpm_Calibration {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		findViewById(R.id.button1).setVisibility(View.GONE);
		findViewById(R.id.button2).setVisibility(View.GONE);
		findViewById(R.id.button3).setVisibility(View.GONE);
		findViewById(R.id.editText1).setVisibility(View.GONE);
	}
}
