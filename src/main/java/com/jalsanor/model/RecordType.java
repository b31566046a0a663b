package com.jalsanor.model;

/**
 * The kind of a record, by the code record_add sends as "type" and the server hands back with the
 * record. Codes the older screens send for the same kinds: 1 the one-lead ECG (style "1"), 3 the
 * ischemia ECG ("1.6"), 5 the long ECG of the cardiac load ("1.5"), 6 the satellite Holter, 7 the
 * Holter ("7"), 0 anything else. The Holters of three and twelve channels have no code there and
 * take codes of their own after the older ones (up to 12).
 */
public enum RecordType {
	UNKOWN(0),
	Arrhythmia_UN(1),
	Myocardial_Ischemia_Evaluation(3),
	HRV_Evaluation(5),
	Holter_MONITOR_OFFLINE(6),
	Holter_1CH(7),
	Holter_3CH(13),
	Holter_12CH(14),
	HDV_Holter_3CH(15),
	HDV_Holter_12CH(16);

	private final int value;

	RecordType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
